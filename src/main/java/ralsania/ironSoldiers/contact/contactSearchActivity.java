/*
 * Runs the contact search screen: the user picks a field and types a word, the search goes to the
 * server through the shared data manager, and the matching contacts fill a checkable list from
 * which they can be added or opened. Results land in the data manager's found-contact list, which
 * the adapter reads directly, so after a parse the adapter only needs a notify. The starting mode
 * comes from the data manager's search string, which is set before this screen is launched. Server
 * replies come back through onWebsResult, which branches on the name of the last call.
 */
package ralsania.ironSoldiers.contact;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.contact;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.parseWebResult;

public class contactSearchActivity extends ListActivity implements View.OnClickListener, dataManagerEvents { 
	private dataManager mDataManager;

	private EditText word;
	private Spinner look;
	private Button bt_search;
	private Button bt_add_contact;
	
	/**
	 * Labels shown in the spinner; onCreate overwrites each slot with a localized string, so their
	 * order must stay aligned with spinnerArrayOriginal.
	 */
	private static final String[] spinnerArray = {"nickname", "name", "email", "group"};
	/**
	 * Keys sent to the server as the look parameter, chosen by spinner position; for example,
	 * position 2 sends email whatever the label reads.
	 */
	private static final String[] spinnerArrayOriginal = {"nickname", "name", "email", "group"};
	
	private Handler mHandler = new Handler();

	/**
	 * Hides the keyboard from whichever view has focus, if one has (none once the screen is left).
	 * Run with a delay from onWebsResult.
	 */
	private Runnable mTask = new Runnable(){
		public void run() {
			// Hide the keyboard
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
			View focus = getCurrentFocus();
			if (focus != null) inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};
	
	/**
	 * Adapter over the shared found-contact list, built once in onCreate and refreshed after each
	 * parse.
	 */
	private contactAdapterAdd mContactAdapterAdd;
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_search);
        mDataManager = dataManager.getInstance(this);
        
