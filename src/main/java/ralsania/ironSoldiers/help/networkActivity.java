/*
 * Network error screen that retries the login web call and closes itself once a result arrives.
 * The retry button and every resume after the first send loginUser with the operating system and
 * version parameters, and turn on the splash screen flag. onWebsResult then finishes the activity.
 */
package ralsania.ironSoldiers.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;

public class networkActivity extends Activity implements OnClickListener, dataManagerEvents {
	private dataManager mDataManager;
	/**
	 * Starts true so that the onResume which directly follows onCreate is told apart from later
	 * returns to this screen.
	 */
	private boolean creation = true; // the first onResume does not retry the login
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_error);
		mDataManager = dataManager.getInstance(this);
		
	    Button bt = (Button)findViewById(R.id.bt_network_retry);
        bt.setOnClickListener(this);
        
	    TextView tv = (TextView)findViewById(R.id.error_network_txt);
	    tv.setTypeface(mDataManager.textFont);
	    
	    tv = (TextView)findViewById(R.id.title_txt); 
	    tv.setTypeface(mDataManager.titleFont);
    }

	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
		
		// The first resume comes straight after creation, so it skips the call. Later resumes,
		// such as coming back from another screen, retry on their own.
		if (creation == false) {
	    	mDataManager.displaySplashScreen = true;
	    	mDataManager.clearParam();
	    	mDataManager.addParam("operating_system", mDataManager.operating_system);
	    	mDataManager.addParam("version", mDataManager.version);
		    mDataManager.websCall("loginUser", this);
		}
		
		// Cleared after the check, so only the first resume is skipped.
		creation = false;
	}


	@Override
	public void onWebsResult() {
		// Closing is the only reaction to a result, so the screen underneath becomes visible
		// again.
		finish();
	}
	
	
	
	@Override
	public void onClick(View v) {
    	mDataManager.displaySplashScreen = true;
    	// clearParam comes before addParam so the request carries just these two values and
    	// nothing from an earlier call on the shared manager.
    	mDataManager.clearParam();
    	mDataManager.addParam("operating_system", mDataManager.operating_system);
    	mDataManager.addParam("version", mDataManager.version);
    	
	    mDataManager.websCall("loginUser", this);
	}
}
