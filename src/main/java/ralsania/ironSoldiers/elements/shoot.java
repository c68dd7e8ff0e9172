/*
 * Replays one projectile along a path of segments. xTo, yTo and timeTo hold the end points and
 * times of the segments. init loads segment currMove, and updateXY interpolates X and Y within it
 * and moves to the next segment once time passes its end. For a curved first segment,
 * calculateParabolicEquation must run after init to set a, c and halfDist, which calculateScale
 * uses to grow scale toward the middle. updateXY does not move beams.
 */
package ralsania.ironSoldiers.elements;

import android.graphics.Point;

import com.stickycoding.rokon.Sprite;

import ralsania.ironSoldiers.mathsTools;

public class shoot {
	public int id_droid = 0;
	public int id_weapon = 0;
	public int time = 0;
	public int damage = 0;
	
	public int xFrom = 0;
	public int yFrom = 0;
	
	public int xTo[];
	public int yTo[];
	public int timeTo[];
	
	public int currxTo = 0;
	public int curryTo = 0;
	public int currTimeTo = 0;
	
	public int lastxFrom = 0;
	public int lastyFrom = 0;
	public int lasttimeFrom = 0;
	
	private int currMove = 0;
	
	public int X = 0;
	public int Y = 0;
	
	public int width = 1;
	public int height = 10;
	
	public int textureIndex = 0;
	
	public String avatar = "";
	
	//parabolic
	public int parabolic_coef = 100; //100 means a straight trajectory
	
	public int time_to_explode = 0;
	public boolean is_beam = false;
	
	public int gapImpact = 12;
	public int gapExplode = 25;
	
	public float scale = 1;
	
	private float a = 1;
	private float c = 1;
	private int halfDist = 10;
	
	public Sprite bulletSprite;
	
	public void init() {
		// Does nothing once currMove runs past the arrays, and xTo must be set before any call.
		// Segments after the first start where the previous one ended and are always straight,
		// because parabolic_coef is reset to 100.
		if (this.xTo.length > this.currMove) {
			if (this.currMove == 0) {
				//start from the origin point
				this.lastxFrom = this.xFrom;
				this.lastyFrom = this.yFrom;
				this.lasttimeFrom = this.time;
				this.scale = 1;
			} else {
				//start from the end of the previous move
				this.lastxFrom = this.currxTo;
				this.lastyFrom = this.curryTo;
				this.lasttimeFrom = this.currTimeTo;
				this.scale = 1;
				this.parabolic_coef = 100;
			}
			this.currxTo = this.xTo[this.currMove];
			this.curryTo = this.yTo[this.currMove];
			this.currTimeTo  = this.timeTo[this.currMove];
		}
	}
	
	/**
	 * Resets only the start point; the target and times keep their current values.
	 */
	public void initFrom() {
		this.lastxFrom = this.xFrom;
		this.lastyFrom = this.yFrom;
	}
	
	public void updateXY(int timeElapsed) {
		if (this.is_beam == false) {
			// - - - - bullet or grenade
			if (timeElapsed == this.time) {
				//start
				this.X = this.lastxFrom;
				this.Y = this.lastyFrom;
			} else if (timeElapsed > this.currTimeTo) {
				//end of the move
				this.X = this.currxTo;
				this.Y = this.curryTo;
				
				// Advancing reloads the next segment at once, so the following frame interpolates
				// from this end point.
				if (currMove+1 < xTo.length) {
					this.currMove++;
					this.init();
				}
			} else {
				// Integer interpolation: going from 0 to 100 between times 0 and 50, an elapsed 25
				// gives X = 100*25/50 = 50. The two times of a segment must differ, or this
				// divides by zero.
				this.X = this.lastxFrom + (this.currxTo - this.lastxFrom) * (timeElapsed-this.lasttimeFrom) / (this.currTimeTo-this.lasttimeFrom);
				this.Y = this.lastyFrom + (this.curryTo - this.lastyFrom) * (timeElapsed-this.lasttimeFrom) / (this.currTimeTo-this.lasttimeFrom);
				if (this.parabolic_coef != 100) {
					calculateScale();
				}
			}
		}
	}
	
	public void calculateParabolicEquation() {
		if (parabolic_coef != 100) {
			// A coefficient of 50 over a distance of 40 gives a = -0.5, halfDist 20 and c =
			// -(int)(-0.5*400) = 200.
			this.a = this.parabolic_coef / -100f;
			halfDist = mathsTools.distanceBetweenTwoPoints(new Point(this.lastxFrom, this.lastyFrom), new Point(this.currxTo, this.curryTo)) / 2;
			this.c = (int) (this.a * halfDist*halfDist); 
			this.c = -this.c;
		}
	}
	
	private void calculateScale() {
		int n = mathsTools.distanceBetweenTwoPoints(new Point(this.lastxFrom, this.lastyFrom), new Point(this.X, this.Y));
		// n is the signed distance from the middle of the path. With a -0.5 and c 200, the start
		// has n -20, giving (int)(0)/200+1 = 1; the middle has n 0, giving 200/200+1 = 2.
		n = n - halfDist;
		this.scale =  (int) (this.a*n*n + this.c ) / this.c+1;
	}
	
	@SuppressWarnings("unused")
	private String printTab(int[] tab) {
		String ret = "";
		for (int n=0; n < tab.length; n++) {
			ret = ret + tab[n] + " ";
		}
		return ret;
	}
}
