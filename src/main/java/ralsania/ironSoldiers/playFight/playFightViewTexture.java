/*
 * Builds every sprite for the fight screen and packs them into one 1024x1024 atlas, exposed
 * through public static fields. It reads the location, the fight's weapons and shoots, and both
 * avatar names from the dataManager singleton, so these must be set before load() is called. It
 * also copies each weapon's trajectory data into the shoots that use it. Weapon textures go into
 * the atlas largest area first, with biggestAreaIndex picking each next one, and the atlas is
 * completed only after the last insert.
 */
package ralsania.ironSoldiers.playFight;

import android.graphics.Bitmap;
import android.util.Log;

import com.stickycoding.rokon.Texture;
import com.stickycoding.rokon.TextureAtlas;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.shoot;
import ralsania.ironSoldiers.elements.weapon;

public class playFightViewTexture {
	
	public static TextureAtlas atlas;
		
	public static Texture backgroundTexture;
	public static Texture finalExplosionTexture;
	
	/**
	 * These lists run parallel to mFight.weapons: entry i of each holds a sprite for weapon i,
	 * because load() adds one of each per weapon in list order.
	 */
	public static ArrayList<Texture> bulletTexture;
	public static ArrayList<Texture> cannonTexture;
	public static ArrayList<Texture> sparkTexture;
	public static ArrayList<Texture> explosionTexture;
	
	public static Texture brokenRobotTexture;
	
	public static Texture player1AvatarTexture, player2AvatarTexture;
	public static Texture player1Texture, player2Texture;
	public static Texture health1Texture, health2Texture;
	public static Texture scoreframeTexture;
	
