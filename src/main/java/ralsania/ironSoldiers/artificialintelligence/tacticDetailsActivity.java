/*
 * Edits one tactic taken from the shared dataManager, the entry of mTacticListTemp at
 * mTacticListTempPosition, as two stacks of spinners, one per condition and one per action. On
 * each resume, fillform rebuilds both stacks from the tactic's condition_array and action_array,
 * and createItem makes each spinner with translated labels and the stored value preselected.
 * Adding or removing a spinner, or picking an entry, calls updateTactic. updateTactic rebuilds the
 * tactic's comma-joined condition_list and action_list from the spinner positions and then calls
 * the tactic's setup(). Each stack keeps at least one spinner, and the delete button is hidden
 * while a stack holds exactly one.
 */
package ralsania.ironSoldiers.artificialintelligence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

public class tacticDetailsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener
{
	private LinearLayout ly_condition;
	private LinearLayout ly_action;
	private dataManager mDataManager;
	
	protected void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        setContentView(R.layout.tactic_details);
        // The singleton is kept in a field because fillform, createItem and updateTactic all read
        // and write the tactic through it.
        mDataManager = dataManager.getInstance();
        
        //Initialisation des labels
		TextView ti_tactic_details = (TextView)findViewById(R.id.title_txt);
		ti_tactic_details.setTypeface(mDataManager.titleFont);
		TextView ti_condition = (TextView)findViewById(R.id.ti_condition);
		ti_condition.setTypeface(mDataManager.textFont);
		TextView ti_action = (TextView)findViewById(R.id.ti_action);
		ti_action.setTypeface(mDataManager.textFont);
		
		// These two containers hold only Spinner children, one per condition or action, so
		// updateTactic can cast each child.
		ly_condition = (LinearLayout)findViewById(R.id.ly_condition);
		ly_action = (LinearLayout)findViewById(R.id.ly_action);
    	
		//Les boutons
		Button bt_add_condition = (Button)findViewById(R.id.bt_add_condition);
    	bt_add_condition.setOnClickListener(this);

    	Button bt_del_condition = (Button)findViewById(R.id.bt_del_condition);
    	bt_del_condition.setOnClickListener(this);

    	Button bt_add_action = (Button)findViewById(R.id.bt_add_action);
    	bt_add_action.setOnClickListener(this);

