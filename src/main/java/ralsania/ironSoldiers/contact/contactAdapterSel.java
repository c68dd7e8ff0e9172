/*
 * Binds contacts to rows that show the nickname, stats, avatar and country flag, using
 * row_contactsel and no checkbox, so a contact's selection value is never drawn here. Rows are
 * reused through a contactViewHolder kept in each row's tag. The adapter also listens for touches
 * and stores the touch x in that holder, ready for whichever click handler reads it. Avatars can
 * be force-loaded once per contact through the refresh_avatar flag, and that flag is cleared on
 * the same bind.
 */
package ralsania.ironSoldiers.contact;

import android.app.ListActivity;
import android.content.Context;
import android.text.Html;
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
import ralsania.ironSoldiers.elements.contact;

public class contactAdapterSel extends ArrayAdapter<contact> implements View.OnTouchListener{

	private dataManager mDataManager;
	/**
	 * This is the list the superclass also holds, read directly by getView, so edits to it appear
	 * after notifyDataSetChanged.
	 */
	private ArrayList<contact> items;
	private ListActivity mContext;
	private LayoutInflater mInflater;

	public contactAdapterSel(Context context, int textViewResourceId, ArrayList<contact> objects) {
		super(context, textViewResourceId, objects);
		mDataManager = dataManager.getInstance();
        this.items = objects;
        // Requires a ListActivity context; any other context makes this cast throw.
        mContext = (ListActivity)context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		contactViewHolder holder;
		
		// Lookups and font setup run only for a newly inflated row; a recycled row reuses the
		// views stored in its holder.
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_contactsel, null);
            
            holder = new contactViewHolder();
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.nickname.setTypeface(mDataManager.textFont);
            holder.contact_stats = (TextView) convertView.findViewById(R.id.contact_stats);
            holder.contact_stats.setTypeface(mDataManager.textFont);            
            holder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
            holder.country = (ImageView)convertView.findViewById(R.id.country);
            convertView.setOnTouchListener(this);
            
            // we record the holder (with all the views in it) to the layout (= convertView)
            convertView.setTag(holder);
        } else {
        	// we get the holder of the view
            holder = (contactViewHolder) convertView.getTag();
        }
	    
		// we record the position to the holder
		holder.mPosition = position;
		
	    contact item = null;
	    // A null list leaves the row unfilled, and a position beyond the list size makes get
	    // throw.
	    if (items != null) {
			// we get the item with the position
	    	item = items.get(position);
	    }

	    // if we have an item in this position
	    if (item != null) {
	    	
	    	// Set on every bind, so a recycled row shows the flag whatever visibility it had
	    	// before.
	    	holder.country.setVisibility(View.VISIBLE);

	    	holder.nickname.setText(item.nickname);	    	
	    	holder.contact_stats.setText(Html.fromHtml(mContext.getString(R.string.tv_contact_stats).replace("_nbr_", "<b>" + item.nbFights + "</b>").replace("_str_", "<b>" + item.last_activity + "</b>")));

	    	// Only the exact string "true" passes true to loadImage, and it then becomes "false",
	    	// so the next redraw loads normally. A null flag would throw here.
	    	if (item.refresh_avatar.equals("true")){
		    	item.refresh_avatar = "false";
		    	mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, item.avatar + ".jpg", holder.avatar, true);
	    	} else {
	    		mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, item.avatar + ".jpg", holder.avatar, false);
	    	}
	    	mDataManager.mFilemanager.loadImage(mDataManager.URLCountries, item.id_country + ".png", holder.country, false);
	    }
	    
	    // at the end, we return the view (= convertView)
        return convertView;
	}

	/**
	 * Records the touch x for each event and returns false, so the row's click handling still goes
	 * ahead.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		contactViewHolder holder = (contactViewHolder) v.getTag();
		holder.mX = event.getX();
		return false;
	}

}
