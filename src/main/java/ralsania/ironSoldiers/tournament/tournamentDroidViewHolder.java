/*
 * Holds one droid row's views plus the position and last touch x that tournamentDroidAdapter
 * records.
 */
package ralsania.ironSoldiers.tournament;

import android.widget.ImageView;
import android.widget.TextView;

public class tournamentDroidViewHolder { 
	public ImageView avatar;
	public TextView nickname;
	public TextView tournament_rank_at_end;
	public TextView rank_progression;
	public TextView credits_progression;
	 
	 public int mPosition=0;
	 public float mX=0;
}
