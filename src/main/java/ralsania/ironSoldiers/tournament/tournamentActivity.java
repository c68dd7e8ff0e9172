/*
 * Shows the tournament list held in the data manager's shared mTournamentList through a
 * tournamentAdapter built on that same list object. When the screen is created, a
 * "getTournamentList" web call is made unless mTournamentListAsked is already set. onWebsResult
 * parses the reply with parseWebResult, redraws the rows and sets that flag. The refresh button
 * and the refresh menu item make the same call. Tapping a row stores that tournament in
 * mDataManager.mTournament, then opens the finished or the upcoming details screen.
 */
package ralsania.ironSoldiers.tournament;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.mainPageEvents;
import ralsania.ironSoldiers.parseWebResult;

public class tournamentActivity extends ListActivity implements dataManagerEvents, mainPageEvents, View.OnClickListener{
    private dataManager mDataManager;
    private tournamentAdapter mTournamentAdapter;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tournament);
		
		// The singleton is fetched first because the title font, the request flag and the list all
		// come from it.
		mDataManager=dataManager.getInstance(this);
        
        TextView title_txt = (TextView)findViewById(R.id.title_txt);
        title_txt.setTypeface(mDataManager.titleFont);
        
        ImageView bt_refresh=(ImageView)findViewById(R.id.bt_refresh);
        bt_refresh.setOnClickListener(this);
        
        // The flag is set only in onWebsResult, so until a reply has been handled, each new
        // creation of this screen sends the request again; no parameters are added after
        // clearParam.
        if(!mDataManager.mTournamentListAsked){
        	mDataManager.clearParam();
    		mDataManager.websCall("getTournamentList",this);
        }

        // The adapter gets mTournamentList itself, so notifyDataSetChanged only shows new rows if
        // that same list object is updated in place rather than replaced.
        mTournamentAdapter=new tournamentAdapter(this, R.layout.row_tournament, mDataManager.mTournamentList);
        this.setListAdapter(mTournamentAdapter);
        // Lets focusable views inside a row take focus instead of the whole row only.
        this.getListView().setItemsCanFocus(true);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Resume handling goes through onResumePage, the mainPageEvents hook, so both paths do the
    	// same refresh.
    	onResumePage();
    }
    
    public void onPausePage(){
    }
    
    public void onResumePage(){
        // Redraws the rows so changes made to the shared list while another screen was in front
        // appear on return.
        mDataManager=dataManager.getInstance(this);
    	mTournamentAdapter.notifyDataSetChanged();
    }
    
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes mTournamentList directly, and both detail screens read
        // mDataManager.mTournament, so it must be set before either activity starts.
        mDataManager.mTournament=mDataManager.mTournamentList.get(position);
        
        // Only the exact string "true" opens the finished screen; any other value, including
        // "false" or empty, opens the upcoming screen, and a null value would throw here.
        if(mDataManager.mTournament.finished.equals("true")){
        	Intent inte = new Intent(this, finishedTournamentDetailsActivity.class);
        	startActivity(inte);        	
        }
        else{
        	Intent inte = new Intent(this, upcomingTournamentDetailsActivity.class);
        	startActivity(inte);
        }
    }

	public void onWebsResult() {
		// Parsing comes before notifyDataSetChanged so the redraw sees the new data; the flag is
		// set last so later creations of this screen skip the request.
		parseWebResult.parseTournamentList();
		mTournamentAdapter.notifyDataSetChanged();
		mDataManager.mTournamentListAsked=true;
	}
    
    /**
     * Returns true when the menu id is handled here and false otherwise, so the caller can handle
     * other ids.
     */
    public boolean onMenuEvent(int id){
    	switch (id) {
			case R.id.menu_help:
				
				// The help screen reads its title and text resource ids from the data manager, so
				// both must be set before it starts.
				mDataManager.idString_title=R.string.help_tournament_title;
				mDataManager.idString_text=R.string.help_tournament_text;
				
	        	Intent inte_help = new Intent(this, helpSimpleTextActivity.class);
	        	startActivity(inte_help);		    	
						
				return true;
			case R.id.menu_refresh:
	    		mDataManager.clearParam();
	    		mDataManager.websCall("getTournamentList",this);
				
				return true;
		}
		return false;
	}

	/**
	 * Only bt_refresh is registered with this listener in onCreate, and it sends the same request
	 * as the refresh menu item.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.bt_refresh: 
	    		mDataManager.clearParam();
	    		mDataManager.websCall("getTournamentList",this);
		        break;

		}
	}  
    
}
