package ralsania.ironSoldiers;

import android.graphics.Point;

import ralsania.ironSoldiers.elements.lineEquation;

/**
 * Static Class
 *
 */
public class mathsTools {
	/**
	 * Calculate Direction Angle between two point
	 * @param p1
	 * @param p2
	 * @return angle
	 */
	public static float calculateAngle(Point p1, Point p2) {
		// Angle measured from the +y direction toward +x. For p1=(0,0): p2=(10,10) gives 45,
		// p2=(10,-10) gives 135, p2=(-10,-10) gives 225.
		int c1 = Math.abs((p1.x-p2.x));
		int c2 = Math.abs((p1.y-p2.y));
		
		// Equal y values make this double division Infinity, so atan gives 90. Identical points
		// give NaN.
		double tan = 1f*c1/c2;
		double deg = Math.toDegrees(Math.atan(tan));
		float ang = (float)deg;
		
		if(p1.y<p2.y && p1.x>p2.x) {
			ang = 360-ang;
		}
	    // When x values are equal, neither branch changes the angle.
	    if(p1.y>p2.y) {
	    	if(p1.x<p2.x) {
	    		ang = 180-ang;
	    	}
	    	if(p1.x>p2.x) {
	    		ang = 180+ang;
	    	}
	    }
		return ang;
	}
	
	/**
	 * Horizontal symetry
	 * @param ang
	 * @return symetry angle
	 */
	public static float horizontalSymetyAngle(float ang) {
		// Exact 0, 90, 180, 270 and values outside 0..360 return 0. Examples: 30 gives 150, 200
		// gives 340, 300 gives 240.
		if(0<ang && ang<90) {
			return 180 - ang;
		} else if(90<ang && ang<180) {
			return 180 - ang;
		} else if(180<ang && ang<270) {
			return 360 - (ang - 180);
		} else if(270<ang && ang<360) {
			return 360 - ang + 180;
		}
		return 0;
	}
	
	/**
	 * Difference angle
	 * @param ang1
	 * @param ang2
	 * @return difference angle
	 */
	public static float differenceAngle(float ang1, float ang2) {
		// Signed turn from ang1 to ang2, taking the short way across 0/360: 350 to 10 is 20, and
		// 10 to 350 is -20.
		float diffAngle = ang2-ang1; //default
		if(ang1>270 && ang2<90) {
			diffAngle = 360 - ang1 + ang2;
		} 
		if(ang2>270 && ang1<90) {
			diffAngle = -ang1 - (360 - ang2);
		}
		return diffAngle;
	}
	/**
	 * Calculate distance between two point
	 * @param p1
	 * @param p2
	 * @return rounded distance
	 */
	public static int distanceBetweenTwoPoints(Point p1, Point p2) {
		int dx = Math.abs(p2.x - p1.x);
		int dy = Math.abs(p2.y - p1.y);
		// Squares are int, so coordinate differences above 46340 overflow.
		return (int)Math.round(Math.sqrt(dx*dx+dy*dy));
	}
	
	/**
	 * Calculate linear equation with two point
	 * @param p1
	 * @param p2
	 * @return LineEquation a b
	 */
	public static lineEquation lineEquationWithTwoPoints(Point p1, Point p2) {
		//aX+b = Y (d)
		//b = -aX + Y
		float a1 = 1f*(p2.y-p1.y)/(p2.x-p1.x);
		// For (0,1) and (2,4), a = 1.5 and b = 1. b is truncated toward zero, and equal x values
		// make a infinite.
		int b1 = (int)(-a1*p1.x + p1.y);
		return new lineEquation(a1, b1);
	}
	
	/**
	 * a1= -1/a2
	 * b1= Y1 - a1*X1
	 * @param p1
	 * @param d
	 * @return line equation
	 */
	public static lineEquation lineEquationWithOnePointAndPerpendicularLine(Point p1, lineEquation d) {
		
		//aX+b = Y (d)
		//b = -aX + Y
		float a2 = -1/d.a;
		// A horizontal d (a = 0) makes a2 infinite. b2 is truncated toward zero.
		int b2 = (int)(p1.y-p1.x*a2);
		return new lineEquation(a2, b2);
	}
	
	/**
	 * Find a point in accordance with a line's equation
	 * @param d line's equation
	 * @param x1
	 * @return p1
	 */
	public static Point pointOfLine(lineEquation d, int x1) {
		// y is truncated toward zero.
		int y1 = (int)(d.a*x1+d.b);

		return new Point(x1, y1);	
	}
	
