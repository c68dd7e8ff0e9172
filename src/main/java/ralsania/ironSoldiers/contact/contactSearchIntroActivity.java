/*
 * Offers six ways to search for contacts: each button stores a mode string in the shared data
 * manager, then opens the search screen and closes this one. The search screen reads that string
 * in onCreate, so the values here must match the ones it compares against. Beginners and
 * mostactive start a search at once, while the other four modes only preselect the field to
 * search.
 */
package ralsania.ironSoldiers.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class contactSearchIntroActivity extends Activity implements View.OnClickListener { 
	private dataManager mDataManager;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_search_intro);
        mDataManager = dataManager.getInstance(this);
        
        // -- Change the title's font
		TextView titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setTypeface(mDataManager.titleFont);
		TextView textView = (TextView) findViewById(R.id.tv_text);
		textView.setTypeface(mDataManager.textFont);
		
		// Buttons to make a search
		Button bt_search_newbies = (Button) findViewById(R.id.bt_search_newbies);
		bt_search_newbies.setOnClickListener(this);
		Button bt_search_most_active = (Button) findViewById(R.id.bt_search_most_active);
		bt_search_most_active.setOnClickListener(this);
		Button bt_search_group = (Button) findViewById(R.id.bt_search_group);
		bt_search_group.setOnClickListener(this);
		Button bt_search_nickname = (Button) findViewById(R.id.bt_search_nickname);
		bt_search_nickname.setOnClickListener(this);
		Button bt_search_name = (Button) findViewById(R.id.bt_search_name);
		bt_search_name.setOnClickListener(this);
		Button bt_search_email = (Button) findViewById(R.id.bt_search_email);
		bt_search_email.setOnClickListener(this);
	}
	
    @Override
	protected void onResume() {	
    	super.onResume();
    	
    	mDataManager = dataManager.getInstance(this);
    }
	
	public void onClick(View v) {
	    // Only the six buttons registered in onCreate reach this method, and each case sets search
	    // before the search screen starts.
	    switch (v.getId()) {		
	    case R.id.bt_search_newbies:
	    	mDataManager.search = "beginners";
	    	break;
    	case R.id.bt_search_most_active:
	    	mDataManager.search = "mostactive";
	    	break;
    	case R.id.bt_search_group:
	    	mDataManager.search = "group";
	    	break;
    	case R.id.bt_search_nickname:
	    	mDataManager.search = "nickname";
	    	break;
    	case R.id.bt_search_name:
	    	mDataManager.search = "name";
	    	break;
    	case R.id.bt_search_email:
	    	mDataManager.search = "email";
	    	break;
	    }

	    // Because this screen is finished here, pressing back on the search screen does not return
	    // to this menu.
	    startActivity(new Intent(this, contactSearchActivity.class));
	    finish();
	}
}
