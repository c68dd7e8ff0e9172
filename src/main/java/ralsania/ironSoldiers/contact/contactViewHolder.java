/*
 * Caches the views of one contact row along with its position and a touch x; contactSearchActivity
 * reads mX to tell checkbox taps from detail taps.
 */
package ralsania.ironSoldiers.contact;

import android.widget.ImageView;
import android.widget.TextView;

public class contactViewHolder {
    public ImageView avatar;    
    public ImageView country;
    public ImageView checkbox;
    public TextView nickname;
    public TextView contact_stats;
    public int mPosition = 0;
    public float mX = 0;
    
    public contactViewHolder() {}
}
