/*
 * Lists the locations a challenge can take place in and opens locationDetailsActivity for the
 * chosen one. onCreate calls finishAllIntents, stores this screen in the manager's act1 slot and
 * calls the "getLocations" web method only when mLocationListAsked is false. The adapter is given
 * the manager's mLocationList, so onWebsResult parses the reply and then notifies the adapter to
 * redraw. The refresh menu forces a new fetch, and the help menu passes title and text resource
 * ids through the manager to the help screen.
 */
package ralsania.ironSoldiers.challenge;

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
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.location;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.parseWebResult;

public class newChallengeLocationActivity extends ListActivity  implements dataManagerEvents{
	private dataManager				mDataManager;	
	private locationAdapter mLocationAdapter = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_challenge_location);
		mDataManager = dataManager.getInstance(this);	
		
		// Runs before this screen sets act1.
		mDataManager.finishAllIntents();
		mDataManager.act1 = this;
		
		((TextView) findViewById(R.id.title_txt)).setTypeface(mDataManager.titleFont);
		
		//if we didn't ask the webservice yet
		if(!mDataManager.mLocationListAsked)
		{
			//we get the list from webs
			mDataManager.clearParam();
			mDataManager.websCall("getLocations", this);
		}
		
		//we show the data we have
		mLocationAdapter = new locationAdapter(this, R.layout.row_locationsel, mDataManager.mLocationList);
		setListAdapter(mLocationAdapter);		
		getListView().setItemsCanFocus(true);		
		
		

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
		// Redraws on return so changes made elsewhere to the shared list appear.
		mLocationAdapter.notifyDataSetChanged();
		
	}
	
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.menu_help_refresh, menu);
		return true;		
	}	
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_refresh :{
				mDataManager.clearParam();
				mDataManager.websCall("getLocations", this);
				return true;
						}					
			case R.id.menu_help :{
				final Intent i = new Intent(this, helpSimpleTextActivity.class);
				// The help screen gets its title and text through these manager fields, so they
				// are set before startActivity.
				mDataManager.idString_title = R.string.help_new_challenge_location_title;
				mDataManager.idString_text = R.string.help_new_challenge_location_text;
				startActivity(i);				
				return true;
					}							
			default :
				return false;		
			}//switch
	}	
	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);				
		//we get the selected location
		location loc = mDataManager.mLocationList.get(position);		
		//we set it to selected			
		mDataManager.mLocation = loc;
		
		startActivity(new Intent(this, locationDetailsActivity.class));
	}


	public void onWebsResult() {
		parseWebResult.parseLocation();
		mLocationAdapter.notifyDataSetChanged();
		// Set after parsing so later visits to this screen skip the request.
		mDataManager.mLocationListAsked = true;
		
	}
}
