/*
 * Shows the details of the tournament stored in mDataManager.mTournament and lets the user
 * subscribe to it when not yet subscribed. The subscribed field picks the layout: non-null and
 * non-empty gives the subscribed layout, anything else the normal one with a confirm button. The
 * confirm button sends "subscribeTournament" with the tournament id. onWebsResult then parses the
 * reply as a tournament list and sets the list-requested flag. It finishes by showing a success
 * toast and calling finishAllIntents.
 */
package ralsania.ironSoldiers.tournament;

import android.app.Activity;
import android.content.Context;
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

public class upcomingTournamentDetailsActivity extends Activity implements View.OnClickListener, dataManagerEvents  {

    private dataManager mDataManager;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tournament shown must already be stored in mTournament before this screen starts; a
        // null mTournament makes the next check throw.
        mDataManager=dataManager.getInstance(this);
        // Registers this activity on the data manager as act2 before any request is made from this
        // screen.
        mDataManager.act2=this;
        
        // Any view looked up below without a null check must exist in both layouts;
        // ti_subscriptions and tournament_subscribed are null-checked because a layout may lack
        // them.
        if(mDataManager.mTournament.subscribed!=null && !mDataManager.mTournament.subscribed.equals("")){
            setContentView(R.layout.upcoming_tournament_details_subcribed);
        }else{
            setContentView(R.layout.upcoming_tournament_details);
        }
        
        TextView tmpView=(TextView) findViewById(R.id.title_txt);
        tmpView.setTypeface(mDataManager.titleFont);
        
        tmpView=(TextView) findViewById(R.id.ti_date);
        tmpView.setTypeface(mDataManager.textFont);
                 
        tmpView=(TextView) findViewById(R.id.ti_location);
        tmpView.setTypeface(mDataManager.textFont);
         
        tmpView=(TextView) findViewById(R.id.ti_bet);
        tmpView.setTypeface(mDataManager.textFont);
         
        tmpView=(TextView) findViewById(R.id.ti_rank);
        tmpView.setTypeface(mDataManager.textFont);

        tmpView=(TextView) findViewById(R.id.ti_subscriptions);
        if(tmpView!=null)
            tmpView.setTypeface(mDataManager.textFont);
        
        tmpView=(TextView) findViewById(R.id.tournament_subscribed);
        if(tmpView!=null)
            tmpView.setTypeface(mDataManager.textFont);
        
        ImageView map_img=(ImageView) findViewById(R.id.iv_location_photo);
        // Loads the full-size map, for example "map_12.jpg" for location_photo 12, while the list
        // rows use the "_small" variant.
        mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/",
		  			 "map_"+mDataManager.mTournament.location_photo+".jpg",map_img,false);
    	
        tmpView=(TextView) findViewById(R.id.title);
        tmpView.setTypeface(mDataManager.textFont);
        tmpView.setText(mDataManager.mTournament.title);
        
        tmpView=(TextView) findViewById(R.id.display_rank);
        tmpView.setTypeface(mDataManager.textFont);
        tmpView.setText(mDataManager.mTournament.display_rank);
        
        tmpView=(TextView) findViewById(R.id.display_date);
        tmpView.setTypeface(mDataManager.textFont);
        tmpView.setText(mDataManager.mTournament.display_date);
        
        tmpView=(TextView) findViewById(R.id.credits_played);
        tmpView.setTypeface(mDataManager.textFont);
        tmpView.setText(mDataManager.mTournament.credits_played);
        
        tmpView=(TextView) findViewById(R.id.location_name);
        tmpView.setTypeface(mDataManager.textFont);
        tmpView.setText(mDataManager.mTournament.location_name);
        
        tmpView=(TextView) findViewById(R.id.description);
        tmpView.setTypeface(mDataManager.textFont);
        // The description and the player count are treated as HTML, so markup in them is rendered
        // rather than shown as text.
        tmpView.setText(Html.fromHtml(mDataManager.mTournament.description));
        
        tmpView=(TextView) findViewById(R.id.display_nbr_player);
        tmpView.setTypeface(mDataManager.textFont);
        tmpView.setText(Html.fromHtml(mDataManager.mTournament.display_nbr_player));

        int position_x;
        int position_y;
        
        // The returned index is used directly in countries_x and countries_y, so it must lie
        // within both arrays or this throws.
        int i=mDataManager.getCountryPosition(mDataManager.mTournament.id_country);
        position_x=mDataManager.countries_x[i];
        position_y=mDataManager.countries_y[i];
        
        // Add pin to the map
        ImageView pin=(ImageView)findViewById(R.id.iv_pin_map);
        // The pin is placed by top and left padding, so the country coordinates act as pixel
        // offsets from the view's top-left corner.
        pin.setPadding(position_x,position_y,0,0);

        // Same test as the layout choice, so the confirm button is looked up only in the
        // unsubscribed layout.
        if(mDataManager.mTournament.subscribed==null || mDataManager.mTournament.subscribed.equals("")){
            Button bt_confirm_tournament=(Button)findViewById(R.id.bt_confirm_tournament);
            bt_confirm_tournament.setOnClickListener(this);    
        }

   }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Fetches the singleton again on each resume; the shown tournament is not re-read.
    	mDataManager=dataManager.getInstance(this);
    }
    
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.bt_confirm_tournament: 
	    		mDataManager.clearParam();
	    		// The id is turned into a String by the empty-string prefix and added after
	    		// clearParam, so it is the only parameter of this call.
	    		mDataManager.addParam("id_tournament",""+mDataManager.mTournament.id_tournament);
	    		mDataManager.websCall("subscribeTournament",this);

	    		break;
		}
	}
    
	public void onWebsResult() {
		// The reply is parsed as a fresh tournament list, and the flag is set so the list screen
		// does not fetch again when created.
		parseWebResult.parseTournamentList();

		mDataManager.mTournamentListAsked=true;
		
		Context context = getApplicationContext();

		Toast toast = Toast.makeText(context, R.string.new_tournament_succes, Toast.LENGTH_SHORT);
		toast.show();
		
		// Runs after the toast is shown, so the success message is still displayed while the
		// screens close.
		mDataManager.finishAllIntents();
		
	}
	
}
