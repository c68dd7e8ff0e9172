package ralsania.ironSoldiers.miniFight;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * This class is used to hold the view objects of every row of the list of fight.
 */

public class miniFightViewHolder {
	// position of the row in the list
	public int mPosition = 0;
	// x position of the last touch on the row
	public float mX = 0;
	// show the nickname
	public TextView nickname;
	// show the status with color
	public TextView display_status;
	// reference to the avatars imageView
	public ImageView avatar;
}
