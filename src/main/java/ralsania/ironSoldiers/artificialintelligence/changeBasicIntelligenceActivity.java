/*
 * Editor for the droid's aggressive and speed percentages, using two seek bars. onResume preloads
 * the bars from the droid held by dataManager. Pressing save sends both values as parameters to
 * the changeBasicTactic web call, with this activity as the callback. onWebsResult then reads the
 * shared response: on success the droid's local values are set to match the bars and the screen
 * closes, otherwise an error toast is shown and the edits stay on screen.
 */
package ralsania.ironSoldiers.artificialintelligence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

public class changeBasicIntelligenceActivity extends Activity implements
dataManagerEvents,View.OnClickListener {
	private dataManager mDataManager;
	private SeekBar agressive_percent;
	private SeekBar speed_percent;	

	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_basic_intelligence);
        
        Button b = (Button)findViewById(R.id.bt_save);
        b.setOnClickListener(this);
        
        agressive_percent = (SeekBar)findViewById(R.id.sk_agressive_percent);
        speed_percent = (SeekBar)findViewById(R.id.sk_speed_percent);

        
        mDataManager = dataManager.getInstance(this);
        
        // The title and labels also get this activity as click listener; since onClick does not
        // check which view was clicked, each of them sends the same save request as the button.
        TextView t = (TextView)findViewById(R.id.title_txt);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.titleFont);	
		
         t = (TextView)findViewById(R.id.tv_defensive);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.textFont);	
		
        t = (TextView)findViewById(R.id.tv_agressive);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.textFont);	
		
        t = (TextView)findViewById(R.id.tv_endurance);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.textFont);	
		
        t = (TextView)findViewById(R.id.tv_speed);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.textFont);	
		

    }
    
    /*****************
    * Initialize the menu
    * return -> true (to activate current menu)
    * else false 
    *****************/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
    	// Cleared first because this runs each time the menu is about to be shown, which would
    	// otherwise add the help item again.
    	menu.clear();
    	
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.menu_help, menu);
    	
    	return true;
    }



    /*****************
    * Action on menu
    * return -> true (to open element)
    *  false
    *****************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean returnValue = false;
    	if (item.getItemId() == R.id.menu_help) {
			// The help title and text ids are left in the shared dataManager before the help
			// activity starts.
			mDataManager.idString_title = R.string.help_basic_intelligence_title;
			mDataManager.idString_text = R.string.help_basic_intelligence_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			returnValue = true;
		}
    	return returnValue;
      }
    
    @Override
    protected void onResume() {
    	super.onResume();
      	// Fetched again on resume; fillform below reads the droid through it.
      	mDataManager = dataManager.getInstance(this);
    	fillform();
    	
    }
    
    
    public void fillform() {
    	
    	// Without a loaded droid the bars keep their layout defaults.
    	if (mDataManager.mDroid != null) {
    		agressive_percent.setProgress(mDataManager.mDroid.agressivePercent);
    		speed_percent.setProgress(mDataManager.mDroid.speedPercent);
    	}
    	
    }
	@Override
	public void onClick(View v) {
		
		// The call order is clear, then the two addParam calls, then websCall. Each value goes as
		// a decimal string; a progress of 40 becomes "40".
		mDataManager.clearParam();
		mDataManager.addParam("agressivePercent", ""+agressive_percent.getProgress());
		mDataManager.addParam("speedPercent", ""+speed_percent.getProgress());
		mDataManager.websCall("changeBasicTactic", this);
		
	}
	@Override
	public void onWebsResult() {
		//error
        if (dataManager.websResult.indexOf("ok")==-1) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			// The values are read from the bars again at this point rather than taken from the
			// request that was sent.
			mDataManager.mDroid.agressivePercent = agressive_percent.getProgress();
			mDataManager.mDroid.speedPercent = speed_percent.getProgress();
			Toast toast = Toast.makeText(getApplicationContext(), R.string.change_ok, Toast.LENGTH_SHORT);
			toast.show();
			finish();
		}
	}
}
