/*
 * Adapter that shows each location in a ListActivity as a row with a small map image, a name and a
 * fee, reusing recycled rows through a locationViewHolder kept in each row's tag. Each inflated
 * row also registers this adapter as its touch listener, which stores the latest touch x
 * coordinate in that row's holder.
 */
package ralsania.ironSoldiers.challenge;

import android.app.ListActivity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.location;

public class locationAdapter extends ArrayAdapter<location> implements View.OnTouchListener{

    private  dataManager  mDataManager = dataManager.getInstance();
    private		ArrayList<location> items;
    private LayoutInflater mInflater;
    private ListActivity mContext;
    
    public locationAdapter(Context context, int textViewResourceId,	ArrayList<location> items) {
            super(context, textViewResourceId, items);
            this.items = items;
            // The context is cast to ListActivity, so building this adapter from any other kind of
            // context throws ClassCastException.
            mContext=(ListActivity)context;
            mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    		locationViewHolder holder;
        	location item = null;
            View v = convertView;
            
            // A new row is inflated and its holder created only when no recycled view is supplied;
            // a recycled row keeps its holder and touch listener, and only its contents are
            // rebound.
            if (v==null) {
            	v = mInflater.inflate(R.layout.row_locationsel, null);
            	holder = new locationViewHolder();
            	holder.name = (TextView)v.findViewById(R.id.name);
            	holder.name.setTypeface(mDataManager.textFont);
            	holder.fee = (TextView)v.findViewById(R.id.fee);
            	holder.fee.setTypeface(mDataManager.textFont);
            	holder.photo = (ImageView)v.findViewById(R.id.photo);
            	
            	v.setOnTouchListener(this);
            	v.setTag(holder);
            } else {
            	holder = (locationViewHolder) v.getTag();
            }
            // The position is written on every bind because a recycled holder may still carry the
            // position of the row it showed before.
            holder.mPosition = position;
            
            if (items != null) {
            	item = items.get(position);
            }
            
            if (item != null) {
            	// Loads the small map image "map_<photo>_small.jpg"; a fee of 50 is shown as "50
            	// credits".
            	mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/", "map_"+item.photo+"_small.jpg", holder.photo,false);

        		holder.name.setText(item.name);
        		holder.fee.setText(item.fee+" credits");
            }
            return v;

    }
    
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		locationViewHolder holder = (locationViewHolder) v.getTag();
		holder.mX = event.getX();
		// Returning false leaves the touch unconsumed, so the list still handles clicks and
		// scrolling normally.
		return false;
	}
}
