/*
 * Screen showing the droid's aggressive and speed percentages as progress bars and its tactic list
 * as a stack of tacticLayout views, all read from the shared dataManager. fillform rebuilds this
 * display on every resume, so values saved by the editing screens show up on return. Clicks are
 * routed by the clicked view's exact class: a tactic row opens the tactic editor, the button opens
 * the fight simulation, and any other registered view opens the basic intelligence editor. For
 * help from the menu event, string ids are stored in dataManager before the help screen starts.
 */
package ralsania.ironSoldiers.artificialintelligence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.tactic;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.mainPageEvents;
import ralsania.ironSoldiers.playFight.simulationFightActivity;

public class artificialintelligenceActivity extends Activity implements
mainPageEvents,View.OnClickListener {
	private dataManager mDataManager;
	public ArrayList<tactic> tactic_list;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artificialintelligence);
      
         Button b = (Button)findViewById(R.id.bt_fight_simulation);
        b.setOnClickListener(this);
        
        // The singleton is fetched here, before the typefaces below are read from it; onResume
        // runs after onCreate and relies on it being set.
        mDataManager = dataManager.getInstance(this);
        
        // Every label gets this activity as its click listener, so tapping any of them falls into
        // the last branch of onClick and opens the basic intelligence editor.
        TextView t = (TextView)findViewById(R.id.title_txt);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.titleFont);	
		
		 t = (TextView)findViewById(R.id.ti_basics);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.textFont);	
		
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
		
        t = (TextView)findViewById(R.id.ti_advanced);
		t.setOnClickListener(this);
		t.setTypeface(mDataManager.textFont);	
    }
    
   
    @Override
    protected void onResume() {
    	super.onResume();
    	onResumePage();
    	
    }
	/*
	 * return true when the menu item was handled, else false
	 * */
	@Override
	public boolean onMenuEvent(int itemId) {
		// Returns true only for menu_help; any other id returns false so the caller can handle it
		// elsewhere.
		boolean returnValue = true;
		switch(itemId) {
			/*****************
			* Help
			*****************/
			case R.id.menu_help:
				// The help title and text ids are left in the shared dataManager before the help
				// activity is started.
				mDataManager.idString_title = R.string.help_intelligence_title;
				mDataManager.idString_text = R.string.help_intelligence_text;
				startActivity(new Intent(this, helpSimpleTextActivity.class));
			break;
			default:
				returnValue = false;
			break;
		}
		return returnValue;
	}
	
	@Override
	public void onPausePage() {
		
	}

	@Override
	public void onResumePage() {
		fillform();		
	}
    
    /**
     * Show the droid stats and its tactic list
     * */
    public void fillform() {
    	
    	// With no droid loaded, the bars and the tactic list keep whatever the layout or an
    	// earlier fill left in them.
    	if (mDataManager.mDroid != null) {
    		// percent
    		ProgressBar p = (ProgressBar)findViewById(R.id.agressive_percent);
    		p.setProgress(mDataManager.mDroid.agressivePercent);
    		// The bars share the same click listener, so tapping one also opens the basic
    		// intelligence editor.
    		p.setOnClickListener(this);
    		
    		// percent
    		p = (ProgressBar)findViewById(R.id.speed_percent);
    		p.setProgress(mDataManager.mDroid.speedPercent);
    		p.setOnClickListener(this);
    		
    		
    		LinearLayout l = (LinearLayout)findViewById(R.id.layout_tactic_list);
    		// Cleared first because fillform runs on every resume; without this the tactic rows
    		// would be appended again each time.
    		l.removeAllViews();   		
    		tacticLayout tl;
    		for(int n=0;n<mDataManager.mTacticList.size();n++) {
    			tl = new tacticLayout(this);
    			tl.mTactic = mDataManager.mTacticList.get(n);
    			tl.setup();	
    			tl.setOnClickListener(this);
    			l.addView(tl);
    		}
			    		    		
    	}
    	
    }

	@Override
	public void onClick(View v) {
		Intent i;
		// getClass().equals matches the exact class only, so a subclass of Button or tacticLayout
		// would fall through to the last branch.
		if (v.getClass().equals(tacticLayout.class)) {
			i = new Intent(this, changeTacticActivity.class);
		}
		else if (v.getClass().equals(Button.class)) {
			 i = new Intent(this, simulationFightActivity.class);
		}
		else {
			 i = new Intent(this, changeBasicIntelligenceActivity.class);
		}
		startActivity(i);
		
	}
}
