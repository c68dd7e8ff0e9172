/*
 * Holds coefficient a as a float and b as an int, both set by the constructor.
 */
package ralsania.ironSoldiers.elements;

public class lineEquation {
	public float a = 0;
	public int b = 0;
	
	public lineEquation(float valueA, int valueB) {
		this.a = valueA;
		this.b = valueB;
	}
}
