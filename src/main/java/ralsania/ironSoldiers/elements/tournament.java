/*
 * Prepares one tournament for display. setup fills display_rank from min_rank and max_rank. When
 * date_ is long enough, it also builds display_date, rewrites credits_played as bet text and
 * builds a player count with both numbers in bold.
 */
package ralsania.ironSoldiers.elements;

import android.content.res.Resources;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class tournament {
	public int id_tournament = 0;
	public String date_ = "";
	public int min_rank = 0;
	public int max_rank = 0;
	public int max_nbr_player = 0;
	public int nbr_player = 0;
	public String title = "";
	public String description = "";
	public String finished = "false";
	public String credits_played = "0";
	
	//location
	public String location_name = "";
	public String location_photo = "";
	public int id_country = 0;
	 
	//subscription
	public String subscribed = "";
	public int selection = 0;
	
	//custom param
	public String display_rank = "";
	public String display_date = "";
	public String display_nbr_player = "";
	
	public void setup() {
		Resources res = dataManager.getInstance().mMainActivity.getResources();
		//display rank variation
		this.display_rank = res.getString(R.string.from_to_allowed).replace("_nbr_", "" + this.min_rank).replace("_nbr2_", "" + this.max_rank);
		//date
		if (this.date_ != null && this.date_.length() >= 16) {
			// Month comes from characters 5-6, day from 8-9 and hour from 11-15, so at least 16
			// characters are needed. A shorter date leaves display_date, credits_played and
			// display_nbr_player unchanged.
			String month = this.date_.substring(5,  7);
			String day = this.date_.substring(8, 10);
			String hour = this.date_.substring(11, 16);
			this.display_date = month + "-" + day + res.getString(R.string.at) + hour;
			// credits_played is overwritten with the formatted text, so a second setup would wrap
			// it again.
			this.credits_played = res.getString(R.string.challenge_bet).replace("_nbr_", this.credits_played + "");
			//nombre de joueur
			this.display_nbr_player = res.getString(R.string.challenge_nbr_player).replace("_nbr_", "<b>" + this.nbr_player + "</b>").replace("_nbr2_", "<b>" + this.max_nbr_player + "</b>");
		}
	}
}
