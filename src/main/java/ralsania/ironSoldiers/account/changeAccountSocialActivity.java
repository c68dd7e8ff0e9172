/*
 * Lets the user edit the social part of their profile (real name, groups and whether their email
 * is public) and send it to the server through the shared dataManager. onCreate fills the widgets
 * from mDataManager.mDroid and locks both text fields, and onResume unlocks them after a short
 * delay. The save button builds a fresh parameter list and calls websCall with this activity as
 * listener. onWebsResult then shows a toast for the reply, and only on success copies the edited
 * values back into mDroid and closes the screen.
 */
package ralsania.ironSoldiers.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

public class changeAccountSocialActivity extends Activity implements View.OnClickListener, dataManagerEvents {
	
	//tools
	private dataManager mDataManager;
	
	/**
	 * Created during construction, so it posts to the looper of the thread that builds the
	 * activity.
	 */
	private Handler mHandlerUpdateDisplay=new Handler();
	/**
	 * Undoes the setFocusable(false) calls made in onCreate, so both text fields become clickable
	 * and editable again.
	 */
	private Runnable mTaskUpdateDisplay = new Runnable() {
		public void run() {
			name.setClickable(true);
			name.setFocusable(true);
			name.setFocusableInTouchMode(true);
			group.setClickable(true);
 	    	group.setFocusable(true);
 	    	group.setFocusableInTouchMode(true);
		}
	};
	
	/**
	 * Widgets found in onCreate and read again both when saving and when the reply arrives.
	 */
	private CheckBox public_email;
	private EditText name;
	private EditText group;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_account_social);
        
        mDataManager = dataManager.getInstance(this);
        
        TextView t = (TextView)findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);
		
		t = (TextView)findViewById(R.id.ti_real_name);
		t.setTypeface(mDataManager.textFont);
		t = (TextView)findViewById(R.id.ti_group);
		t.setTypeface(mDataManager.textFont);
		
		public_email = (CheckBox)findViewById(R.id.public_email);
		public_email.setTypeface(mDataManager.textFont);
		// The flag is kept as a string, so only the exact text "true" checks the box; null or any
		// other value leaves it unchecked.
		if ( (mDataManager.mDroid.public_email != null) && (mDataManager.mDroid.public_email.equals("true")) ) {
			public_email.setChecked(true);
		}else{
			public_email.setChecked(false);
		}
		
		name = (EditText)findViewById(R.id.name);
		name.setText(mDataManager.mDroid.name);
		// Focus stays off until mTaskUpdateDisplay runs after onResume.
		name.setFocusable(false);
		group = (EditText)findViewById(R.id.group);
		group.setText(mDataManager.mDroid.groups);
		group.setFocusable(false);
		
		Button b = (Button)findViewById(R.id.bt_save);			
		b.setOnClickListener(this);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
		// Each resume posts one more unlock 500 ms later, so the fields only accept input after
		// that pause.
		mHandlerUpdateDisplay.postDelayed(mTaskUpdateDisplay, 500);
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu theMenu)
	{
		MenuInflater MnuInflater = getMenuInflater();
		MnuInflater.inflate(R.menu.menu_help, theMenu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId())
		{
			case R.id.menu_help:
				// The help screen reads its title and text ids from the shared dataManager, so
				// these must be set before it starts.
				mDataManager.idString_title = R.string.help_change_account_social_title;
				mDataManager.idString_text = R.string.help_change_account_social_text;
				startActivity(new Intent(this, helpSimpleTextActivity.class));
				result = true;
				break;
		}
		return result;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			// Clearing first keeps parameters from an earlier call out of this request.
			mDataManager.clearParam();					
			mDataManager.addParam("nickname", mDataManager.mDroid.nickname);
			// Sends "true" or "false", the same string form onCreate compares against when
			// loading.
			mDataManager.addParam("public_email", ""+public_email.isChecked());
			mDataManager.addParam("name", (name.getText()).toString());
			mDataManager.addParam("groups", (group.getText()).toString());
			// Passing this as the dataManagerEvents listener means the reply comes back through
			// onWebsResult, with its text in dataManager.websResult.
			mDataManager.websCall("changeProfileSocial", this);
			break;
		}
	}

	public void onWebsResult() {
		
		// The two specific error codes are tested first. After them, any reply that does not
		// contain "ok" anywhere is treated as a generic error, and any reply that does contain it
		// counts as success.
		if (dataManager.websResult.equals("error_too_short")) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.too_short, Toast.LENGTH_SHORT);
			toast.show();
		}else if (dataManager.websResult.equals("error_available")) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.not_available, Toast.LENGTH_SHORT);
			toast.show();
		}else if (dataManager.websResult.indexOf("ok") == -1 ) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT);
			toast.show();
			// A generic failure also clears the stored isRegisteredUser preference.
			mDataManager.setBooleanPreference("isRegisteredUser", false);
		}else {
			
			// mDroid changes only after the server accepted the save, so a failed save leaves the
			// cached profile as it was. The values are read from the widgets at reply time.
			mDataManager.mDroid.public_email = ""+public_email.isChecked();
			mDataManager.mDroid.name = (name.getText()).toString();
			mDataManager.mDroid.groups = (group.getText()).toString();
			
			Toast toast = Toast.makeText(getApplicationContext(), R.string.change_ok, Toast.LENGTH_SHORT);
			toast.show();
			finish();
		}
	}
}
