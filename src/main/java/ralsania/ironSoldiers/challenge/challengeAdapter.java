/*
 * Draws each challenge of a shared list as a row: nickname, location, date, bet, status in its own
 * colour, avatar and delete box. Rows are recycled. A new row is inflated once, its fonts are set,
 * and a challengeViewHolder is tagged on it. Later calls only rebind the texts and images for the
 * current position. The adapter also listens to touches on each row and stores the x position in
 * the holder, so challengeActivity can tell a tap on the delete box from a tap on the rest of the
 * row.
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
import ralsania.ironSoldiers.elements.challenge;

public class challengeAdapter extends ArrayAdapter<challenge> implements View.OnTouchListener
{
	private dataManager mDataManager=dataManager.getInstance();
    /**
     * The same list object given to ArrayAdapter is read directly in getView, so changes made to
     * it elsewhere show after notifyDataSetChanged.
     */
    private ArrayList<challenge> items;
    private LayoutInflater mInflater; 
    private ListActivity mContext;

    public challengeAdapter(Context context, int textViewResourceId, ArrayList<challenge> items) 
    {
            super(context, textViewResourceId, items);
            this.items = items;
            // The context is cast to ListActivity, so this adapter must be built from a
            // ListActivity, or the constructor throws a ClassCastException.
            mContext = (ListActivity)context;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) 
    {
    	
            View v = convertView;
            final challengeViewHolder holder;
            
            if (v == null) 
            {
                    // A new row gets its fonts, its touch listener and its holder tag only here;
                    // recycled rows already carry all three.
                    v = mInflater.inflate(R.layout.row_challenge, null);
                    
                    holder = new challengeViewHolder();
                    
                    holder.nickname = (TextView) v.findViewById(R.id.nickname);
                    holder.nickname.setTypeface(mDataManager.textFont);
                    holder.location_name = (TextView)v.findViewById(R.id.location_name);
                    holder.location_name.setTypeface(mDataManager.textFont);
                    holder.display_date = (TextView) v.findViewById(R.id.display_date);
                    holder.display_date.setTypeface(mDataManager.textFont);
                    holder.display_bet = (TextView)v.findViewById(R.id.display_bet);
                    holder.display_bet.setTypeface(mDataManager.textFont);
                    holder.display_status = (TextView)v.findViewById(R.id.display_status);
                    holder.display_status.setTypeface(mDataManager.textFont);
                    holder.avatar = (ImageView)v.findViewById(R.id.iv_avatar);
                    holder.checkbox = (ImageView)v.findViewById(R.id.checkbox);

                    
                    TextView ti_date = (TextView)v.findViewById(R.id.ti_date);
                    ti_date.setTypeface(mDataManager.textFont);
                    TextView ti_location = (TextView)v.findViewById(R.id.ti_location);
                    ti_location.setTypeface(mDataManager.textFont);
                    TextView ti_bet = (TextView)v.findViewById(R.id.ti_bet);
                    ti_bet.setTypeface(mDataManager.textFont);
                    TextView ti_status = (TextView)v.findViewById(R.id.ti_status);
                    ti_status.setTypeface(mDataManager.textFont);
                    
                    v.setOnTouchListener(this);
                    v.setTag(holder);
            }
            else
            {
            	holder = (challengeViewHolder) v.getTag();
            }
            // The position is rewritten on every bind, because a recycled holder still carries the
            // position of the row it last showed.
            holder.mPosition=position;
            

            challenge item=null;
            if (items != null) 
            {
                    item = items.get(position);
            }
            if (item != null) 
            {
            	holder.nickname.setText(item.nickname);
            	
            	holder.location_name.setText(item.location_name);
            	holder.display_date.setText(item.display_date);
            	holder.display_bet.setText(item.display_bet);
            	holder.display_status.setText(item.display_status);
            	holder.display_status.setTextColor(item.display_status_color);
            	
            	// The avatar file name is the challenge's avatar value plus ".jpg", loaded from
            	// the dataManager avatar URL into this row's image view.
            	mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars,item.avatar+".jpg", holder.avatar,false);
            	

            	// A selection of 0 shows the "off" delete image; any other value shows the "on"
            	// image.
            	if(item.selection==0)
            		holder.checkbox.setImageResource(R.drawable.delete_off);
            	else
            		holder.checkbox.setImageResource(R.drawable.delete_on);
            		

            }
            return v;
    }

	/**
	 * Records the touch x, relative to the row, into the row's holder. Returning false leaves the
	 * event unconsumed, so the list still delivers the click to onListItemClick.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
        challengeViewHolder tmpHolder = (challengeViewHolder) v.getTag();
        tmpHolder.mX=event.getX();
		return false;
	}
}
