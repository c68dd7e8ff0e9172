/*
 * Preload listener: onResult once the file is stored locally, onError on failure.
 */
package ralsania.ironSoldiers;

public interface fileManagerEvents {
	public abstract void onResult(String remoteUrl, String filename);
	public abstract void onError(String remoteUrl, String filename);
	
}
