/*
 * Binds each tournament of a list to a row_tournament row showing title, rank, date, credits
 * played, location name and a small map image loaded through the data manager's file manager. Rows
 * are recycled. A newly inflated row has its views looked up once and the text font applied. A
 * tournamentViewHolder holding those views is then stored as the row's tag, and later calls with a
 * recycled view read the holder back instead of searching again. Every new row also gets this
 * adapter as its touch listener, which records the last touch x in the row's holder.
 */
package ralsania.ironSoldiers.tournament;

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
import ralsania.ironSoldiers.elements.tournament;

public class tournamentAdapter extends ArrayAdapter<tournament> implements View.OnTouchListener {

     /**
      * The same list is passed to super; getView reads rows from this reference, not from
      * ArrayAdapter's accessors.
      */
     private ArrayList<tournament> items;
     private ListActivity mContext;
     private LayoutInflater mInflater;
     
     /**
      * Fonts and the file manager used for every row are read from this singleton.
      */
     private dataManager mDataManager=dataManager.getInstance();

     public tournamentAdapter(Context context, int textViewResourceId, ArrayList<tournament> items) {
             super(context, textViewResourceId, items);
             this.items = items;
             // The context must be a ListActivity; any other Context makes this cast throw
             // ClassCastException.
             mContext=(ListActivity) context;
             mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     public View getView(int position, View convertView, ViewGroup parent) {
              View v = convertView;
              tournamentViewHolder viewHolder;
              
              // A null convertView means there is no row to reuse, so a new one is inflated and
              // its holder built.
              if (v == null) {
                  v = mInflater.inflate(R.layout.row_tournament, null);
                  viewHolder = new tournamentViewHolder();
                  viewHolder.title = (TextView) v.findViewById(R.id.title);
                  viewHolder.title.setTypeface(mDataManager.textFont);
                  viewHolder.display_rank = (TextView) v.findViewById(R.id.display_rank);
                  viewHolder.display_rank.setTypeface(mDataManager.textFont);
                  viewHolder.display_date = (TextView) v.findViewById(R.id.display_date);
                  viewHolder.display_date.setTypeface(mDataManager.textFont);
                  viewHolder.credits_played = (TextView) v.findViewById(R.id.credits_played);
                  viewHolder.credits_played.setTypeface(mDataManager.textFont);
                  viewHolder.location_name = (TextView) v.findViewById(R.id.location_name);
                  viewHolder.location_name.setTypeface(mDataManager.textFont);
                  
                  // These caption labels are only styled here and are not kept in the holder,
                  // since getView never changes their text.
                  TextView tmpView=(TextView) v.findViewById(R.id.ti_date);
                  tmpView.setTypeface(mDataManager.textFont);
                           
                  tmpView=(TextView) v.findViewById(R.id.ti_location);
                  tmpView.setTypeface(mDataManager.textFont);
                   
                  tmpView=(TextView) v.findViewById(R.id.ti_bet);
                  tmpView.setTypeface(mDataManager.textFont);
                   
                  tmpView=(TextView) v.findViewById(R.id.ti_rank);
                  tmpView.setTypeface(mDataManager.textFont);
                  
                  viewHolder.location_photo = (ImageView) v.findViewById(R.id.iv_location_photo);
                  
                  // The touch listener and tag are set only on new rows; a recycled row keeps both
                  // from when it was first inflated.
                  v.setOnTouchListener(this);
                  v.setTag(viewHolder);
              } else {
            	  viewHolder = (tournamentViewHolder) v.getTag();
              }

              tournament p = null;
              // If items is null, p stays null and the row is returned unbound, showing either the
              // fresh layout or a recycled row's old values.
              if (items != null) p = items.get(position);

              if (p != null) {
            		 
                  // The small map name is built from location_photo; for example, a value of 12
                  // loads "map_12_small.jpg" from URLAssets plus "/maps/".
                  mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/",
        		  			 "map_"+p.location_photo+"_small.jpg",viewHolder.location_photo,false);
                  viewHolder.title.setText(p.title);
                  viewHolder.display_rank.setText(p.display_rank);
                  viewHolder.display_date.setText(p.display_date);
                  viewHolder.credits_played.setText(p.credits_played);
                  viewHolder.location_name.setText(p.location_name);
              }
              
              return v;
     }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Reads the holder from the tag set at inflation and stores the touch x; returning false
        // leaves the event unconsumed, so the list's own click handling still runs.
        tournamentViewHolder viewHolder = (tournamentViewHolder) v.getTag();
		
		viewHolder.mX=event.getX();
		
		return false;
	}


	
}
