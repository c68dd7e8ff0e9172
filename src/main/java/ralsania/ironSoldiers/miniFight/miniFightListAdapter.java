package ralsania.ironSoldiers.miniFight;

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
import ralsania.ironSoldiers.elements.miniFight;

/**
 * This class is used to display the list of fights fighted by a Droid.
 */
public class miniFightListAdapter extends ArrayAdapter<miniFight> implements
		View.OnTouchListener {
	// data manager
	private dataManager mDataManager;
	// android context
	private ListActivity mContext;
	// field to receive the inflater for this activity.
	private LayoutInflater mInflater;

	// main data
	// the items to display
	private ArrayList<miniFight> items;

	/**
	 * constructor
	 */
	public miniFightListAdapter(Context context, int textViewResourceId,
			ArrayList<miniFight> items) {
		// call the super constructor
		super(context, textViewResourceId, items);
		// Get data manager
		mDataManager = dataManager.getInstance();
		// save the items
		this.items = items;
		// save the context
		mContext = (ListActivity) context;
		// inflater
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Set the view and the values
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// define the view to display
		View v = convertView;

		// Rows are recycled, so widget lookups and typeface setup run only once per newly inflated
		// row. A reused row gets its holder back from the view tag.
		miniFightViewHolder holder;
		// if the view was not seen before
		if (v == null) {
			// get xml layout
			v = mInflater.inflate(R.layout.row_mini_fight, null);
			// set the view holder class
			holder = new miniFightViewHolder();
			// set text properties
			holder.nickname = (TextView) v.findViewById(R.id.nickname);
			// Typefaces are set here rather than in the XML layout because the fonts are held by
			// the data manager.
			holder.nickname.setTypeface(mDataManager.textFont);
			holder.display_status = (TextView) v
					.findViewById(R.id.display_status);
			holder.display_status.setTypeface(mDataManager.textFont);
			// Set avatar imageview
			holder.avatar = (ImageView) v.findViewById(R.id.iv_avatar);
			// allow tracking on the layout
			v.setOnTouchListener(this);
			// attach the holder to the view
			v.setTag(holder);
		} else {
			// get the holder if the view was already created
			holder = (miniFightViewHolder) v.getTag();
		}
		// position
		holder.mPosition = position;
		// get item
		miniFight item = null;
		// If the list is null, no item is read, and the row keeps whatever text and avatar its
		// recycled view last showed.
		if (this.items != null) {
			// get the current item
			item = this.items.get(position);
		}
		if (item != null) {
			// set text
			holder.nickname.setText(item.nickname);
			holder.display_status.setText(item.display_status);
			holder.display_status.setTextColor(item.display_status_color);
			// load image
			this.mDataManager.mFilemanager.loadImage(
					this.mDataManager.URLAvatars, item.avatar + ".jpg",
					holder.avatar, false);
		}

		return v;
	}

	/**
	 * respond to a touch event
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// get view holder
		miniFightViewHolder holder = (miniFightViewHolder) v.getTag();
		// save the x position of the touch
		holder.mX = event.getX();
		// Returning false leaves the touch unconsumed, so the list's own click and scroll handling
		// still runs. This listener only records the x position in the row's holder.
		return false;
	}
}
