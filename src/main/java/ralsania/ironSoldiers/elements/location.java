/*
 * Holds one fight location. setup builds display_fee by putting fee in place of _nbr_ in the
 * challenge_bet string, the same text challenge uses for its bet.
 */
package ralsania.ironSoldiers.elements;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class location {
	public int id_location = 0;
	public String name = "";
	public String fee = "";
	public String photo = "";
	public int id_country = 0;
	public String description = "";
	public String description2 = "";
	
	public int selection = 0;
	
	public String display_fee = "";
	
	public void setup() {
		this.display_fee = dataManager.getInstance().mMainActivity.getResources().getString(R.string.challenge_bet).replace("_nbr_", "" + this.fee);
	}
}
