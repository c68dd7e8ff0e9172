/*
 * Single callback; homeActivity passes itself as this listener to dataManager web calls.
 */
package ralsania.ironSoldiers;

public interface dataManagerEvents {
	public abstract void onWebsResult();

}
