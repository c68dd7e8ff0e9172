/*
 * Lists the droids of a finished tournament from mFinishedTournamentDroid, filled by the details
 * screen, and opens the fight list for whichever droid is tapped.
 */
package ralsania.ironSoldiers.tournament;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.tournament_droid;

public class finishedTournamentDroidActivity extends ListActivity {

	private dataManager mDataManager;
	private tournamentDroidAdapter mTournamentDroidAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finished_tournament_droid);

		mDataManager = dataManager.getInstance(this);

		/** TYPE FACE **/
		final TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setTypeface(mDataManager.titleFont);

		mTournamentDroidAdapter = new tournamentDroidAdapter(finishedTournamentDroidActivity.this, R.layout.row_tournament_droid, mDataManager.mFinishedTournamentDroid);			
		setListAdapter(mTournamentDroidAdapter);
		// Lets focusable widgets inside each row take focus, not only the row as a whole.
		getListView().setItemsCanFocus(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
		// The adapter wraps the shared list itself, so notifying it is enough to show changes made
		// to that list elsewhere.
		mTournamentDroidAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_help_refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch(item.getItemId()) {
		case R.id.menu_refresh: 
			return true;  
		}
		return false;
	}

	/** LISTVIEW LISTENER **/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		// position indexes the same list the adapter shows, so the stored id is the tapped row's
		// droid.
		final tournament_droid item = mDataManager.mFinishedTournamentDroid.get(position);
		mDataManager.finished_tournament_id_droid = item.id_droid;
		startActivity(new Intent(this, finishedTournamentDroidFightActivity.class));
	}

}
