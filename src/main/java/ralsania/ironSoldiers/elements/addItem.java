/*
 * Plain holder for one list entry's title, description and selection flag.
 */
package ralsania.ironSoldiers.elements;

public class addItem {
	public String title = "";
	public String description = "";
	public int selection = 0;
	
}