        // -- Change the title's font
		TextView t = (TextView) findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);
		
		word = (EditText) findViewById(R.id.et_word);
		look = (Spinner) findViewById(R.id.sp_look);
		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(this); 	
		bt_add_contact = (Button) findViewById(R.id.bt_add_contact);
		bt_add_contact.setOnClickListener(this); 	
		// Hidden until at least one row is checked; manageVisibilityOfButtons switches it.
		bt_add_contact.setVisibility(View.INVISIBLE);
		
		spinnerArray[0] = getString(R.string.sp_nickname);
		spinnerArray[1] = getString(R.string.sp_name);
		spinnerArray[2] = getString(R.string.sp_email);
		spinnerArray[3] = getString(R.string.sp_group);
		
		ArrayAdapter<String> lookAdapter = new ArrayAdapter<String> (this, android.R.layout.simple_spinner_item, spinnerArray);		
		lookAdapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);		
		look.setAdapter(lookAdapter);		
		
        // Emptied before the adapter is bound so that results from an earlier visit are not shown.
        mDataManager.mFoundContactList.clear();
        mContactAdapterAdd = new contactAdapterAdd(this, R.layout.row_contactadd, mDataManager.mFoundContactList);
    
        setListAdapter(mContactAdapterAdd);    
        
        // Let the views inside each row take focus
        getListView().setItemsCanFocus(true);

        // Beginners and mostactive are group searches that run at once: the group field is chosen,
        // the word is filled in and a click is simulated; both words have at least three letters,
        // so the length check in onClick passes.
        if(mDataManager.search.equals("beginners")) {
        	look.setSelection(3);
        	word.setText("beginners");
        	bt_search.performClick();
        } 
        if(mDataManager.search.equals("mostactive")) {
        	look.setSelection(3);
        	word.setText("mostactive");
        	bt_search.performClick();
        } 
        // For these modes only the field is preselected and the user types the word; any other
        // search value leaves the spinner on its first entry.
        if(mDataManager.search.equals("group")) {
        	look.setSelection(3);
        }
        if(mDataManager.search.equals("nickname")) {
        	look.setSelection(0);
        }
        if(mDataManager.search.equals("name")) {
        	look.setSelection(1);
        }
        if(mDataManager.search.equals("email")) {
        	look.setSelection(2);
        }
    }
    
    @Override
	protected void onResume() {	
    	super.onResume();
    	    	
    	mDataManager = dataManager.getInstance(this);
    	// Redraws the rows so that changes made to the shared list while another screen was on top
    	// are shown.
    	mContactAdapterAdd.notifyDataSetChanged();
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		 MenuInflater inflater = getMenuInflater();
		 inflater.inflate(R.menu.menu_help, pMenu);
		 return true;
	} 
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	    switch (item.getItemId()) {
	    case R.id.menu_help:
			// The help screen's title and text are passed as resource ids through the data manager
			// before it starts.
			mDataManager.idString_title = R.string.help_contact_search_title;
			mDataManager.idString_text = R.string.help_contact_search_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			break;
	    default:
	    	// Unhandled items return false so the framework can process them.
	    	result = false;
	    }
	    return result;
	}
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
	    super.onListItemClick(l, v, position, id);	    
	    
	    contactViewHolder holder = (contactViewHolder) v.getTag();
        contact item = mDataManager.mFoundContactList.get(position);
        
        // Taps whose recorded x is under 60 are treated as checkbox taps and flip the selection
        // between 0 and 1; any other tap stores the contact in the data manager and opens its
        // details.
        if(holder.mX < 60) {      
            if(item.selection == 0) {
            	item.selection = 1;            	
            	holder.checkbox.setImageResource(R.drawable.checkbox_on); 
            } else {
            	item.selection = 0;  
            	holder.checkbox.setImageResource(R.drawable.checkbox_off); 
            }
        } else {
	        mDataManager.mContact = item;
	        
	        mDataManager.add_fighter_in_contact = true;
	        
	        startActivity(new Intent(this, contactDetailsActivity.class));
        }
        
        // Runs after either branch so the add button follows the new checked state.
        manageVisibilityOfButtons();
    }     
    
    /**
     * Shows the add button when any found contact has a nonzero selection and hides it otherwise;
     * the loop stops at the first checked contact.
     */
    private void manageVisibilityOfButtons() {
        boolean oneChecked = false;
        contact obj;
        for(int n = 0, size = mDataManager.mFoundContactList.size(); n < size; n++) {
        	obj = mDataManager.mFoundContactList.get(n);
        	if(obj.selection != 0) {
        		oneChecked = true;
        		break;
        	}
        }
        
        if(oneChecked) {
        	bt_add_contact.setVisibility(View.VISIBLE);
        } else {
        	bt_add_contact.setVisibility(View.INVISIBLE);
        }
    }
	
	public void onClick(View v) {
	    switch (v.getId()) {
	    case R.id.bt_search:
	    	// Words shorter than three characters are ignored with no message, and the keyboard is
	    	// hidden only for accepted searches.
	    	if(word.getText().toString().length() >= 3) {
		    	// Hide the keyboard
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				inputManager.hideSoftInputFromWindow(bt_search.getWindowToken(), 0);
		    	
		    	// Parameters are reset first so values from a previous call are not sent along.
		    	mDataManager.clearParam();
		    	mDataManager.addParam("word",word.getText().toString());
		    	// The server gets the untranslated key for the chosen position, not the displayed
		    	// label.
		    	mDataManager.addParam("look",spinnerArrayOriginal[look.getSelectedItemPosition()]);
		    	// The reply comes back through onWebsResult, which tells calls apart by
		    	// dataManager.method.
		    	mDataManager.websCall("searchContact", this);
	    	}
	    	break;
	    case R.id.bt_add_contact:
	    	addSelectedContact();
	    	break;
	    }
	}

	public void onWebsResult() { 
		if(dataManager.method.equals("searchContact")) {
			parseWebResult.parseContact();		
			mContactAdapterAdd.notifyDataSetChanged();
			
			// Hide the keyboard - This is a trick which consists in using a handler to launch a Runnable after x ms
			mHandler.postDelayed(mTask, 500);
		}
		if(dataManager.method.equals("addContact")) {
			Context context = getApplicationContext();
			Toast toast;
			// A reply without a Schema1 element is treated as a failure; either way a toast is
			// shown and the screen closes.
			if(dataManager.websResult.indexOf("<Schema1") == -1) {
				toast = Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT);
			} else {
				// There was no error, let's parse the result
				parseWebResult.parseContact();
				
				toast = Toast.makeText(context, R.string.contact_added, Toast.LENGTH_SHORT);
			}

			toast.show();
			finish();
		}
	}
	
	/**
	 * Joins the ids of rows with selection 1 using semicolons, for example checked ids 4 and 9
	 * give 4;9, and sends them in one addContact call; with nothing checked the button is
	 * invisible and so cannot be clicked.
	 */
	private void addSelectedContact() {
		String ids = "";
		contact obj;
		
		for(int m = 0, size = mDataManager.mFoundContactList.size(); m < size; m++) {
			obj = mDataManager.mFoundContactList.get(m);
			if(obj.selection == 1) {
				// A separator goes before every id except the first.
				if(!ids.equals("")) ids = ids+";";
				ids = ids+obj.id_droid;  	
			}		
		}
				
		mDataManager.clearParam();
    	mDataManager.addParam("id_droid_list",ids);
    	mDataManager.websCall("addContact", this);
	}
}
