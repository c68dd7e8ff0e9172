/*
 * Holds one tournament fight, and setup turns its raw date_ into a short month-day label.
 */
package ralsania.ironSoldiers.elements;

import android.content.res.Resources;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class tournament_fight {	
	public int id_fight = 0;
	public String round_nbr = "";
	public int id_droid_1 = 0;
	public int id_droid_2 = 0;
	public int id_droid_winner = 0;
	public String date_ = "";
	public String display_date = "";

	public void setup() {
		dataManager mDataManager = dataManager.getInstance();
		Resources mRes = mDataManager.mMainActivity.getResources();
		
		// Expects a value shaped like yyyy-MM-dd HH:mm. Characters 5-7 are the month, 8-10 the day
		// and 11-16 the time, giving MM-dd, the at string, then HH:mm. A null or shorter value
		// leaves display_date empty.
		if (date_!=null && date_.length()>=16) {
			String month = date_.substring(5, 7);
			String day = date_.substring(8, 10);
			String hour = date_.substring(11, 16);
			display_date = month + "-" + day + mRes.getString(R.string.at) + hour;
		}
	}
}
