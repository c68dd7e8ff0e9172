/*
 * Holds one contact's profile as received, mostly as strings. setup replaces last_activity with
 * the text from dataManager.formatLastDay, so a second call would feed already formatted text back
 * in.
 */
package ralsania.ironSoldiers.elements;

import ralsania.ironSoldiers.dataManager;

public class contact {
	public int id_droid = 0;
	public String nickname = "";
	public String name = "";
	public String avatar = "";
	public String refresh_avatar = "false";
	public int id_country = 0;
	public String email = "";
	public String groups = "";
	public String rank = "";
	public String credits = "";
	public String nbVictories = "";
	public String nbFights = "";
	public String last_activity = "";
	
	public int selection = 0;
	
	public void setup() {
		this.last_activity = dataManager.getInstance().formatLastDay(this.last_activity);
	}

}
