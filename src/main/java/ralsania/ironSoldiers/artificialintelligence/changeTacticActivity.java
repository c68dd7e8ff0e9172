/*
 * Editor for the droid's ordered tactic list. onCreate copies dataManager.mTacticList into
 * mTacticListTemp, and every edit here (select, add, delete, move up or down) works on that copy
 * and on mTacticListTempPosition, which holds the selected index or -1. tacticAdapter draws the
 * copy, and the move and delete buttons are shown only while a tactic is selected. Save joins the
 * conditions and actions into two pipe-separated strings for the changeTactic web call.
 * mTacticList is replaced by the copy only when the response contains "ok"; tacticDetailsActivity
 * is opened after a tactic is selected or added.
 */
package ralsania.ironSoldiers.artificialintelligence;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.tactic;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

public class changeTacticActivity extends ListActivity implements dataManagerEvents,View.OnClickListener {
	private dataManager mDataManager;
	private tacticAdapter mTacticAdapter;
	Button bt_move_up = null;
	Button bt_move_down  = null;
	Button bt_add  = null;
	Button bt_delete  = null;
	Button bt_save  = null;

	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.change_tactic);
        
        mDataManager = dataManager.getInstance(this);
        
        TextView tv = (TextView)findViewById(R.id.title_txt);
        tv.setTypeface(mDataManager.titleFont);
        
        bt_move_up = (Button)findViewById(R.id.bt_move_up);
        bt_move_up.setOnClickListener(this);
        
        bt_move_down = (Button)findViewById(R.id.bt_move_down);
        bt_move_down.setOnClickListener(this);
        
        bt_add = (Button)findViewById(R.id.bt_add);
        bt_add.setOnClickListener(this);
        
        bt_delete = (Button)findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(this);
        
        bt_save = (Button)findViewById(R.id.bt_save);
        bt_save.setOnClickListener(this);

        
        //have to duplicate the array which will be used
        mDataManager.mTacticListTemp = new ArrayList<tactic>();
        // Each entry is a new tactic object holding the same condition and action strings, so
        // selection flags and reordering on the copy do not touch the objects in mTacticList.
        for (int n=0;n<mDataManager.mTacticList.size();n++) {
        	tactic t = new tactic();
        	t.condition_list = mDataManager.mTacticList.get(n).condition_list;
        	t.action_list = mDataManager.mTacticList.get(n).action_list;
        	t.setup();
        	mDataManager.mTacticListTemp.add(t);
        }
        // Nothing is selected in the new copy.
        mDataManager.mTacticListTempPosition = -1;
        
		mTacticAdapter = new tacticAdapter(this,R.layout.row_tactic,mDataManager.mTacticListTemp);
		
		setListAdapter(mTacticAdapter);
		
		ListView lv = getListView();
		lv.setItemsCanFocus(true);
		
		// With nothing selected yet, this hides the move and delete buttons.
		manageVisibilityOfButtons();

	}
	
	/*****************
      * Initialize the menu
      * return -> true (to activate current menu)
      * else false 
      *****************/
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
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
			mDataManager.idString_title = R.string.help_advanced_intelligence_title;
			mDataManager.idString_text = R.string.help_advanced_intelligence_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			returnValue = true;
		}
      	return returnValue;
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	mDataManager = dataManager.getInstance(this);
    	// Redraws the rows in case tactics in the temp list changed while another activity, such
    	// as the details screen, was in front.
    	mTacticAdapter.notifyDataSetChanged();
    }
    
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		tactic item = mDataManager.mTacticListTemp.get(position);
		
		// desactivate the current
		if (mDataManager.mTacticListTempPosition!=-1 && mDataManager.mTacticListTempPosition!=position) {
			mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).selection = 0;
		}
		
		//select the tactic, or show its detail if already selected
		if (item.selection==0){
			item.selection = 1;
			mDataManager.mTacticListTempPosition = position;
		}
		else {
			startActivity(new Intent(this, tacticDetailsActivity.class));
			     
		}
		
		mTacticAdapter.notifyDataSetChanged();
		
		manageVisibilityOfButtons();
	}
    
    private void manageVisibilityOfButtons() {
	    // The buttons are shown if any tactic has a nonzero selection flag, found by a linear scan
	    // that stops at the first match.
	    int size = mDataManager.mTacticListTemp.size();
	    boolean oneChecked = false;
	    
	    for(int n=0; n<size; n++) {
	    	if (mDataManager.mTacticListTemp.get(n).selection!=0) {
	    		oneChecked = true;
	    		break;
	    	}
	    }
	    
	    if (oneChecked) {
	    	bt_move_up.setVisibility(View.VISIBLE);
	    	bt_move_down.setVisibility(View.VISIBLE);
	    	bt_delete.setVisibility(View.VISIBLE);
	    }
	    else {
	    	bt_move_up.setVisibility(View.INVISIBLE);
	    	bt_move_down.setVisibility(View.INVISIBLE);
	    	bt_delete.setVisibility(View.INVISIBLE);
	    }
    }

	
	@Override
	public void onClick(View v) {
		
		// Dispatch is by view id, so this one listener serves all five buttons.
		switch (v.getId()) {
		case R.id.bt_save:
			saveTacticList();
			break;
		case R.id.bt_add:
			addTactic();
			break;
		case R.id.bt_delete:
			deleteTactic();
			break;
		case R.id.bt_move_up:
			moveTacticUp();
			break;
		case R.id.bt_move_down:
			moveTacticDown();
			break;
		 default:
    	        break;       
		}	
	}
	
	private void moveTacticUp() {
		// With no selection nothing happens; at index 0 the list is left as it is but still
		// redrawn.
		if (mDataManager.mTacticListTempPosition!=-1) {
			if (mDataManager.mTacticListTempPosition>0) {
				//move the selected tactic one place up
				tactic t = mDataManager.mTacticListTemp.remove(mDataManager.mTacticListTempPosition);
				// The pre-decrement updates the stored position and gives the insert index in one
				// step: from position 2 the tactic is removed and reinserted at 1, and its
				// selection flag moves with it.
				mDataManager.mTacticListTemp.add(--mDataManager.mTacticListTempPosition, t);
			}
			mTacticAdapter.notifyDataSetChanged();
		}
	}
	
	private void moveTacticDown() {
		
		if (mDataManager.mTacticListTempPosition!=-1) {
			
			// The last index cannot move down; with 4 tactics only positions 0 to 2 can move.
			if (mDataManager.mTacticListTempPosition<mDataManager.mTacticListTemp.size()-1) {
				//move the selected tactic one place down
				tactic t = mDataManager.mTacticListTemp.remove(mDataManager.mTacticListTempPosition);
				// Same as moving up, with the position incremented before the insert: a tactic at
				// 1 ends up at 2.
				mDataManager.mTacticListTemp.add(++mDataManager.mTacticListTempPosition, t);
			
			}
			mTacticAdapter.notifyDataSetChanged();
		}
		
		
			
	}	
	
	private void deleteTactic() {
		
		if (mDataManager.mTacticListTempPosition!=-1)	{	
			//not possible to delete the last one
			if (mDataManager.mTacticListTemp.size()<=1) {
				Toast toast = Toast.makeText(getApplicationContext(), R.string.tactic_list_empty, Toast.LENGTH_SHORT);
				toast.show();
			}
			else {		
				mDataManager.mTacticListTemp.remove(mDataManager.mTacticListTempPosition);
				// The position is reset to -1, so no tactic is selected and
				// manageVisibilityOfButtons hides the buttons below.
				mDataManager.mTacticListTempPosition =-1;
				if (mDataManager.mTacticListTempPosition>=mDataManager.mTacticListTemp.size()) {
					mDataManager.mTacticListTempPosition--;
				}
				mTacticAdapter.notifyDataSetChanged();
				manageVisibilityOfButtons();
			}
		}
					
	}
	
	private void addTactic() {
		
				
		//desactivate the current one
		if (mDataManager.mTacticListTempPosition>=0 && mDataManager.mTacticListTempPosition<mDataManager.mTacticListTemp.size()) {
			mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).selection = 0;
		}
		
		//set by default the last position
		if (mDataManager.mTacticListTempPosition==-1) mDataManager.mTacticListTempPosition = mDataManager.mTacticListTemp.size()-1;
		
		//set a default position
		if (mDataManager.mTacticListTempPosition==-1) mDataManager.mTacticListTempPosition = 0;
		
		// The new tactic starts selected, with a default condition and action. Since it is
		// inserted at the stored position, that position now points at it, and the details screen
		// opens for it right away.
		tactic t = new tactic();
		t.condition_list = "health_more_80";
		t.action_list = "use_weapon_1";
		t.selection = 1;
    	t.setup();
		mDataManager.mTacticListTemp.add(mDataManager.mTacticListTempPosition,t);
		mTacticAdapter.notifyDataSetChanged();
		manageVisibilityOfButtons();
		startActivity(new Intent(this, tacticDetailsActivity.class));
			
	}
	
	
	private void saveTacticList() {
		
		String list_condition_list = "";
		String list_action_list = "";
		
		// Conditions and actions are joined in list order with "|" between entries: conditions "a"
		// and "b" give "a|b", and the actions string follows the same positions.
		for (int n=0;n<mDataManager.mTacticListTemp.size();n++) {
			if (!list_condition_list.equals("")) {
				list_condition_list += "|";
				list_action_list += "|";
			}
			list_condition_list += mDataManager.mTacticListTemp.get(n).condition_list;
			list_action_list += mDataManager.mTacticListTemp.get(n).action_list;
		}
		
		mDataManager.clearParam();
		mDataManager.addParam("list_condition_list", list_condition_list);
		mDataManager.addParam("list_action_list", list_action_list);
		mDataManager.websCall("changeTactic", this);
	}

	@Override
	public void onWebsResult() {
		//error
        if (dataManager.websResult.indexOf("ok")==-1) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT);
			toast.show();
		}
		else {
			// nb_tactic and mTacticList change only on success, and mTacticList then refers to the
			// temp list object itself.
			mDataManager.nb_tactic = mDataManager.mTacticListTemp.size();
			mDataManager.mTacticList = mDataManager.mTacticListTemp;
			Toast toast = Toast.makeText(getApplicationContext(), R.string.change_ok, Toast.LENGTH_SHORT);
			toast.show();
			finish();
		}
		
	}



	
}
