/*
 * Holds one fight row's views plus the row position and last touch x recorded by
 * tournamentDroidFightAdapter.
 */
package ralsania.ironSoldiers.tournament;

import android.widget.ImageView;
import android.widget.TextView;

public class tournamentDroidFightViewHolder { 
	public ImageView avatar;
	public TextView display_date;
	public TextView display_status;
	public TextView nickname;
	 
	 public int mPosition=0;
	 public float mX=0;
}
