/*
 * Prepares one past fight for a list. setup shortens the date, formats the opponent's last
 * activity and picks the opponent's id by comparing droid ids with the player's droid from
 * dataManager. It then sets win or loss text and color from id_droid_winner.
 */
package ralsania.ironSoldiers.elements;

import android.content.res.Resources;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class miniFight {
	public int id_fight = 0;
	public int id_droid_1 = 0;
	public int id_droid_2 = 0;
	public String nickname = "";
	public String name = "";
	public String nbFights = "";
	public String last_activity = "";
	public String avatar = "";
	public String rank = "";
	public String credits = "";
	public int id_country = 0;
	public String email = "";
	public String groups = "";
	public String date_ = "";
	public int duration = 0;
	
	public int id_droid_winner = 0;
	public int id_droid = 0;
	
	public String display_date = "";
	public String display_status = "";
	public int display_status_color = 0xFFFFFF;
	public int selection = 0;

	public void setup() {
		dataManager mDataManager = dataManager.getInstance();
		// date_ must hold at least ten characters, because characters 5 to 9 become display_date.
		Resources res = mDataManager.mMainActivity.getResources();
		
		//date
		this.display_date = this.date_.substring(5, 10);
		
		//last activity of the droid
		this.last_activity = mDataManager.formatLastDay(this.last_activity);
		
		//look at the droid
		if (mDataManager.mDroid.id_droid == this.id_droid_1) {
			// When the player is not droid 1, id_droid takes droid 1 without checking droid 2.
			this.id_droid = this.id_droid_2;
		} else {
			this.id_droid = this.id_droid_1;
		}
		//display the status
		if (mDataManager.mDroid.id_droid == this.id_droid_winner) {
			//on a gagné
			this.display_status = res.getString(R.string.challenge_win);
			// The winner is matched by id rather than by nickname; any other id, including 0,
			// counts as a loss.
			this.display_status_color = res.getColor(R.color.GreenColor);
		} else {
			//on a perdu
			this.display_status = res.getString(R.string.challenge_loose);
			this.display_status_color = res.getColor(R.color.RedColor);
		}
	}
}
