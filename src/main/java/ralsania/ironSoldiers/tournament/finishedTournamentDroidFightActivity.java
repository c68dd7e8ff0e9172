/*
 * Shows one droid's results in a finished tournament, reading the lists that
 * getFinishedTournamentDetailsHandler fills, so those lists must be loaded before the screen
 * opens. onCreate keeps only the fights that involve the droid whose id is in
 * finished_tournament_id_droid. It pairs each of those fights with the opponent's nickname and
 * avatar and stores the rows in the shared mFinishedTournamentDroidFight list. The droid's own
 * record fills the header, and the rows back the list adapter. Tapping a row stores that fight's
 * id and opens the fight details screen; tapping the avatar, nickname or stats opens a contact
 * screen unless the droid is the player's own.
 */
package ralsania.ironSoldiers.tournament;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.contact.contactDetailsActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.contact;
import ralsania.ironSoldiers.elements.tournament_droid;
import ralsania.ironSoldiers.elements.tournament_droid_fight;
import ralsania.ironSoldiers.elements.tournament_fight;

public class finishedTournamentDroidFightActivity extends ListActivity implements View.OnClickListener{
	private dataManager mDataManager;
	private tournamentDroidFightAdapter mTournamentFightAdapter;
	/**
	 * The droid whose results are shown. It stays null when its id is not in
	 * mFinishedTournamentDroid, and then the header, adapter and click listeners are never set up.
	 */
	private tournament_droid droid_1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finished_tournament_droid_fight);
		mDataManager = dataManager.getInstance(this);
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		title_txt.setTypeface(mDataManager.titleFont);
		TextView ti_rank = (TextView)findViewById(R.id.ti_rank);
		ti_rank.setTypeface(mDataManager.textFont);
		TextView ti_credits = (TextView)findViewById(R.id.ti_credits);
		ti_credits.setTypeface(mDataManager.textFont);
		TextView ti_victory = (TextView)findViewById(R.id.ti_victory);
		ti_victory.setTypeface(mDataManager.textFont);
		TextView ti_defeat = (TextView)findViewById(R.id.ti_defeat);
		ti_defeat.setTypeface(mDataManager.textFont);
		TextView ti_fight_list = (TextView)findViewById(R.id.ti_fight_list);
		ti_fight_list.setTypeface(mDataManager.textFont);

		//Build mFinishedTournamentDroidFight
		mDataManager.mFinishedTournamentDroidFight.clear();
		// The list is rebuilt on every onCreate; clearing it first keeps rows from an earlier
		// visit from piling up.
		for(int i = 0; i < mDataManager.mFinishedTournamentFight.size(); i++){
			tournament_fight tf = mDataManager.mFinishedTournamentFight.get(i);
			// A fight qualifies when the shown droid is on either side. For example, with
			// finished_tournament_id_droid 7, both 7-vs-3 and 5-vs-7 qualify.
			if(tf.id_droid_1 == mDataManager.finished_tournament_id_droid || tf.id_droid_2 == mDataManager.finished_tournament_id_droid){

				tournament_droid_fight tdf = new tournament_droid_fight();
				tdf.id_fight = tf.id_fight;
				tdf.id_droid_winner = tf.id_droid_winner;
				tdf.display_date = tf.display_date;
				// Looks for the opponent, the droid on the other side of the fight from the shown
				// one. If none matches, the row keeps the id, nickname and avatar that a new
				// tournament_droid_fight starts with.
				for(int j = 0; j < mDataManager.mFinishedTournamentDroid.size(); j++){
					tournament_droid td = mDataManager.mFinishedTournamentDroid.get(j);
					if((tf.id_droid_1 == mDataManager.finished_tournament_id_droid && tf.id_droid_2 == td.id_droid ) || (tf.id_droid_2 == mDataManager.finished_tournament_id_droid && tf.id_droid_1 == td.id_droid)){
						tdf.id_droid = td.id_droid;
						tdf.nickname = td.nickname;
						tdf.avatar = td.avatar;
						break;
					}
				}
				// setup() runs only after the fight and opponent fields are copied in, so it sees
				// all of them.
				tdf.setup();
				mDataManager.mFinishedTournamentDroidFight.add(tdf);

			}
		}
		//find droid 1
		for(int i = 0; i < mDataManager.mFinishedTournamentDroid.size(); i++){
			// There is no break, so this loop runs through every droid in the list.
			tournament_droid td = mDataManager.mFinishedTournamentDroid.get(i);
			if(td.id_droid == mDataManager.finished_tournament_id_droid){
				droid_1 = td;
			}
		}
		if(droid_1 != null){
			//Display tournament data
			mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, droid_1.avatar+".jpg", (ImageView) findViewById(R.id.iv_avatar),false);
			TextView contact_stats = (TextView)findViewById(R.id.contact_stats);
			contact_stats.setTypeface(mDataManager.textFont);
			// The stats resource holds _nbr_ and _str_ placeholders. They are replaced with the
			// bold fight count and last activity before the HTML is parsed.
			contact_stats.setText(Html.fromHtml(getString(R.string.tv_contact_stats).replace("_nbr_", "<b>"+droid_1.nbFights+"</b>").replace("_str_", "<b>"+droid_1.last_activity+"</b>")));

			TextView nickname = (TextView)findViewById(R.id.nickname);
			nickname.setTypeface(mDataManager.textFont);
			nickname.setText(droid_1.nickname);

			String place = getString(R.string.place);
			TextView rank = (TextView)findViewById(R.id.rank);
			rank.setTypeface(mDataManager.textFont);
			// The _nbr_ placeholder in the place string becomes the droid's bold end-of-tournament
			// rank.
			rank.setText(Html.fromHtml(place.replace("_nbr_", "<b>"+droid_1.tournament_rank_at_end+"</b>")));

			TextView rank_progression = (TextView)findViewById(R.id.rank_progression);
			rank_progression.setTypeface(mDataManager.textFont);
			// Both the text and the colour are used exactly as they are stored on the droid
			// record.
			rank_progression.setText(droid_1.rank_progression);
			rank_progression.setTextColor(droid_1.rank_progression_color);

			TextView credits_progression = (TextView)findViewById(R.id.credits_progression);
			credits_progression.setTypeface(mDataManager.textFont);
			credits_progression.setText(droid_1.credits_progression);
			credits_progression.setTextColor(droid_1.credits_progression_color);

			TextView defeat_txt = (TextView)findViewById(R.id.defeat_txt);
			defeat_txt.setTypeface(mDataManager.textFont);
			defeat_txt.setText(droid_1.defeat+"");
			TextView victory_txt = (TextView)findViewById(R.id.victory_txt);
			victory_txt.setTypeface(mDataManager.textFont);
			victory_txt.setText(droid_1.victory+"");

			// The adapter gets the shared list itself, so notifyDataSetChanged in onResume redraws
			// whatever that list holds at that moment.
			this.mTournamentFightAdapter = new tournamentDroidFightAdapter(this, R.layout.row_tournament_droid_fight,mDataManager.mFinishedTournamentDroidFight);
			setListAdapter(this.mTournamentFightAdapter);
			// Lets focusable views inside the rows take focus.
			getListView().setItemsCanFocus(true);	        

			TextView nicknameTV = (TextView)findViewById(R.id.nickname);
			nicknameTV.setOnClickListener(this);
			TextView contact_statsTV = (TextView)findViewById(R.id.contact_stats);
			contact_statsTV.setOnClickListener(this);
			ImageView iv_avatar = (ImageView)findViewById(R.id.iv_avatar);
			iv_avatar.setOnClickListener(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the shared data manager again on every resume.
		mDataManager = dataManager.getInstance(this);
		// No adapter is set when the droid is not in the list (my results of a tournament I was not in).
		if (this.mTournamentFightAdapter != null)
			this.mTournamentFightAdapter.notifyDataSetChanged();
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_help_refresh, menu);
		return true; 
	}
	/**
	 * Refresh is reported as handled but does nothing else here; every other item returns false.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The position indexes the same list the adapter shows, so each tapped row maps to its own
		// fight.
		tournament_droid_fight item = mDataManager.mFinishedTournamentDroidFight.get(position);
		// The details screen finds the fight by this id in mFinishedTournamentFight.
		mDataManager.finished_tournament_id_fight = item.id_fight;
		Intent intent = new Intent(this, finishedTournamentFightDetailsActivity.class);
		startActivity(intent);
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_avatar:
		case R.id.nickname:
		case R.id.contact_stats:
			// Only another player's droid opens as a contact. droid_1 is non-null here, because
			// these listeners are attached only when it was found.
			if(droid_1.id_droid != mDataManager.mDroid.id_droid)
			{
				// The contact is copied from the tournament record and handed over through the
				// data manager, with add_fighter_in_contact set before the contact screen starts.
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
				Intent intent = new Intent(this, contactDetailsActivity.class);
				startActivity(intent);
			}
			break;
		}
	}
}