	/**
	 * Determin the point of intersection between une circle and line
	 * If minX, the intersection with the smaller X is returned, otherwise the one with the bigger X
	 * Returns (-1,-1) if there is no intersection
	 * @param p1
	 * @param p2
	 * @param cent center
	 * @param r (Radius)
	 * @param minX
	 * @return point of intersection
	 */
	public static Point calculateLineAndCircleIntersection(Point p1, Point p2, Point cent, int r, boolean minX) {
	    long X1=p1.x;
	    long Y1=p1.y;
	    long X2=p2.x;
	    long Y2=p2.y;
	    long Xc=cent.x;
	    long Yc=cent.y;
	    
	    Point ret = new Point();
	    ret.x = -1;
	    ret.y = -1;
	    
	    // The line is p1 + k*(p2-p1), and a, b, c are the quadratic in k. k is not limited to
	    // 0..1, so points beyond the segment are returned.
	    long a=(X2-X1)*(X2-X1)+(Y2-Y1)*(Y2-Y1);
	    long b=2*((X2-X1)*(X1-Xc)+(Y2-Y1)*(Y1-Yc));
	    long c=Xc*Xc+Yc*Yc+X1*X1+Y1*Y1-2*(Xc*X1+Yc*Y1)-r*r;
	    
	    long determin=b*b-4*a*c;
	    
	    // A tangent (determin = 0), no crossing, or p1 equal to p2 (a = b = 0) all return (-1,-1).
	    if (determin>0) {
	    	//// equation ////
	    	double k1 = (-b-Math.sqrt(determin))/(2*a);
	    	double k2 = (-b+Math.sqrt(determin))/(2*a);

	    	int kx1 = (int)Math.round(X1+k1*(X2-X1));
	    	int ky1 = (int)Math.round(Y1+k1*(Y2-Y1));
	    	int kx2 = (int)Math.round(X1+k2*(X2-X1));
	    	int ky2 = (int)Math.round(Y1+k2*(Y2-Y1));
	    	
	    	if(minX) {
	    		if(kx1<kx2) {
	    			ret.x = kx1;
	    			ret.y = ky1;
	    		} else {
	    			ret.x = kx2;
	    			ret.y = ky2;
	    		}
	    	} else {
	    		if(kx1<kx2) {
	    			ret.x = kx2;
	    			ret.y = ky2;
	    		} else {
	    			ret.x = kx1;
	    			ret.y = ky1;
	    		}
	    	}
	    }
        return ret;
	}
	
	/**
	 * Find intersection between two Circle
	 * 1: X1<X2
	 * 2: X1>X2
	 * 3: Y1<Y2
	 * 4: Y1>Y2
	 * Returns (-1,-1) if there is no intersection
	 * @param V1 center of the first circle
	 * @param r1 radius of the first circle
	 * @param V2 center of the second circle
	 * @param r2 radius of the second circle
	 * @param flag
	 * @return Point intersection
	 */
	public static Point calculateCircleAndCircleIntersection(Point V1, int r1, Point V2, int r2, int flag) {
		double kx1 = -1;
		double ky1 = -1;
		double kx2 = -1;
		double ky2 = -1;
		
	    int x=-1;
	    int y=-1;
		
	    // Subtracting the circle equations gives the common chord y = bx - dx*x. This needs
	    // different y centres, otherwise the result is (-1,-1).
	    if(V1.y!=V2.y) {
			float dx = 1f*(V1.x-V2.x)/(V1.y-V2.y);
			float bx = (r2*r2-r1*r1-V2.x*V2.x+V1.x*V1.x-V2.y*V2.y+V1.y*V1.y)*1f/(2*(V1.y-V2.y));
			
			float a = dx*dx+1;
			float b = 2*V1.y*dx-2*bx*dx-2*V1.x;
			float c = V1.x*V1.x+V1.y*V1.y+bx*bx-r1*r1-2*V1.y*bx;
			// c is scaled here so determin is b*b-4ac.
			c = 4*a*c;
			float determin=b*b-c;
			
		    if (determin>0) {
		    	//// equation ////
		    	kx1 = (-b-Math.sqrt(determin))/(2*a);
		    	ky1 = bx-dx*kx1;
		    	kx2 = (-b+Math.sqrt(determin))/(2*a);
		    	ky2 = bx-dx*kx2;
		    	
		    	// 1 For X
		    	if(flag==1) { //X1<X2
		    		if(kx1<kx2) {
		    			x = Math.round((float)kx1);
		        		y = Math.round((float)ky1);
		    		} else {
		    			x = Math.round((float)kx2);
		        		y = Math.round((float)ky2);
		    		}
		    	}
		    	
		    	// 2
		    	if(flag==2) { //X1>X2
		    		if(kx1<kx2) {
		    			x = Math.round((float)kx2);
		        		y = Math.round((float)ky2);
		    		} else {
		    			x = Math.round((float)kx1);
		        		y = Math.round((float)ky1);
		    		}
		    	}
		    	
		    	// 3 For Y
		    	if(flag==3) { //Y1<Y2
		    		if(ky1<ky2) {
		    			x = Math.round((float)kx1);
		        		y = Math.round((float)ky1);		    			
		    		} else {
		    			x = Math.round((float)kx2);
		        		y = Math.round((float)ky2);		    			
		    		}
		    	}
		    	
		    	// 4
		    	if(flag==4) { //Y1>Y2
		    		if(ky1<ky2) {
		    			x = Math.round((float)kx2);
		        		y = Math.round((float)ky2);		    			
		    		} else {
		    			x = Math.round((float)kx1);
		        		y = Math.round((float)ky1);		    			
		    		}
		    	}
		    }
	    }
	    return new Point(x, y);
	}
}
