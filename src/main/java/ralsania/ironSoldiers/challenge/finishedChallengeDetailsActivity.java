/*
 * Shows a finished challenge read from the shared dataManager's mChallenge, which must be set
 * before this screen starts, and lets the user replay its fight or open the opponent's contact
 * details. The fight button copies the location photo, both fighter avatars, the chosen replay
 * speed and a getFight request into the shared manager, then hands off to playFightLoadActivity
 * and closes. Tapping the nickname, stats or avatar opens the contact at once if the contact list
 * was already fetched; otherwise it issues a getContact web call, and onWebsResult parses the
 * result, marks the list fetched and then opens the contact.
 */
package ralsania.ironSoldiers.challenge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.location;
import ralsania.ironSoldiers.parseWebResult;
import ralsania.ironSoldiers.playFight.playFightLoadActivity;

public class finishedChallengeDetailsActivity extends Activity implements View.OnClickListener, dataManagerEvents {

	private dataManager mDataManager;
	private Spinner play_speed;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finished_challenge_action);
		mDataManager = dataManager.getInstance(this);
		// Registers this screen on the shared manager as act2 alongside the manager's other screen
		// references.
		mDataManager.act2 = this;
		
		TextView uiTextView = (TextView) findViewById(R.id.title_txt);
		uiTextView.setTypeface(mDataManager.titleFont);
		uiTextView = (TextView) findViewById(R.id.ti_date);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView = (TextView) findViewById(R.id.ti_location);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView = (TextView) findViewById(R.id.ti_bet);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView = (TextView) findViewById(R.id.ti_status);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView = (TextView) findViewById(R.id.ti_play_speed);
		uiTextView.setTypeface(mDataManager.textFont);
		
		// The avatar image is fetched as "<avatar>.jpg" from URLAvatars without blocking onCreate
		// on the download.
		mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, mDataManager.mChallenge.avatar+".jpg", (ImageView) findViewById(R.id.iv_avatar), false);

		uiTextView = (TextView) findViewById(R.id.contact_stats);	
		uiTextView.setTypeface(mDataManager.textFont);
		// The string resource holds _nbr_ and _str_ placeholders; for example nbFights 12 becomes
		// "<b>12</b>", which Html.fromHtml then renders in bold.
		uiTextView.setText(Html.fromHtml(getString(R.string.tv_contact_stats)
				.replace("_nbr_", "<b>"+mDataManager.mChallenge.nbFights+"</b>")
				.replace("_str_", "<b>"+mDataManager.mChallenge.last_activity+"</b>")
			)); 

		uiTextView = (TextView) findViewById(R.id.nickname);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(mDataManager.mChallenge.nickname);
			
		uiTextView = (TextView) findViewById(R.id.display_date);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(mDataManager.mChallenge.display_date);
			
		uiTextView = (TextView) findViewById(R.id.location_name);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(mDataManager.mChallenge.location_name);
			
		uiTextView = (TextView) findViewById(R.id.display_bet);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(mDataManager.mChallenge.display_bet);
			
		uiTextView = (TextView) findViewById(R.id.display_status);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(mDataManager.mChallenge.display_status);

		// Fetches the same status view again only to colour it with the challenge's status colour.
		uiTextView = (TextView) findViewById(R.id.display_status);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setTextColor(mDataManager.mChallenge.display_status_color);
		
		// Both map images come from URLAssets/maps/, named "map_<photo>.jpg" for the map and
		// "field_<photo>_small.jpg" for the field.
		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/", "map_"+mDataManager.mChallenge.location_photo+".jpg", (ImageView) findViewById(R.id.iv_location_photo), false);
		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/", "field_"+mDataManager.mChallenge.location_photo+"_small.jpg", (ImageView) findViewById(R.id.iv_location_field_photo), false);

		play_speed = (Spinner) findViewById(R.id.sp_play_speed);
		// The spinner entries come from the static dataManager.play_speed array, whose order must
		// match the index-to-speed mapping in onClick.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataManager.play_speed);
		adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
		
		play_speed.setAdapter(adapter);
		
		Button fightBT = (Button) findViewById(R.id.bt_fight);
		fightBT.setOnClickListener(this);
		TextView nicknameTV = (TextView) findViewById(R.id.nickname);
		nicknameTV.setOnClickListener(this);
		TextView statsTV = (TextView) findViewById(R.id.contact_stats);
		statsTV.setOnClickListener(this);
		ImageView avatarIV = (ImageView) findViewById(R.id.iv_avatar);
		avatarIV.setOnClickListener(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.bt_fight:  
			// Builds a location holding only the challenge's map photo with id 0, and stores it as
			// the shared current location.
			location mLocation = new location();
			mLocation.id_location = 0;
			mLocation.photo = mDataManager.mChallenge.location_photo;
			
			mDataManager.mLocation = mLocation;
			// Fighter 1 is whoever is droid 1 in the challenge: if the user's droid id equals
			// id_droid_1, the user's avatar goes to fighter 1 and the opponent's to fighter 2;
			// otherwise the two are swapped.
			if (mDataManager.mChallenge.id_droid_1 == mDataManager.mDroid.id_droid ) {
				mDataManager.avatarFighter1 = mDataManager.mDroid.avatar+".jpg";
				mDataManager.avatarFighter2 = mDataManager.mChallenge.avatar+".jpg";
			} else {
				mDataManager.avatarFighter2 = mDataManager.mDroid.avatar+".jpg";
				mDataManager.avatarFighter1 = mDataManager.mChallenge.avatar+".jpg";
			}
			// Spinner positions 0 to 4 map to speeds 1, 2, 4, 8 and 16, so each step doubles the
			// speed; any other position leaves the previous play_fight_speed unchanged.
			int index = play_speed.getSelectedItemPosition();
			if (index == 0) mDataManager.play_fight_speed =1;
			if (index == 1) mDataManager.play_fight_speed =2;
			if (index == 2) mDataManager.play_fight_speed =4;
			if (index == 3) mDataManager.play_fight_speed =8;
			if (index == 4) mDataManager.play_fight_speed =16;
				
			mDataManager = dataManager.getInstance(this);
			// The request parameters are cleared first so that only id_fight is sent with the
			// static method name getFight; the loader activity receives everything through the
			// shared manager, not through intent extras.
			mDataManager.clearParam();
			mDataManager.addParam("id_fight", mDataManager.mChallenge.id_fight+"" );
			dataManager.method = "getFight";
			startActivity(new Intent(this, playFightLoadActivity.class));
			// Finishing removes this screen from the back stack, so leaving the replay does not
			// come back here.
			finish();
			break;
		case R.id.nickname:
		case R.id.contact_stats:
		case R.id.iv_avatar:
			// A fetched contact list allows a direct lookup by the challenge's id_droid; otherwise
			// the lookup waits for onWebsResult.
			if (mDataManager.mContactListAsked) {
				mDataManager.findAndOpenDetails(mDataManager.mChallenge.id_droid);
			} else {
				mDataManager.clearParam();
				mDataManager.websCall("getContact", this);
			}
		// The avatar case falls through to the default branch, which only breaks.
		default:
			break;
		}
	}
	
	@Override
	public void onWebsResult() {
		// Acts only when the static method field is getContact, so other web results arriving here
		// are ignored.
		if (dataManager.method.equals("getContact")) {
			parseWebResult.parseContact();
			mDataManager.mContactListAsked=true;
			mDataManager.findAndOpenDetails(mDataManager.mChallenge.id_droid);
		}
	}

}
