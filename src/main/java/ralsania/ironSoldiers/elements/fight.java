/*
 * Holds one recorded fight: the two droid ids, date, duration and type, plus the moves, shots and
 * weapons that replay it. Each list starts empty.
 */
package ralsania.ironSoldiers.elements;

import java.util.ArrayList;

public class fight {
	public String id_fight = "";
	public int id_droid_1 = 0;
	public int id_droid_2 = 0;
	public String date_ = "";
	public int duration = 0;
	public String type = "";

	public ArrayList<move> moves = new ArrayList<move>();
	public ArrayList<shoot> shoots = new ArrayList<shoot>();
	public ArrayList<weapon> weapons = new ArrayList<weapon>();
	public ArrayList<Integer> weapons_id = new ArrayList<Integer>();
	
	public int selection = 0;
}
