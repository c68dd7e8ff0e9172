/*
 * Binds a list of addItem entries to rows inflated from row_add, showing each entry's title and
 * description in the shared text font from the dataManager singleton. Rows are recycled through an
 * addViewHolder stored as the row's tag. A touch listener writes the touch x position into that
 * holder before the list handles the event.
 */
package ralsania.ironSoldiers.addListElement;

import android.app.ListActivity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.addItem;

public class addAdapter extends ArrayAdapter<addItem> implements View.OnTouchListener {
	private LayoutInflater mInflater;
	private ArrayList<addItem> items;
	private ListActivity mContext;
	private dataManager mDataManager;

	/**
	 * The context is cast to ListActivity, so passing any other kind of Context throws
	 * ClassCastException here.
	 */
	public addAdapter(Context context, int textViewResourceId, ArrayList<addItem> items) {
		super(context, textViewResourceId, items);
		mDataManager = dataManager.getInstance();
		this.items = items;
		this.mContext = (ListActivity) context;
        mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
       
        View v = convertView;
        addViewHolder holder;
        
        // Inflation, view lookups and typeface setup run only for a new row; a recycled
        // convertView already carries its holder in its tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.row_add, null);
            holder = new addViewHolder();
            
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.title.setTypeface(mDataManager.textFont);
            
            holder.description = (TextView) v.findViewById(R.id.description);
            holder.description.setTypeface(mDataManager.textFont);
            
            v.setOnTouchListener(this);
            v.setTag(holder);
        }
        else {
            holder = (addViewHolder)v.getTag();
        }

        // Set on every bind because a recycled row may now show a different position than the one
        // it was created for.
        holder.mPosition = position;
        addItem o = null;
        // With a null list the row keeps whatever text it last showed.
        if (items != null) o = items.get(position);
        
        if (o != null) {

        	holder.title.setText(o.title);
        	holder.description.setText(o.description);
        }

        return v;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		addViewHolder mHolder = (addViewHolder)v.getTag();
		mHolder.mX = event.getX();
		return false; // indicate event was not handled
	}
	
}
