/*
 * Plain record of one weapon's catalogue and ballistic values, with no behaviour of its own.
 * parabolic_coef starts at 100 and bullet_speed at 300; every other number starts at zero.
 */
package ralsania.ironSoldiers.elements;

public class weapon {
	
	
	public int id_weapon = 0;
	public String name_apk ="";
	public String name = "";
	public String avatar = "";
	public int price = 0;
	public int firing_rate = 0;
	public int damage = 0;
	public int score = 0;
	public int parabolic_coef = 100;
	public int bullet_speed = 300;
	public int time_to_explode = 0;
	public int magazine_size = 0;
	public String minimum_rank = "";
	
	public boolean is_beam = false;
	public String selected = "";
}
