/*
 * Splits the comma-separated condition_list and action_list into condition_array and action_array.
 * It also builds display text that puts each entry, translated by dataManager.translateString, on
 * its own line.
 */
package ralsania.ironSoldiers.elements;

import java.util.ArrayList;

import ralsania.ironSoldiers.dataManager;

public class tactic {
	public ArrayList<String> action_array;
	public ArrayList<String> condition_array;
	public String action_list;
	public String condition_list;
	public String action_list_display;
	public String condition_list_display;
	
	public int selection = 0;
	
	public void setup() {
		dataManager mDataManager = dataManager.getInstance();
		this.condition_list_display = "";
		this.action_list_display = "";
		
		this.condition_array = new ArrayList<String>();
		this.action_array = new ArrayList<String>();
		
		//setup condition
		String[] l = this.condition_list.split(",");
		// Both lists must be non-null. An empty list still yields one empty entry, because
		// "".split(",") returns a single empty string. "a,b" gives two entries and a display with
		// each translation followed by a newline.
		int n;
		for (n = 0; n < l.length; n++) {
			//ajout de la condition dans le tableau
			this.condition_array.add(l[n]);
			this.condition_list_display = this.condition_list_display + mDataManager.translateString(l[n]) + "\n";
		}
		
		//setup action
		l = this.action_list.split(",");
		for (n = 0; n < l.length; n++) {
			//ajout de l'action dans le tableau
			this.action_array.add(l[n]);
			this.action_list_display = this.action_list_display + mDataManager.translateString(l[n]) + "\n";
		}
	}
}
