/*
 * Holds a droid's profile and its strategy settings, with most counts kept as text. setup replaces
 * last_activity with the result of dataManager.formatLastDay.
 */
package ralsania.ironSoldiers.elements;

import ralsania.ironSoldiers.dataManager;

public class droid {
	public int id_droid = 0;
	public String nickname = "";
	public String avatar = "";
	public String refresh_avatar = "false";
	public int id_country = 0;
	public String rank = "";
	public String nbFights = "";
	public String last_activity = "";
	public String credits = "";
	public String email_notification = "";
	public String public_email = "";
	public String email = "";
	public String name = "";
	public String groups = "";
	//strategy
	public int moveSpeed = 0;
	public int movePrecision = 0;
	public int shootSpeed = 999;
	public int shootPrecision = 0;
	
	/**
	 * The three tuning values start at 50 rather than 0.
	 */
	public int agressivePercent = 50;
	public int speedPercent = 50;
	public int intimidate = 50;
	
	/**
	 * Overwrites the raw value in place, so it should run once after the fields are loaded.
	 */
	public void setup() {
		this.last_activity = dataManager.getInstance().formatLastDay(this.last_activity);
	}

}