	public static void load() {		
		final dataManager mDataManager = dataManager.getInstance();

		//creation of the texturetatlas in 1024x1024
		atlas = new TextureAtlas(64, mDataManager.filter, mDataManager.wrap, mDataManager.environementMode, 1024, 1024);

		// The background file name comes from the location photo, e.g. photo london gives
		// field_london.jpg.
		backgroundTexture = new Texture(mDataManager.mFilemanager.loadBitmap("field_" + mDataManager.mLocation.photo + ".jpg"), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode);
		atlas.insert(backgroundTexture);
		
		//explosion in all place
		finalExplosionTexture = new Texture("sprites/explosion.png", 4, 4);
		atlas.insert(finalExplosionTexture);
		
		//textures of each weapon
		bulletTexture = new ArrayList<Texture>();  
		cannonTexture = new ArrayList<Texture>();
		sparkTexture = new ArrayList<Texture>();
		explosionTexture = new ArrayList<Texture>();
		
		ArrayList<Texture> atlasTexture = new ArrayList<Texture>();

		for(int i=0; i<mDataManager.mFight.weapons.size(); i++) {
			weapon w = mDataManager.mFight.weapons.get(i);

			Texture bulletT;
			
			// Beam bullets get a 2 by 1 tile grid, like the 5 by 1 spark and 4 by 4 explosion
			// sheets below; other bullets are a single image.
			if(w.is_beam) {
				bulletT = new Texture(mDataManager.mFilemanager.loadBitmap("bullet_" + w.id_weapon + ".png", R.drawable.bullet_1), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode, 2, 1);				
			} else 
				bulletT = new Texture(mDataManager.mFilemanager.loadBitmap("bullet_" + w.id_weapon + ".png", R.drawable.bullet_1), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode);

			bulletTexture.add(bulletT);
			// Each weapon texture also goes into atlasTexture, so that it is inserted later in
			// size order rather than now.
			atlasTexture.add(bulletT);
	
			Texture cannonT = new Texture(mDataManager.mFilemanager.loadBitmap("cannon_" + w.id_weapon + ".png", R.drawable.cannon_1), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode);				
			cannonTexture.add(cannonT);
			atlasTexture.add(cannonT);
	
			Texture sparkT = new Texture(mDataManager.mFilemanager.loadBitmap("spark_" + w.id_weapon + ".png", R.drawable.spark_1), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode, 5, 1);		
			sparkTexture.add(sparkT);
			atlasTexture.add(sparkT);
			Texture explosionT = new Texture(mDataManager.mFilemanager.loadBitmap("explosion_" + w.id_weapon + ".png", R.drawable.explosion_1), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode, 4, 4);		
			explosionTexture.add(explosionT);
			atlasTexture.add(explosionT);
			
			//add to the "shoot" the avatar and trajectory data of its weapon
			for(int n=0; n<mDataManager.mFight.shoots.size(); n++) {
				shoot s = mDataManager.mFight.shoots.get(n);
				// Each shoot with this weapon's id takes its avatar, curve and timing fields, and
				// calculateParabolicEquation runs after the copies so it uses those values.
				if(s.id_weapon == w.id_weapon) {
					s.avatar = w.avatar;
					s.parabolic_coef = w.parabolic_coef;
					s.time_to_explode = w.time_to_explode;
					s.is_beam = w.is_beam;
					s.calculateParabolicEquation();
				}
			}
			
		}

		//creation an array of number of all areas of texture's list
		int tabAreas[] = new int[atlasTexture.size()];
		for(int i = 0; i<atlasTexture.size(); i++) {
			int width = atlasTexture.get(i).getWidth();
			tabAreas[i] = width * atlasTexture.get(i).getHeight();
		}

		//this algo allow to get the biggest int in our array of areas
		int i = biggestAreaIndex(tabAreas);

		//we take the texture with the biggest area and add it to the atlas.
		while(i != -1){
			// Each pass inserts the largest remaining texture and zeroes its area so it is not
			// picked again, until -1 comes back; areas {300, 500, 500} give the order 1, 2, 0.
			atlas.insert(atlasTexture.get(i));
			tabAreas[i] = 0;
			i = biggestAreaIndex(tabAreas);
		}
		
		brokenRobotTexture = new Texture("sprites/broken_robot.png");
		atlas.insert(brokenRobotTexture);
		
		Log.i("NICONICO", mDataManager.avatarFighter1);
		Log.i("NICONICO", mDataManager.avatarFighter2);
		
		Bitmap avatarBmp = mDataManager.mFilemanager.loadBitmap(mDataManager.avatarFighter1, R.drawable.avatar_default);
		// Both avatars are scaled to 64x64 whatever their source size.
		player1AvatarTexture = new Texture(Bitmap.createScaledBitmap(avatarBmp, 64, 64, false), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode);
		avatarBmp = mDataManager.mFilemanager.loadBitmap(mDataManager.avatarFighter2, R.drawable.avatar_default);
		player2AvatarTexture = new Texture(Bitmap.createScaledBitmap(avatarBmp, 64, 64, false), mDataManager.filter, mDataManager.wrap, mDataManager.environementMode);
		atlas.insert(player1AvatarTexture);
		atlas.insert(player2AvatarTexture);
		
		player1Texture = new Texture("sprites/robot_1.png");
		atlas.insert(player1Texture);
		
		player2Texture = new Texture("sprites/robot_2.png"); 
		atlas.insert(player2Texture);
		
		//LIFE bar
		health1Texture = new Texture("sprites/health_1.png");
		atlas.insert(health1Texture);
		health2Texture = new Texture("sprites/health_2.png");		
		// All inserts come before atlas.complete() below, so any new texture must also be inserted
		// before that call.
		atlas.insert(health2Texture);

		//We complete the atlas
		atlas.complete();
	} 
	//this algo allow to get the biggest int in our array of areas
	private static int biggestAreaIndex(int[] listInt) {
		// Returns the first index of the largest positive value, or -1 for an empty array or one
		// with nothing above 0; ties keep the earliest index.
		if(listInt.length == 0) return -1;
		int max_a = 0;
		int index = -1;
		for(int i = 0; i<listInt.length; i++) {
			int a = listInt[i];
			if(a > max_a) {
				max_a = a;
				index = i;
			}
		}
		return index;
	}
}
