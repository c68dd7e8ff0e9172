/*
 * Callbacks the tab host forwards to the child page currently displayed.
 */
package ralsania.ironSoldiers;

public interface mainPageEvents {
	public void onResumePage();
	public void onPausePage();
	public boolean onMenuEvent(int menuId);
}
