/*
 * Describes one fight in a droid's tournament history and labels it for display. setup compares
 * the winner id with this object's id_droid: when they match it shows the lost string in red,
 * otherwise the won string in green.
 */
package ralsania.ironSoldiers.elements;

import android.content.res.Resources;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class tournament_droid_fight {
    public int id_droid = 0;
    public String nickname = "";
	public String avatar = "";
	public int id_fight = 0;
	public int id_droid_winner = 0;
	public String display_date = "";
	public String display_status = "";
	public int display_status_color = 0;
	
	
	public void setup() {
		dataManager mDataManager = dataManager.getInstance();
		Resources mRes = mDataManager.mMainActivity.getResources();
		
		if (id_droid_winner == id_droid) {
			display_status_color = mRes.getColor(R.color.RedColor);
			display_status = mRes.getString(R.string.lost);
		}
		else {
			display_status_color = mRes.getColor(R.color.GreenColor);	
			display_status = mRes.getString(R.string.won);
		}
	}
}
