/*
 * Shows one finished tournament fight. onCreate finds the fight whose id is in
 * finished_tournament_id_fight, then both of its fighters in mFinishedTournamentDroid, and fills
 * two fighter panels, the date and the winner. Tapping a fighter's avatar, nickname or stats opens
 * the contact screen for that fighter, unless it is the player's own droid. The fight button maps
 * the chosen speed to a multiplier and stores the location, the avatars and a getFight request
 * carrying the fight id in the data manager. It then opens playFightLoadActivity and closes this
 * screen. Views and listeners are set up only when the fight and both droids are found.
 */
package ralsania.ironSoldiers.tournament;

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
import ralsania.ironSoldiers.contact.contactDetailsActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.contact;
import ralsania.ironSoldiers.elements.location;
import ralsania.ironSoldiers.elements.tournament_droid;
import ralsania.ironSoldiers.elements.tournament_fight;
import ralsania.ironSoldiers.playFight.playFightLoadActivity;

public class finishedTournamentFightDetailsActivity extends Activity implements View.OnClickListener{
	private dataManager mDataManager;
	/**
	 * Stays null if no fight matches the stored id, and then no view gets text or a listener.
	 */
	private tournament_fight tf = null;
	private tournament_droid droid_1 = null;
	private tournament_droid droid_2 = null;
	private Spinner play_speed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finished_tournament_fight_details);
		mDataManager = dataManager.getInstance(this);
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		title_txt.setTypeface(mDataManager.titleFont);
		TextView ti_vs = (TextView)findViewById(R.id.ti_vs);
		ti_vs.setTypeface(mDataManager.textFont);
		TextView ti_date = (TextView)findViewById(R.id.ti_date);
		ti_date.setTypeface(mDataManager.textFont);
		TextView ti_winner = (TextView)findViewById(R.id.ti_winner);
		ti_winner.setTypeface(mDataManager.textFont);
		TextView ti_play_speed = (TextView)findViewById(R.id.ti_play_speed);
		ti_play_speed.setTypeface(mDataManager.textFont);
		
		// Linear search that stops at the first fight with the stored id.
		for(int i = 0; i < mDataManager.mFinishedTournamentFight.size(); i++){
			tournament_fight tftmp = mDataManager.mFinishedTournamentFight.get(i);
			if(tftmp.id_fight == mDataManager.finished_tournament_id_fight){
				tf = tftmp;
				break;
			}
		}
		
		if(tf != null){
			//Find droid_1 and droid_2
			for(int i = 0; i < mDataManager.mFinishedTournamentDroid.size(); i++){
				// There is no break, so a single pass over all droids can fill both droid_1 and
				// droid_2.
				tournament_droid td = mDataManager.mFinishedTournamentDroid.get(i);
				if(td.id_droid == tf.id_droid_1){
					droid_1 = td;
				}
				if(td.id_droid == tf.id_droid_2){
					droid_2 = td;
				}
			}
			// If either fighter is missing, nothing is drawn and no listener is attached, so
			// onClick never runs with a null droid.
			if(droid_1 != null && droid_2 != null){
				// Droid_1
				ImageView avatar = (ImageView) findViewById(R.id.iv_avatar);
				avatar.setOnClickListener(this);
				mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, droid_1.avatar+".jpg", avatar,false);
				
				TextView contact_stats = (TextView)findViewById(R.id.contact_stats);
				contact_stats.setOnClickListener(this);
				contact_stats.setTypeface(mDataManager.textFont);
				contact_stats.setText(Html.fromHtml(getString(R.string.tv_contact_stats).replace("_nbr_", "<b>"+droid_1.nbFights+"</b>").replace("_str_", "<b>"+droid_1.last_activity+"</b>")));

				TextView nickname = (TextView)findViewById(R.id.nickname);
				nickname.setOnClickListener(this);
				nickname.setTypeface(mDataManager.textFont);
				nickname.setText(droid_1.nickname);
				
				// Droid_2
				ImageView avatar2 = (ImageView) findViewById(R.id.avatar_2);
				avatar2.setOnClickListener(this);
				mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, droid_2.avatar+".jpg", avatar2,false);
				
				TextView contact_stats2 = (TextView)findViewById(R.id.contact_stats_2);
				contact_stats2.setOnClickListener(this);
				contact_stats2.setTypeface(mDataManager.textFont);
				contact_stats2.setText(Html.fromHtml(getString(R.string.tv_contact_stats).replace("_nbr_", "<b>"+droid_2.nbFights+"</b>").replace("_str_", "<b>"+droid_2.last_activity+"</b>")));

				TextView nickname2 = (TextView)findViewById(R.id.nickname_2);
				nickname2.setOnClickListener(this);
				nickname2.setTypeface(mDataManager.textFont);
				nickname2.setText(droid_2.nickname);


				TextView display_date = (TextView)findViewById(R.id.display_date);
				display_date.setTypeface(mDataManager.textFont);
				display_date.setText(tf.display_date);

				TextView winner_txt = (TextView)findViewById(R.id.winner_txt);
				winner_txt.setTypeface(mDataManager.textFont);
				// A winner id that matches neither fighter shows a dash.
				if(tf.id_droid_winner == droid_1.id_droid){
					winner_txt.setText(droid_1.nickname+"");
				}else if(tf.id_droid_winner == droid_2.id_droid){
					winner_txt.setText(droid_2.nickname+"");
				}else{
					winner_txt.setText( "-");
				}
				
				play_speed = (Spinner)findViewById(R.id.sp_play_speed);
                // The spinner entries come from the static dataManager.play_speed array, and their
                // positions are mapped to speed multipliers in onClick.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataManager.play_speed);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
                play_speed.setAdapter(spinnerArrayAdapter);
                
                Button bt_fight = (Button)findViewById(R.id.bt_fight);
                bt_fight.setOnClickListener(this);
			}
		}
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_avatar:
		case R.id.nickname:
		case R.id.contact_stats:
			if(droid_1.id_droid != mDataManager.mDroid.id_droid)
			{
				contact c = new contact();
				c.id_droid = droid_1.id_droid;
				c.avatar = droid_1.avatar;
				c.nickname = droid_1.nickname;
				c.name = droid_1.name;
				c.id_country = droid_1.id_country;
				c.rank = droid_1.rank;
				c.credits = droid_1.credits;
				c.email = droid_1.email;
				c.groups = droid_1.groups;
				mDataManager.mContact = c;
				mDataManager.add_fighter_in_contact = true;	
				Intent intent = new Intent(
						this,
						contactDetailsActivity.class);
				startActivity(intent);
			}
			break;
			
		case R.id.bt_fight:
		{
			//Getting speed
			int play_speed_nbr = play_speed.getSelectedItemPosition();
			// Positions 0 to 4 map to speeds 1, 2, 4, 8 and 16, which is 2 raised to the position;
			// position 3 gives 8. Any other position leaves play_fight_speed unchanged.
			if(play_speed_nbr == 0){
				mDataManager.play_fight_speed = 1;
			}
			if(play_speed_nbr == 1){
				mDataManager.play_fight_speed = 2;
			}
			if(play_speed_nbr == 2){
				mDataManager.play_fight_speed = 4;
			}
			if(play_speed_nbr == 3){
				mDataManager.play_fight_speed = 8;
			}
			if(play_speed_nbr == 4){
				mDataManager.play_fight_speed = 16;
			}
			// A location with id 0 that carries only the tournament's location photo from
			// mTournament becomes the current location.
			location loc = new location(); 
			loc.id_location = 0;
			loc.photo = mDataManager.mTournament.location_photo;
			mDataManager.mLocation = loc;
			
			mDataManager.avatarFighter1 = droid_1.avatar+".jpg";
			mDataManager.avatarFighter2 = droid_2.avatar+".jpg";
			// The parameters are cleared before id_fight is added, so only the fight id is left
			// among the stored parameters.
			mDataManager.clearParam();
			mDataManager.addParam("id_fight", tf.id_fight+"");
			dataManager.method = "getFight";
			Intent intent = new Intent(this,playFightLoadActivity.class);
			startActivity(intent);
			// finish() takes this screen off the back stack, so leaving playback does not return
			// here.
			finish();
			break;
		}

		case R.id.nickname_2:
		case R.id.contact_stats_2:
		case R.id.avatar_2:
			// Same rule as for the first fighter: only another player's droid opens as a contact,
			// built from droid_2's record.
			if(droid_2.id_droid != mDataManager.mDroid.id_droid)
			{
				contact c = new contact();
				c.id_droid = droid_2.id_droid;
				c.avatar = droid_2.avatar;
				c.nickname = droid_2.nickname;
				c.name = droid_2.name;
				c.id_country = droid_2.id_country;
				c.rank = droid_2.rank;
				c.credits = droid_2.credits;
				c.email = droid_2.email;
				c.groups = droid_2.groups;
				mDataManager.mContact = c;
				mDataManager.add_fighter_in_contact = true;	
				Intent intent = new Intent(
						this,
						contactDetailsActivity.class);
				startActivity(intent);
			}
			break;
	}
	}
}
