/*
 * Loads every image the move-speed game uses into one 1024 by 1024 texture atlas and keeps each
 * Texture in a public static field that the scene's constructor reads. All textures and the atlas
 * share the filter, wrap and environment mode held by the dataManager singleton.
 */
package ralsania.ironSoldiers.training;

import com.stickycoding.rokon.Texture;
import com.stickycoding.rokon.TextureAtlas;

import ralsania.ironSoldiers.dataManager;

/**
 * Static textures read by the move scenes' constructors; load() has to run before the scene is
 * built.
 */
public class moveTextures 
{
	// textures
	public static Texture backgroundTexture;
	public static Texture explosionTexture;
	public static Texture pliersTexture;
    public static Texture scoreframeTexture;
    public static Texture arm_1Texture;
    public static Texture arm_2Texture;
    public static Texture arm_3Texture;
    public static Texture joystickTexture;
    public static Texture joystickBgTexture;
    public static Texture pebbleTexture;
    public static Texture numbersTexture;
    public static Texture pointTexture;

    public static TextureAtlas atlas;
    
    public static void load()
    {
    	dataManager mDataManager = dataManager.getInstance();
    	atlas = new TextureAtlas(64, mDataManager.filter, mDataManager.wrap, mDataManager.environementMode, 1024,1024);
		// The other images are placed at x 480 or more, or at y 840, outside the 480 by 840 area
		// the scene draws the background at.
		atlas.insert(backgroundTexture = new Texture("backgrounds/training_background1.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),0,0);
		atlas.insert(arm_3Texture = new Texture("sprites/arm_3.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),880,0);
		atlas.insert(arm_2Texture = new Texture("sprites/arm_2.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),880,160);
		atlas.insert(arm_1Texture = new Texture("sprites/arm_1.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),880,405);
		// The trailing 6,1 splits the pebble image into six tiles in one row, matching the scene's
		// animation over tiles 0 to 5.
		atlas.insert(pebbleTexture = new Texture("sprites/pebble.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode,6,1),480,150);
		// The 2,2 grid gives four pliers tiles, which the scene switches between when a pebble is
		// picked up or dropped.
		atlas.insert(pliersTexture = new Texture("sprites/pliers.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode,2,2),480,215);
		atlas.insert(explosionTexture = new Texture("sprites/explosion.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),0,840);
		atlas.insert(scoreframeTexture = new Texture("sprites/score.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),480,0);
		// The 10,1 grid gives one tile per digit, so the scene can select a digit's tile directly
		// by its value.
		atlas.insert(numbersTexture = new Texture("sprites/numbers.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode,10,1),480,100);
		atlas.insert(pointTexture = new Texture("sprites/point.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),480,116);
		atlas.insert(joystickTexture = new Texture("sprites/joystick.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),850,670);
		atlas.insert(joystickBgTexture = new Texture("sprites/joystick_bg.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode),850,840);
		// complete() runs only after every insert, so the atlas is finished by the time the scene
		// is built.
		atlas.complete();	
    }
    
}
