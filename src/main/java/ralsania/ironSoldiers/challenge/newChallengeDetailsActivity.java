/*
 * Shows the confirmation screen for a new challenge against the contact and location already held
 * in the shared dataManager (mContact and mLocation), and sends the request. onCreate fills the
 * views from those two objects and stores this screen in the manager's act2 slot. The confirm
 * button packs the contact id, location id and add-contact flag into the manager's parameters and
 * calls the "subscribeChallenge" web method with this activity as the listener. onWebsResult
 * either shows a too-many-challenges toast or parses the new challenge list and calls
 * finishAllIntents, so mContact and mLocation must be set before this screen starts.
 */
package ralsania.ironSoldiers.challenge;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.parseWebResult;

public class newChallengeDetailsActivity extends Activity implements  View.OnClickListener ,dataManagerEvents{
	private dataManager				mDataManager;
	private Button bt_confirm = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_challenge_details);
		mDataManager = dataManager.getInstance(this);
		mDataManager.act2 = this;
		

		((TextView) this.findViewById(R.id.title_txt)).setTypeface(mDataManager.titleFont);
		((TextView) this.findViewById(R.id.ti_location)).setTypeface(mDataManager.textFont);
		((TextView) this.findViewById(R.id.ti_bet)).setTypeface(mDataManager.textFont);
	

		
		//we load pictures
		mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars ,mDataManager.mContact.avatar+".jpg" ,((ImageView) this.findViewById(R.id.iv_avatar)), false);		
		
		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/","map_"+mDataManager.mLocation.photo+".jpg" ,((ImageView) this.findViewById(R.id.iv_location_photo)), false);		
		
		

		TextView txt = (TextView) this.findViewById(R.id.contact_stats);
		txt.setTypeface(mDataManager.textFont);
		// The string template holds _nbr_ and _str_ placeholders, replaced by the bold fight count
		// and last activity before Html.fromHtml renders the tags; nbFights 12 becomes <b>12</b>.
		txt.setText(Html.fromHtml(getString(R.string.tv_contact_stats).replace("_nbr_", "<b>"+mDataManager.mContact.nbFights+"</b>").replace("_str_", "<b>"+mDataManager.mContact.last_activity+"</b>")));
		txt = (TextView) this.findViewById(R.id.nickname);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mContact.nickname);		
		txt =  (TextView) this.findViewById(R.id.location_fee);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mLocation.display_fee);
		txt = (TextView) this.findViewById(R.id.location_name);
		txt.setTypeface(mDataManager.textFont);
		txt.setText(mDataManager.mLocation.name);
		
		bt_confirm = (Button) this.findViewById(R.id.bt_confirm_challenge);
		bt_confirm.setOnClickListener(this);

		// The country position indexes both countries_x and countries_y, and the pin is placed by
		// left and top padding taken from those arrays.
		int pos = mDataManager.getCountryPosition(mDataManager.mLocation.id_country);
		((ImageView) this.findViewById(R.id.iv_pin_map)).setPadding(mDataManager.countries_x[pos], mDataManager.countries_y[pos], 0, 0);

		
		
	}//oncreate
	
	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);		
	}		
	

	/**
	 * OnClick listener
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm_challenge:
			mDataManager.clearParam();
			mDataManager.addParam("id_droid_2", mDataManager.mContact.id_droid+"");
			mDataManager.addParam("id_location", mDataManager.mLocation.id_location+"");
			// Concatenation sends the boolean as the text "true" or "false".
			mDataManager.addParam("add_contact", mDataManager.add_fighter_in_contact_when_challenge+"");
			// The flag applies to one request only: once sent it is reset, and mContactListAsked
			// is cleared so screens that check it fetch the contact list again.
			if(mDataManager.add_fighter_in_contact_when_challenge)
			{
				mDataManager.add_fighter_in_contact_when_challenge = false;
				mDataManager.mContactListAsked = false;
			}
			mDataManager.websCall("subscribeChallenge",this);
			break;

		default:
			break;
		}
	}

	public void onWebsResult() {
		// Only this exact reply is treated as a refusal; any other reply counts as success.
		if(dataManager.websResult.equals("too_much_challenges"))
		{
			Toast toast = Toast.makeText(getApplicationContext(), R.string.too_much_challenges, Toast.LENGTH_SHORT);
			toast.show();
		}else{
			// Parsing the reply into the challenge list and marking it as fetched lets the
			// challenge list show the new entry without another request.
			parseWebResult.parseChallengeList();
			mDataManager.mChallengeListAsked = true;
			Toast toast = Toast.makeText(getApplicationContext(), R.string.new_challenge_succes, Toast.LENGTH_SHORT);
			toast.show();
			mDataManager.finishAllIntents();
		}
		
	}


}
