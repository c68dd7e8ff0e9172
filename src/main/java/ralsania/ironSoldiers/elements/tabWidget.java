/*
 * Describes one tab: its id and texts, three resource ids for icons and menu, and an associated
 * Class.
 */
package ralsania.ironSoldiers.elements;

public class tabWidget {
	public String mId;
	public String mTitle;
	public String mDescription;
	public int mIconRessourceId;
	public int mBigIconRessourceId;
	public int mMenuRessourceId;
	public Class<?> mClass;
}
