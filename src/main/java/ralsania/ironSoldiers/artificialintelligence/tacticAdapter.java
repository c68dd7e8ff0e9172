/*
 * Draws each tactic of a list as a row from row_tactic, with its display condition text, display
 * action text and fixed if/do labels in the shared text font from dataManager. Rows are recycled
 * through a tacticViewHolder kept in the row's tag. The background of the condition area marks
 * whether the tactic is selected. A touch listener records each touch x position in the row's
 * holder and returns false, so the list still receives the click.
 */
package ralsania.ironSoldiers.artificialintelligence;

import android.app.ListActivity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.tactic;

public class tacticAdapter extends ArrayAdapter<tactic> implements View.OnTouchListener {
	private LayoutInflater mInflater;
	private ArrayList<tactic> items;
	private ListActivity mContext;
	private dataManager mDataManager;

	public tacticAdapter(Context context, int textViewResourceId, ArrayList<tactic> items) {
		super(context, textViewResourceId, items);
		mDataManager = dataManager.getInstance();
		this.items = items;
		// The context must be a ListActivity, otherwise this cast throws ClassCastException.
		this.mContext = (ListActivity) context;
        mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
       
        View v = convertView;
        tacticViewHolder holder;
        
        // Lookups and typefaces are done once per inflated row; a recycled row reuses the holder
        // from its tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.row_tactic, null);
            holder = new tacticViewHolder();
            
            holder.condition_list = (TextView) v.findViewById(R.id.condition_list);
            holder.condition_list.setTypeface(mDataManager.textFont);
            
            holder.condition_layout = (LinearLayout) v.findViewById(R.id.condition_layout);
            
            holder.action_list = (TextView) v.findViewById(R.id.action_list);
            holder.action_list.setTypeface(mDataManager.textFont);
            

            // The if and do labels are only styled here and not kept in the holder, since nothing
            // changes them per row.
            TextView t = (TextView) v.findViewById(R.id.if_txt);
            t.setTypeface(mDataManager.textFont);
            
            t = (TextView) v.findViewById(R.id.do_txt);
            t.setTypeface(mDataManager.textFont);
            
            v.setOnTouchListener(this);
            v.setTag(holder);
        }
        else {
            holder = (tacticViewHolder)v.getTag();
        }

        // Updated on every bind because a recycled row may now show a different position.
        holder.mPosition = position;
        tactic item = null;
        if (items != null) item = items.get(position);
        
        if (item != null) {
        	// Only a selection of exactly 1 gets the highlighted background; 0 or any other value
        	// gets the normal one. That one is set explicitly because a recycled row may still
        	// carry the highlight.
        	if (item.selection==1) {
        		holder.condition_layout.setBackgroundResource(R.drawable.tactic_background_2);
        	}
        	else {
        		holder.condition_layout.setBackgroundResource(R.drawable.tactic_background);
        	}
        	holder.condition_list.setText(item.condition_list_display);
        	holder.action_list.setText(item.action_list_display);
        	
        }

        return v;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tag is the holder set when the row was inflated, so every row with this listener has
		// one.
		tacticViewHolder holder = (tacticViewHolder)v.getTag();
		holder.mX = event.getX();
		return false; // indicate event was not handled
	}
	
}
