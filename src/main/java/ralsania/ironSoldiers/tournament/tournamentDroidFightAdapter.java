/*
 * Binds each tournament_droid_fight of a list to a row_tournament_droid_fight row. Each row shows
 * a nickname, a date and a status drawn in the item's own status colour, plus an avatar loaded
 * through the data manager's file manager. New rows have their views found once, styled with the
 * text font, and kept in a tournamentDroidFightViewHolder stored as the row's tag. Recycled rows
 * reuse that holder. Each call records the current position in the holder, and touches record the
 * last x.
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
import ralsania.ironSoldiers.elements.tournament_droid_fight;

public class tournamentDroidFightAdapter extends ArrayAdapter<tournament_droid_fight> implements View.OnTouchListener {

     /**
      * Shared with super; getView indexes this reference directly.
      */
     private ArrayList<tournament_droid_fight> items;
     private ListActivity mContext;
     private LayoutInflater mInflater;
     
     private dataManager mDataManager=dataManager.getInstance();

     public tournamentDroidFightAdapter(Context context, int textViewResourceId, ArrayList<tournament_droid_fight> items) {
             super(context, textViewResourceId, items);
             this.items = items;
             // Throws ClassCastException if the context is not a ListActivity.
             mContext=(ListActivity) context;
             mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     public View getView(int position, View convertView, ViewGroup parent) {
              View v = convertView;
              tournamentDroidFightViewHolder viewHolder;
              
              // Only a new row is inflated and has its views looked up; a recycled one returns its
              // holder from the tag.
              if (v == null) {
                  v = mInflater.inflate(R.layout.row_tournament_droid_fight, null);
                  viewHolder = new tournamentDroidFightViewHolder();
                  viewHolder.nickname = (TextView) v.findViewById(R.id.nickname);
                  viewHolder.nickname.setTypeface(mDataManager.textFont);
                  viewHolder.display_date = (TextView) v.findViewById(R.id.display_date);
                  viewHolder.display_date.setTypeface(mDataManager.textFont);
                  viewHolder.display_status = (TextView) v.findViewById(R.id.display_status);
                  viewHolder.display_status.setTypeface(mDataManager.textFont);
                  viewHolder.avatar = (ImageView) v.findViewById(R.id.iv_avatar);
                  
                  // Set only once per inflated row; reused rows keep this listener and tag.
                  v.setOnTouchListener(this);
                  v.setTag(viewHolder);
              } else {
            	  viewHolder = (tournamentDroidFightViewHolder) v.getTag();
              }

              // Rewritten on each bind so a reused row's holder matches the position now shown.
              viewHolder.mPosition=position;
              
              tournament_droid_fight p = null;
              // If items is null, p is null and the row is returned without new values.
              if (items != null) p = items.get(position);

              if (p != null) {
                  // Set values for droid
                  viewHolder.nickname.setText(p.nickname);
                  viewHolder.display_date.setText(p.display_date);
                  viewHolder.display_status.setText(p.display_status);
                  // The status colour is set from each item, so recycled rows do not keep an
                  // earlier item's colour.
                  viewHolder.display_status.setTextColor(p.display_status_color);
                  
                  // Load user avatar
                  mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars,""+p.avatar+".jpg",viewHolder.avatar,false);
              }
              
              return v;
     }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Records the touch x in the tag's holder; returning false lets the list still handle the
        // click.
        tournamentDroidFightViewHolder viewHolder = (tournamentDroidFightViewHolder) v.getTag();
		
		viewHolder.mX=event.getX();
		
		return false;
	}


	
}
