/*
 * Holds one tournament row's views and the last touch x recorded by tournamentAdapter, without a
 * position field.
 */
package ralsania.ironSoldiers.tournament;

import android.widget.ImageView;
import android.widget.TextView;

public class tournamentViewHolder { 
	public ImageView location_photo;
	public TextView title;
	public TextView display_rank;
	public TextView display_date;
	public TextView credits_played;
	public TextView location_name;
	 
	 public float mX=0;
}
