/*
 * Supplies a gallery with a fixed set of avatar thumbnails, each a new 80x80 ImageView whose
 * picture is loaded through the shared dataManager's file manager from its avatar URL base; the
 * background read once in the constructor is reused by every view.
 */
package ralsania.ironSoldiers.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class ImageAdapter extends BaseAdapter {
  private int itemBackground;
  private Context mContext;
  private dataManager mDataManager;

  public ImageAdapter(Context c) {

    mContext = c;

    mDataManager = dataManager.getInstance();

    // ---setting the style---
    TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery1);
    // Reads the first attribute of the Gallery1 styleable, falling back to 0 when unset, in which
    // case getView sets no background.
    itemBackground = a.getResourceId(0, 0);
    a.recycle();
  }

  // ---returns the number of images---
  public int getCount() {
    return 19;
  }

  // ---returns the item at a position---
  public Object getItem(int position) {
    return position;
  }

  // ---returns the ID of an item---
  public long getItemId(int position) {
    return position;
  }

  // ---returns an ImageView view---
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView = new ImageView(mContext);

    // Position is shifted by one, so position 0 loads avatar1.jpg and position 18, the last, loads
    // avatar19.jpg.
    mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, "avatar" + (position + 1) + ".jpg", imageView, false);

    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setLayoutParams(new Gallery.LayoutParams(80, 80));
    imageView.setBackgroundResource(itemBackground);

    return imageView;
  }
}
