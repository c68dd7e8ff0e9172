/*
 * Binds contacts to rows that show the nickname, stats, avatar, country flag and a delete image;
 * contactActivity uses this adapter for its contact section. Each row keeps a contactViewHolder in
 * its tag for reuse and reports its touch x into that holder. contactActivity compares that value
 * with the row width to decide whether a click hit the delete area. A contact whose refresh_avatar
 * is "true" has its avatar loaded once with the last loadImage argument set to true, and the flag
 * is then reset.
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

public class contactAdapterDel extends ArrayAdapter<contact> implements View.OnTouchListener{

	private dataManager mDataManager;
	private ArrayList<contact> items;
	private ListActivity mContext;
	private LayoutInflater mInflater;

	/**
	 * objects is kept both by the superclass and in items, so contactActivity's shared contact
	 * list is what each row reads.
	 */
	public contactAdapterDel(Context context, int textViewResourceId, ArrayList<contact> objects) {
		super(context, textViewResourceId, objects);
		mDataManager = dataManager.getInstance();
        this.items = objects;
        // The context must be a ListActivity, or this cast throws ClassCastException.
        mContext = (ListActivity)context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		contactViewHolder holder;
		
		if (convertView == null) {
            // Inflates row_contactdel, the same layout id that contactActivity passes to the
            // superclass.
            convertView = mInflater.inflate(R.layout.row_contactdel, null);
            
            holder = new contactViewHolder();
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.nickname.setTypeface(mDataManager.textFont);
            holder.contact_stats = (TextView) convertView.findViewById(R.id.contact_stats);
            holder.contact_stats.setTypeface(mDataManager.textFont);            
            holder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
            holder.country = (ImageView)convertView.findViewById(R.id.country);
            holder.checkbox = (ImageView)convertView.findViewById(R.id.checkbox);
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
	    // With a null list the row is returned empty, and a position past the end makes get throw.
	    if (items != null) {
			// we get the item with the position
	    	item = items.get(position);
	    }

	    // if we have an item in this position
	    if (item != null) {
	    	
	    	// The country and delete images are made visible on every bind, so a recycled row
	    	// shows them whatever state it had before.
	    	holder.country.setVisibility(View.VISIBLE);
	    	holder.checkbox.setVisibility(View.VISIBLE);

	    	holder.nickname.setText(item.nickname);	    	
	    	// Replaces _nbr_ and _str_ with bold values, for example nbFights 3 becomes
	    	// "<b>3</b>", then parses the result as HTML.
	    	holder.contact_stats.setText(Html.fromHtml(mContext.getString(R.string.tv_contact_stats).replace("_nbr_", "<b>" + item.nbFights + "</b>").replace("_str_", "<b>" + item.last_activity + "</b>")));

	    	// Only the exact string "true" takes the forced load; any other value takes the plain
	    	// one. A null refresh_avatar would make equals throw.
	    	if (item.refresh_avatar.equals("true")){
		    	// The flag is reset before loading, so later redraws of this contact pass false
		    	// and the forced load happens once for each "true".
		    	item.refresh_avatar = "false";
		    	mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, item.avatar + ".jpg", holder.avatar, true);
	    	} else {
	    		mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, item.avatar + ".jpg", holder.avatar, false);
	    	}

	    	mDataManager.mFilemanager.loadImage(mDataManager.URLCountries, item.id_country + ".png", holder.country, false);

	    	// A nonzero selection, which contactActivity sets when the delete area is tapped,
	    	// shows the marked delete image.
	    	if (item.selection == 0) {
	        	holder.checkbox.setImageResource(R.drawable.delete_off);
	        } else {
	        	holder.checkbox.setImageResource(R.drawable.delete_on);
	        }
	    }
	    
	    // at the end, we return the view (= convertView)
        return convertView;
	}

	/**
	 * Stores the row-relative x of each touch and returns false, so the row's click still reaches
	 * the list and can read mX.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		contactViewHolder holder = (contactViewHolder) v.getTag();
		holder.mX = event.getX();
		return false;
	}

}
