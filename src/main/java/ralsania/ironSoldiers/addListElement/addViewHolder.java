package ralsania.ironSoldiers.addListElement;

import android.widget.TextView;

public class addViewHolder {
	/**
	 * Stores the list position for which the current view was created.
	* */
	public int mPosition = 0;
	
	
	/**
	 * X of the last touch on this row, set by the adapter's touch listener.
	 */
	public float mX = 0;
	public TextView title;
	public TextView description;
	
	
}
