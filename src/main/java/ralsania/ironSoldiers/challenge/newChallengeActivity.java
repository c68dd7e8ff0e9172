/*
 * Lists the user's contacts for picking an opponent, using contactAdapterSel over the shared
 * mContactList. If the contact list has not been fetched yet, the first creation issues a
 * getContact web call; onWebsResult then parses the response, redraws the list and marks it
 * fetched. The options menu opens help or re-fetches the contacts. Tapping a row opens contact
 * search for the special id_droid -1 entry, and opens the contact's details for any other entry.
 */
package ralsania.ironSoldiers.challenge;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.contact.contactAdapterSel;
import ralsania.ironSoldiers.contact.contactDetailsActivity;
import ralsania.ironSoldiers.contact.contactSearchActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.contact;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.parseWebResult;

public class newChallengeActivity extends ListActivity implements  dataManagerEvents {
	
	private contactAdapterSel mContactAdapterSel;
	private dataManager  mDataManager;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_challenge);
		mDataManager = dataManager.getInstance(this);
		// Registers this screen on the shared manager as act1.
		mDataManager.act1 = this;
		
		TextView uiTextView = (TextView) findViewById(R.id.title_txt);
		uiTextView.setTypeface(mDataManager.titleFont);
		
		if (!mDataManager.mContactListAsked) {
			mDataManager.clearParam();
			mDataManager.websCall("getContact", this);
		}
		// The adapter is given mDataManager.mContactList itself, not a copy made here, and is
		// attached even before any web result arrives.
		mContactAdapterSel = new contactAdapterSel(this,R.layout.row_contactsel, mDataManager.mContactList);
		setListAdapter(mContactAdapterSel);
		getListView().setItemsCanFocus(true);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
		// Redraws the rows on each resume so that any change made to the shared list while this
		// screen was paused is shown.
		mContactAdapterSel.notifyDataSetChanged();
	}

	@Override 
    public boolean onCreateOptionsMenu(Menu menu) { 
        MenuInflater inflater = getMenuInflater(); 
        inflater.inflate(R.menu.menu_help_refresh, menu); 
        return true; 
	} 
    
	@Override 
    public boolean onOptionsItemSelected(MenuItem item) { 
        // Handle item selection 

        switch (item.getItemId()) { 
        case R.id.menu_help: 
        		// The help screen gets its title and text string ids through the shared manager,
        		// not through the intent.
        		mDataManager.idString_title = R.string.help_new_challenge_title ;
    			mDataManager.idString_text = R.string.help_new_challenge_text ;
    			startActivity(new Intent(this, helpSimpleTextActivity.class));
    		    
                return true; 
                
        // A refresh always issues a new getContact call, whether or not the list was fetched
        // before.
        case R.id.menu_refresh: 
	    		mDataManager.clearParam();
	    		mDataManager.websCall("getContact", this);
	    		return true; 
              
        default: 
            return false; 
        } 
    } 
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
            super.onListItemClick(l, v, position, id);
            contact mContact = mDataManager.mContactList.get(position);
            // An entry whose id_droid is -1 is the one that opens the search screen rather than a
            // contact's details.
            if ( mContact.id_droid==-1) {
                Intent intent = new Intent (this, contactSearchActivity.class);
                startActivity(intent);
                
            }
            else {
            	// The chosen contact is placed on the shared manager before the details screen
            	// starts, since that screen receives no intent extras from here.
            	mDataManager.mContact = mContact;
            	startActivity(new Intent(this, contactDetailsActivity.class));
            }
    }
	


	@Override
	public void onWebsResult() {
		// Unlike the finished-challenge screen, this parses every result it receives as a contact
		// list, without checking the method name.
		parseWebResult.parseContact();
		mContactAdapterSel.notifyDataSetChanged();
		mDataManager.mContactListAsked=true;
		
	}
}
