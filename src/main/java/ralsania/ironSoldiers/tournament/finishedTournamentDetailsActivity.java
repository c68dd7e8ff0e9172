/*
 * Shows one finished tournament from mTournament and lets the player open its results. onCreate
 * fills the text views, loads the map photo and places the country pin; each button stores an
 * action in a field and calls doAction. doAction needs the finished details for this tournament:
 * when the cached id differs it requests them with websCall, and onWebsResult parses them, records
 * the id and calls doAction again, which then finds the ids equal and starts the chosen screen.
 */
package ralsania.ironSoldiers.tournament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.tournament_droid;
import ralsania.ironSoldiers.parseWebResult;

public class finishedTournamentDetailsActivity extends Activity implements View.OnClickListener, dataManagerEvents{

	private dataManager mDataManager;
	/**
	 * Holds the pressed button's choice so it is still known when doAction runs a second time from
	 * onWebsResult.
	 */
	private String action = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finished_tournament_details);

		mDataManager = dataManager.getInstance(this);

		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets + "/maps/", "map_" + mDataManager.mTournament.location_photo + ".jpg", (ImageView) findViewById(R.id.iv_location_photo), false);

		/** TYPE FACE **/
		final TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setTypeface(mDataManager.titleFont);

		final TextView title = (TextView) findViewById(R.id.title);
		title.setTypeface(mDataManager.textFont);
		title.setText(mDataManager.mTournament.title);

		final TextView display_rank = (TextView) findViewById(R.id.display_rank);
		display_rank.setTypeface(mDataManager.textFont);
		display_rank.setText(mDataManager.mTournament.display_rank);

		final TextView display_date = (TextView) findViewById(R.id.display_date);
		display_date.setTypeface(mDataManager.textFont);
		display_date.setText(mDataManager.mTournament.display_date);


		final TextView credits_played = (TextView) findViewById(R.id.credits_played);
		credits_played.setTypeface(mDataManager.textFont);
		credits_played.setText(mDataManager.mTournament.credits_played);

		final TextView location_name = (TextView) findViewById(R.id.location_name);
		location_name.setTypeface(mDataManager.textFont);
		location_name.setText(mDataManager.mTournament.location_name);

		final TextView description = (TextView) findViewById(R.id.description);
		description.setTypeface(mDataManager.textFont);
		description.setText(Html.fromHtml(mDataManager.mTournament.description));

		final TextView ti_date = (TextView) findViewById(R.id.ti_date);
		ti_date.setTypeface(mDataManager.textFont);

		final TextView ti_location = (TextView) findViewById(R.id.ti_location);
		ti_location.setTypeface(mDataManager.textFont);

		final TextView ti_bet = (TextView) findViewById(R.id.ti_bet);
		ti_bet.setTypeface(mDataManager.textFont);

		final TextView ti_rank = (TextView) findViewById(R.id.ti_rank);
		ti_rank.setTypeface(mDataManager.textFont);

		/** PIN MAP **/
		int n = mDataManager.getCountryPosition(mDataManager.mTournament.id_country);
		final ImageView iv_country_pin = (ImageView) findViewById(R.id.iv_pin_map);
		// The pin is moved by padding: getCountryPosition gives the index into the parallel
		// countries_x and countries_y pixel offsets.
		iv_country_pin.setPadding(mDataManager.countries_x[n], mDataManager.countries_y[n], 0, 0);

		/** BUTTONS **/
		Button bt_see_my_tournament_results = (Button) findViewById(R.id.bt_see_my_tournament_results);
		bt_see_my_tournament_results.setOnClickListener(this);

		Button bt_see_tournament_fighters = (Button) findViewById(R.id.bt_see_tournament_fighters);
		bt_see_tournament_fighters.setOnClickListener(this);
		
		Button bt_see_tournament_finalist = (Button) findViewById(R.id.bt_see_tournament_finalist);
		bt_see_tournament_finalist.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bt_see_my_tournament_results: 
			action = "see_my_tournament_results";
			doAction();
			break;
		case R.id.bt_see_tournament_fighters: 
			action = "see_tournament_fighters";
			doAction();
			break;
		case R.id.bt_see_tournament_finalist: 
			action = "see_tournament_finalist";
			doAction();
			break;
		}
	}

	private void doAction() {
		// finished_tournament_id_tournament records which tournament the finished details were
		// last parsed for; a mismatch, such as opening another tournament, forces a new request.
		if(mDataManager.finished_tournament_id_tournament != mDataManager.mTournament.id_tournament) {
			mDataManager.clearParam();
			mDataManager.addParam("id_tournament", mDataManager.mTournament.id_tournament + "");
			mDataManager.websCall("getFinishedTournamentDetails", this);
		} else {
			mDataManager.finishAllIntents();
			if(action.equals("see_my_tournament_results")) {
				// The fight screen opens for the droid id stored here, the player's own.
				mDataManager.finished_tournament_id_droid = mDataManager.mDroid.id_droid;
				startActivity(new Intent(this, finishedTournamentDroidFightActivity.class));
			}
			if(action.equals("see_tournament_fighters")) {
				startActivity(new Intent(this, finishedTournamentDroidActivity.class));
			}
			if(action.equals("see_tournament_finalist")) {
				// Defaults to the player's own droid. It is replaced by the first droid ranked
				// first (setup made its rank "1" plus the st suffix), and if none has that rank,
				// the player's own fights are shown.
				mDataManager.finished_tournament_id_droid = mDataManager.mDroid.id_droid;
				for(int i=0; i<mDataManager.mFinishedTournamentDroid.size(); i++) {
					tournament_droid r = mDataManager.mFinishedTournamentDroid.get(i);
					if(r.tournament_rank_at_end.equals("1" + getString(R.string.st))) {
						mDataManager.finished_tournament_id_droid = r.id_droid;
						break;
					}
				}
				startActivity(new Intent(this, finishedTournamentDroidFightActivity.class));
			}
		}
	}

	@Override
	public void onWebsResult() {
		parseWebResult.parseFinishedTournamentDetails();
		// The id is stored before doAction runs again, so its check takes the else branch instead
		// of requesting the same details once more.
		mDataManager.finished_tournament_id_tournament = mDataManager.mTournament.id_tournament;
		doAction();
	}


}
