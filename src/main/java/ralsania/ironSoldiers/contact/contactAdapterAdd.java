/*
 * Binds contacts to rows that show the nickname, a fight count and last activity line, the avatar,
 * a country flag, and a checkbox image that reflects each contact's selection value. Rows are
 * recycled by keeping a contactViewHolder in each row's tag. The adapter is also each row's touch
 * listener: it stores the touch x in the holder so a click handler can tell where on the row the
 * tap landed. Images are loaded through the data manager's file manager, by file names built from
 * the contact's avatar and country id.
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

public class contactAdapterAdd extends ArrayAdapter<contact> implements View.OnTouchListener{

	private dataManager mDataManager;
	/**
	 * This is the same list given to the ArrayAdapter superclass, and getView reads it directly,
	 * so changes to it appear after notifyDataSetChanged.
	 */
	private ArrayList<contact> items;
	private ListActivity mContext;
	private LayoutInflater mInflater;

	public contactAdapterAdd(Context context, int textViewResourceId, ArrayList<contact> objects) {
		super(context, textViewResourceId, objects);
		mDataManager = dataManager.getInstance();
        this.items = objects;
        // The context must be a ListActivity; any other Context makes this cast throw
        // ClassCastException.
        mContext = (ListActivity)context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		contactViewHolder holder;
		
		// Views are looked up and fonts set only when a new row is inflated; a recycled row brings
		// them along in its holder.
		if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_contactadd, null);
            
            holder = new contactViewHolder();
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.nickname.setTypeface(mDataManager.textFont);
            holder.contact_stats = (TextView) convertView.findViewById(R.id.contact_stats);
            holder.contact_stats.setTypeface(mDataManager.textFont);            
            holder.avatar = (ImageView)convertView.findViewById(R.id.iv_avatar);
            holder.country = (ImageView)convertView.findViewById(R.id.country);
            holder.checkbox = (ImageView)convertView.findViewById(R.id.checkbox);
            // we set our listener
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
	    // With a null list the row is returned without content, and a position beyond the list
	    // size makes get throw.
	    if (items != null) {
			// we get the item with the position
	    	item = items.get(position);
	    }

	    // if we have an item in this position
	    if (item != null) {

	    	holder.nickname.setText(item.nickname);	    			    	
	    	// Fills the two placeholders with bold values before HTML parsing. A template "_nbr_
	    	// fights" with nbFights 7 becomes "<b>7</b> fights", which shows the 7 in bold.
	    	holder.contact_stats.setText(Html.fromHtml(mContext.getString(R.string.tv_contact_stats).replace("_nbr_", "<b>" + item.nbFights + "</b>").replace("_str_", "<b>" + item.last_activity + "</b>")));

	    	mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, item.avatar + ".jpg", holder.avatar, false);
	    	mDataManager.mFilemanager.loadImage(mDataManager.URLCountries, item.id_country + ".png", holder.country, false);

	    	// Any selection value other than 0 shows the ticked image.
	    	if (item.selection == 0) {
	        	holder.checkbox.setImageResource(R.drawable.checkbox_off);
	        } else {
	        	holder.checkbox.setImageResource(R.drawable.checkbox_on);
	        }
	    }
	    
	    // at the end, we return the view (= convertView)
        return convertView;
	}

	/**
	 * Runs for each touch event on the row. Returning false leaves the event to the row's normal
	 * handling, so the list's click can still happen and read mX.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		contactViewHolder holder = (contactViewHolder) v.getTag();
		holder.mX = event.getX();
		return false;
	}	
	
}
