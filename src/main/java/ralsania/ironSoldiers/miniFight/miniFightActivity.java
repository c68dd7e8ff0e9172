/*
 * List screen of recent mini fights, with an entry at the top for starting a new one. It builds a
 * sectioned adapter from a one-item add section and a section over the shared mMiniFightList. It
 * requests getLastMiniFight from offset 0 until one response has been handled, and again on the
 * refresh button or menu item. Each response goes through parseWebResult.parseFightList, then the
 * adapter is notified and the asked flag is set. Taps open either the new-fight screen or the
 * details screen, after the chosen fight is stored in the data manager.
 */
package ralsania.ironSoldiers.miniFight;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.addListElement.SeparatedListAdapter;
import ralsania.ironSoldiers.addListElement.addAdapter;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.addItem;
import ralsania.ironSoldiers.elements.miniFight;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.mainPageEvents;
import ralsania.ironSoldiers.parseWebResult;

public class miniFightActivity extends ListActivity implements dataManagerEvents, mainPageEvents, OnClickListener {
    private dataManager mDataManager;
	private SeparatedListAdapter mSeparatedListAdapter;
	
	    
	    /** Called when the activity is first created. */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mini_fight_history);
	        
	    	mDataManager = dataManager.getInstance(this);
	    		    	
	 	    TextView tv = (TextView)findViewById(R.id.title_txt);
	 	    tv.setTypeface(mDataManager.titleFont);
						
			ImageView iv = (ImageView) findViewById (R.id.bt_refresh);
	        iv.setOnClickListener(this);

	        // The flag is set only in onWebsResult, so reopening this screen after a handled
	        // response skips the request and shows the rows already held.
	        if (mDataManager.mMiniFightListAsked == false) {
	        	mDataManager.clearParam();
	        	mDataManager.addParam("start", "0");
	        	mDataManager.websCall("getLastMiniFight", this);
	        }

	        
	        ///////// TAB ///////////
			miniFightListAdapter mMFA = new miniFightListAdapter(this, R.layout.row_mini_fight, mDataManager.mMiniFightList);

			
	        // The add section holds exactly one item, which onListItemClick relies on when it
	        // treats position 0 as the new-fight entry.
	        ArrayList<addItem> lAddList = new ArrayList<addItem>();
	   	    addItem ai = new addItem ();
	   	    ai.title = getString(R.string.tv_new_mini_fight);
	   	    ai.description = getString(R.string.tv_new_mini_fight2);
	   	    lAddList.add(ai);
	        addAdapter mAddAdapter = new addAdapter(this, R.layout.row_add, lAddList); 
	        
			
	        mSeparatedListAdapter = new SeparatedListAdapter(this);
	        // The add section is registered first so its single row sits above the fight rows.
	        mSeparatedListAdapter.addSection("section1", mAddAdapter);
	        mSeparatedListAdapter.addSection("section2", mMFA);
	        
	        setListAdapter(mSeparatedListAdapter);	
	        // Lets focusable views inside rows take focus.
	        getListView().setItemsCanFocus(true);
	    }
	    

	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	onResumePage();
	    }
	    
	    
	    
	    @Override 
	    public void onPausePage ()
	    {	
	    }
	    
	    @Override 
	    public void onResumePage ()
	    {
	    	mDataManager = dataManager.getInstance(this);
	        
	    	// Notifying on each resume redraws the rows from the current shared list, which may
	    	// have changed while another screen was open.
	    	mSeparatedListAdapter.notifyDataSetChanged();
	    }
	    


		@Override
		protected void onListItemClick(ListView l, View v, int position, long id) {
			super.onListItemClick(l, v, position, id);
			
			if (position == 0) {
	            Intent intent = new Intent(this,  newMiniFightActivity.class);
	            startActivity(intent);				
			}
			else {
				// Subtracting 1 skips the add row. For example position 3 maps to index 2, the
				// third fight.
				miniFight item = mDataManager.mMiniFightList.get(position-1);
				mDataManager.mMiniFight = item;
	            Intent intent = new Intent(this,  miniFightDetailsActivity.class);
	            startActivity(intent);				
			}	
		}
	    

	    @Override
		public void onWebsResult() {
	    	// Parsing comes before the notify so the redraw sees the new data. The asked flag is
	    	// set afterwards, so a later onCreate skips its own request.
	    	parseWebResult.parseFightList();
	    	mSeparatedListAdapter.notifyDataSetChanged();
	    	mDataManager.mMiniFightListAsked = true;
		}

	    @Override
	    public boolean onMenuEvent(final int itemId) {
	    	// Returns true only for the help and refresh items, leaving any other id to the
	    	// caller.
	    	switch (itemId) {
	    	case R.id.menu_help:
		    	// helpSimpleTextActivity reads these two ids from the data manager, so they must
		    	// be set before it starts.
		    	mDataManager.idString_title = R.string.help_mini_fight_title;
		    	mDataManager.idString_text = R.string.help_mini_fight_text;
		        startActivity(new Intent(this, helpSimpleTextActivity.class));
		    	return true;
		    	
	    	case R.id.menu_refresh:
	        	mDataManager.clearParam();
	        	mDataManager.addParam("start", "0");
	        	mDataManager.websCall("getLastMiniFight", this);
	    		return true;
	    	
	    	}
	  
			return false;
	    }

	    
		@Override
		public void onClick(View v) {		
			// Sends the same request as onCreate, starting at offset 0.
			switch (v.getId()) {
			case R.id.bt_refresh:
	        	mDataManager.clearParam();
	        	mDataManager.addParam("start", "0");
	        	mDataManager.websCall("getLastMiniFight", this);		
				break;

			}
		}



}
