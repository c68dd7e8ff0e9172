/*
 * Caches one challenge row's views, its list position, and mX, the last touch x that
 * challengeAdapter writes and challengeActivity reads.
 */
package ralsania.ironSoldiers.challenge;

import android.widget.ImageView;
import android.widget.TextView;

public class challengeViewHolder 
{
	public int mPosition=0;
	public float mX=0;
	public TextView nickname;
	public TextView location_name;
	public TextView display_date;	
	public TextView display_bet;	
	public TextView display_status;
	public ImageView avatar;
	public ImageView checkbox;
}
