/*
 * Binds each tournament_droid of a list to a row_tournament_droid row. Each row shows a nickname,
 * the end rank and the rank and credits progression, with each progression drawn in its own
 * colour, plus an avatar image loaded through the data manager's file manager. A newly inflated
 * row gets its views looked up once and styled with the text font. A tournamentDroidViewHolder
 * holding those views is stored as the row's tag and read back when the view is recycled. Each
 * call records the row position in the holder, and touches on a row record the last touch x there.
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
import ralsania.ironSoldiers.elements.tournament_droid;

public class tournamentDroidAdapter extends ArrayAdapter<tournament_droid> implements View.OnTouchListener {

     /**
      * getView reads rows from this same list, which is also passed to super.
      */
     private ArrayList<tournament_droid> items;
     private ListActivity mContext;
     private LayoutInflater mInflater;
     
     /**
      * Source of the text font and the file manager used for each row.
      */
     private dataManager mDataManager=dataManager.getInstance();

     public tournamentDroidAdapter(Context context, int textViewResourceId, ArrayList<tournament_droid> items) {
             super(context, textViewResourceId, items);
             this.items = items;
             // Building this adapter with a context that is not a ListActivity throws
             // ClassCastException here.
             mContext=(ListActivity) context;
             mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

     public View getView(int position, View convertView, ViewGroup parent) {
              View v = convertView;
              tournamentDroidViewHolder viewHolder;
              
              // With no view to reuse, the row is inflated and its holder filled; otherwise the
              // holder comes from the tag.
              if (v == null) {
                  v = mInflater.inflate(R.layout.row_tournament_droid, null);
                  viewHolder = new tournamentDroidViewHolder();
                  viewHolder.nickname = (TextView) v.findViewById(R.id.nickname);
                  viewHolder.nickname.setTypeface(mDataManager.textFont);
                  viewHolder.tournament_rank_at_end = (TextView) v.findViewById(R.id.tournament_rank_at_end);
                  viewHolder.tournament_rank_at_end.setTypeface(mDataManager.textFont);
                  viewHolder.rank_progression = (TextView) v.findViewById(R.id.rank_progression);
                  viewHolder.rank_progression.setTypeface(mDataManager.textFont);
                  viewHolder.credits_progression = (TextView) v.findViewById(R.id.credits_progression);
                  viewHolder.credits_progression.setTypeface(mDataManager.textFont);
                  viewHolder.avatar = (ImageView) v.findViewById(R.id.iv_avatar);
                  
                  // The caption labels are styled once and not kept in the holder, since their
                  // text is never set here.
                  TextView tmpView=(TextView) v.findViewById(R.id.ti_rank);
                  tmpView.setTypeface(mDataManager.textFont);
                           
                  tmpView=(TextView) v.findViewById(R.id.ti_credits);
                  tmpView.setTypeface(mDataManager.textFont);
                  
                  // Listener and tag are attached only on inflation; recycled rows already carry
                  // them.
                  v.setOnTouchListener(this);
                  v.setTag(viewHolder);
              } else {
            	  viewHolder = (tournamentDroidViewHolder) v.getTag();
              }

              // Updated on every call, so a recycled row's holder always names the position it
              // currently shows, not the one it was inflated for.
              viewHolder.mPosition=position;
              
              tournament_droid p = null;
              // A null items list leaves p null, and the row keeps whatever it showed before.
              if (items != null) p = items.get(position);

              if (p != null) {
            		                 	  
                  // Set values for droid
                  viewHolder.nickname.setText(p.nickname);
                  viewHolder.tournament_rank_at_end.setText(p.tournament_rank_at_end);
                  viewHolder.rank_progression.setText(p.rank_progression);
                  // The text colour comes from the data item, so each recycling rebinds it along
                  // with the text.
                  viewHolder.rank_progression.setTextColor(p.rank_progression_color);
                  viewHolder.credits_progression.setText(p.credits_progression);
                  viewHolder.credits_progression.setTextColor(p.credits_progression_color);
                  
                  // Load user avatar
                  mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars,""+p.avatar+".jpg",viewHolder.avatar,false);
              }
              
              return v;
     }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Stores the touch x in the row's holder and returns false, so the event is not consumed
        // and list clicks still fire.
        tournamentDroidViewHolder viewHolder = (tournamentDroidViewHolder) v.getTag();
		
		viewHolder.mX=event.getX();
		
		return false;
	}


	
}
