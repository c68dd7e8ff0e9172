/*
 * Holds the views and the last touch x position for one recycled tactic row, plus that row's list
 * position.
 */
package ralsania.ironSoldiers.artificialintelligence;

import android.widget.LinearLayout;
import android.widget.TextView;

public class tacticViewHolder 
{
	public int mPosition=0;
	public float mX = 0;
	public TextView condition_list;
	public TextView action_list;
	public LinearLayout condition_layout;

}