    	Button bt_del_action = (Button)findViewById(R.id.bt_del_action);
    	bt_del_action.setOnClickListener(this);
    	
    }

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_help, menu);
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        // Returns false for any item other than help, so the menu item is passed on for other
        // handling.
        boolean result=true;
        switch(item.getItemId()) 
		{
	    	case R.id.menu_help:
	    		// Stores the help title and text string ids in the shared dataManager before
	    		// starting the help screen.
	    		mDataManager.idString_title = R.string.help_tactic_details_title;
	        	mDataManager.idString_text = R.string.help_tactic_details_text;
	        	startActivity(new Intent(tacticDetailsActivity.this, helpSimpleTextActivity.class));
	    		break;
            default:
                result = false;
                break;
        }
        return result;
    }

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Rebuilding here rather than in onCreate makes the spinners match the tactic in
		// dataManager each time the screen comes back to the front.
		fillform();
	}
	
	
	public void fillform()
	{
		if(mDataManager.mTacticListTemp!=null)
		{
			// The whole rebuild is skipped when the position is past the list's end; with an empty
			// list, size()-1 is -1 and no position passes.
			if( (mDataManager.mTacticListTemp.size()-1) >= mDataManager.mTacticListTempPosition)
			{
				// Old spinners are cleared first, so a second resume does not add the same
				// conditions and actions twice.
				this.ly_condition.removeAllViews();
				this.ly_action.removeAllViews();
				
				for(int i=0;i<mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).condition_array.size();i++)
					this.ly_condition.addView(createItem(dataManager.conditions, mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).condition_array.get(i)));
				
				for(int i=0;i<mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).action_array.size();i++)
					this.ly_action.addView(createItem(dataManager.actions,mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).action_array.get(i)));
				
				// A single remaining spinner cannot be deleted, so its button is hidden; with two
				// or more it is shown again.
				if(this.ly_condition.getChildCount()==1)
					findViewById(R.id.bt_del_condition).setVisibility(View.INVISIBLE);
				else
					findViewById(R.id.bt_del_condition).setVisibility(View.VISIBLE);
				
				if(this.ly_action.getChildCount()==1)
					findViewById(R.id.bt_del_action).setVisibility(View.INVISIBLE);
				else
					findViewById(R.id.bt_del_action).setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	/**
	 * Builds one spinner whose entries are the translated form of tab, preselecting the entry that
	 * matches the translated value. An empty value leaves the spinner on its first entry.
	 */
	private Spinner createItem(String[] tab, String value)
	{
		Spinner spinner = new Spinner(this);
		
		// updateTactic reads position i of this spinner as position i of dataManager.conditions or
		// dataManager.actions, so translateTab must keep the order and length of tab.
		String[] translatedTab = mDataManager.translateTab(tab);
		String translatedValue = mDataManager.translateString(value);
		
      //Le conteneur d'items
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,translatedTab);
        adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
		
        if(!translatedValue.equals(""))
        	setSelection(spinner,translatedValue);
		
        // Attached after the starting value, so that only a choice rewrites the tactic through
        // updateTactic.
        spinner.setOnItemSelectedListener(this);
		
		return spinner;
	}
	
	
	/**
	 * Scans the adapter for the first item equal to value and selects that index; if none matches,
	 * the selection is left unchanged.
	 */
	private void setSelection(Spinner spin, String value)
	{
		for(int i = 0; i<spin.getAdapter().getCount()  ;i++)
		{
			if(spin.getAdapter().getItem(i).equals(value))
			{
				spin.setSelection(i);
				break;
			}
		}
	}


	@Override
	public void onClick(View source) 
	{
		switch(source.getId())
		{
		// A new spinner starts on entry 0, and updateTactic at once writes that entry into the
		// tactic.
		case R.id.bt_add_condition:
			ly_condition.addView(createItem(dataManager.conditions,""));
    		findViewById(R.id.bt_del_condition).setVisibility(View.VISIBLE);
    		updateTactic();    		
			break;
			
		case R.id.bt_del_condition:
			// The count check keeps at least one spinner. With 3 spinners, a press removes the
			// last one and leaves 2 with the button visible; the next press leaves 1 and hides the
			// button.
			if(ly_condition.getChildCount()>1)
				ly_condition.removeViewAt(ly_condition.getChildCount()-1);
			if(ly_condition.getChildCount()==1)
				findViewById(R.id.bt_del_condition).setVisibility(View.INVISIBLE);
			updateTactic();
			break;
			
		case R.id.bt_add_action:
			ly_action.addView(createItem(dataManager.actions,""));
    		findViewById(R.id.bt_del_action).setVisibility(View.VISIBLE);
    		updateTactic();
			break;
			
		case R.id.bt_del_action:
			if(ly_action.getChildCount()>1)
				ly_action.removeViewAt(ly_action.getChildCount()-1);
			if(ly_action.getChildCount()==1)
				findViewById(R.id.bt_del_action).setVisibility(View.INVISIBLE);
			updateTactic();
			break;
			
		}
	}


	/**
	 * Rebuilds both lists from scratch out of every spinner, in order, mapping each selected
	 * position back to the untranslated dataManager arrays. For example, conditions selected at
	 * positions 2 then 0 give conditions[2] + "," + conditions[0]. The tactic's setup() is called
	 * after both strings are stored.
	 */
	private void updateTactic()
	{
		String condition_list = "";
		
		for(int i=0;i<ly_condition.getChildCount();i++)
		{
			Spinner spin = (Spinner)ly_condition.getChildAt(i);
			// A comma goes before every name except the first, so the list has no leading or
			// trailing separator.
			if(!condition_list.equals("")) 	condition_list += ",";
			condition_list += dataManager.conditions[spin.getSelectedItemPosition()]; 
		}
		mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).condition_list = condition_list;
		
		String action_list = "";
		for(int i=0;i<ly_action.getChildCount();i++)
		{
			Spinner spin = (Spinner)ly_action.getChildAt(i);
			if(!action_list.equals("")) 	action_list += ",";
			action_list += dataManager.actions[spin.getSelectedItemPosition()]; 
		}
		mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).action_list = action_list;

		mDataManager.mTacticListTemp.get(mDataManager.mTacticListTempPosition).setup();
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
	{
		updateTactic();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		// Clearing a selection also rewrites the tactic, so the stored lists always follow the
		// spinners.
		updateTactic();
	}
	

}
