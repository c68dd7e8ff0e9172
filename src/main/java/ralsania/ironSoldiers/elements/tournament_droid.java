/*
 * Holds one droid's tournament record for display, and setup turns the raw values into what a row
 * shows. setup must run after the rank and credit fields are filled, because it sets progression
 * text and colours from the end-minus-start differences. It also rewrites last_activity through
 * the shared data manager and appends an ordinal suffix to the final tournament rank.
 */
package ralsania.ironSoldiers.elements;

import android.content.res.Resources;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class tournament_droid {
    public int id_droid = 0;
    public String nickname = "";
	public String name = "";
	public String nbFights = "";
	public String last_activity = "";
	public String avatar = "";
	public int id_country = 0;
	public String rank = "";
	public String credits = "";
	public String email = "";
	public String groups = "";
	public String tournament_rank_at_end = "";
	public String defeat = "";
	public String victory = "";
	
	public int rank_at_begining = 0;
	public int rank_at_end = 0;
	public String rank_progression = "";
	/**
	 * setup overwrites this in every branch with a resource colour, so the starting value is never
	 * shown once setup has run.
	 */
	public int rank_progression_color = 0xffffff;
	public int credits_at_begining = 0;
	public int credits_at_end = 0;
	public String credits_progression = "";
	public int credits_progression_color = 0xffffff;

	public void setup() {
		dataManager mDataManager = dataManager.getInstance();
		Resources mRes = mDataManager.mMainActivity.getResources();
		
	    last_activity = mDataManager.formatLastDay(last_activity);

	    int nbr = 0;
	    // A positive difference gets a plus sign and green, zero gets the text colour, and a
	    // negative one gets red. For example 120 to 135 gives "+15", and 135 to 120 gives "-15",
	    // where the minus comes from the number itself.
	    nbr = rank_at_end-rank_at_begining;
	    if  (nbr>0) {
    		rank_progression_color = mRes.getColor(R.color.GreenColor);	    	
	    	rank_progression = "+" + nbr;
	    }
	    else if  (nbr==0) {
    		rank_progression_color = mRes.getColor(R.color.TextColor);
	    	rank_progression = "" + nbr;
	    }
	    else  {
    		rank_progression_color = mRes.getColor(R.color.RedColor);
	    	rank_progression = "" + nbr;
	    }
	    
	    nbr = credits_at_end-credits_at_begining;
	    if  (nbr>0) {
    		credits_progression_color = mRes.getColor(R.color.GreenColor);	    	
	    	credits_progression = "+" + nbr;
	    }
	    else if  (nbr==0) {
    		credits_progression_color = mRes.getColor(R.color.TextColor);
	    	credits_progression = "" + nbr;
	    }
	    else {
    		credits_progression_color = mRes.getColor(R.color.RedColor);
	    	credits_progression = "" + nbr;
	    }
	    
	    // Only the exact strings "1", "2" and "3" get resource suffixes, and any other value,
	    // including "11" or an empty string, gets a literal "th". Each call appends again, so
	    // running setup a second time adds a second suffix.
	    if (tournament_rank_at_end.equals("1")) tournament_rank_at_end = tournament_rank_at_end + mRes.getString(R.string.st);
	    else if (tournament_rank_at_end.equals("2")) tournament_rank_at_end = tournament_rank_at_end + mRes.getString(R.string.nd);
	    else if (tournament_rank_at_end.equals("3")) tournament_rank_at_end = tournament_rank_at_end + mRes.getString(R.string.rd);
	    else tournament_rank_at_end = tournament_rank_at_end + "th";
	}
}
