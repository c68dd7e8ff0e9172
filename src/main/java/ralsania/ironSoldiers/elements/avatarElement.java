/*
 * Holds one drawable avatar part: its bitmap, box, kind and a saved copy of its position. setup
 * copies x and y into tmp_x and tmp_y, and touch hit-tests a point against the box.
 */
package ralsania.ironSoldiers.elements;

import android.graphics.Bitmap;

public class avatarElement {
	public Bitmap bmp;
	
	public String id_avatar_element = "";
	public String element = "";
	public float x = 0;
	public float y = 0;
	public float width = 0;
	public float height = 0;
	public String type = "";
	
	public float tmp_x = 0;
	public float tmp_y = 0;
	
	public void setup() {
		this.tmp_x = this.x;
		this.tmp_y = this.y;
	}

	/**
	 * Edges count as a miss: with x 10 and width 20, only touch x values strictly between 10 and
	 * 30 hit.
	 */
	public boolean touch(float x, float y) {
		// verification si l'element a ete touche
		if (x > this.x && x < (this.x + this.width) && y > this.y && y < (this.y + this.height)) {
			return true;
		} else {
			return false;
		}
	}
}
