/*
 * Holds one timed move of a droid. fighter.updateXY turns it for rotation_duration, then moves it
 * from the from point to the to point for the rest of duration.
 */
package ralsania.ironSoldiers.elements;

public class move {
	public int id_droid = 0;
	public int time = 0;
	public int rotation_duration = 0;
	public int duration = 0;
	public int xFrom = 0;
	public int yFrom = 0;
	public int xTo = 0;
	public int yTo = 0;
}
