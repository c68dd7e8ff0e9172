/*
 * View cache for one locationAdapter row, plus that row's list position and the x coordinate of
 * its last touch.
 */
package ralsania.ironSoldiers.challenge;

import android.widget.ImageView;
import android.widget.TextView;

public class locationViewHolder {
      
      public 	ImageView 	photo;
      public 	TextView 	name;
      public 	TextView 	fee;
      public int 			mPosition=0;
      public 	float 		mX=0;


}
