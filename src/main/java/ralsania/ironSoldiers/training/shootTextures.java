package ralsania.ironSoldiers.training;

import com.stickycoding.rokon.Texture;
import com.stickycoding.rokon.TextureAtlas;

import ralsania.ironSoldiers.dataManager;

/**
 * Static textures read by shootSpeedGameScene's and shootPrecisionGameScene's constructors; load()
 * has to run before the scene is built.
 */
public class shootTextures 
{
	// textures
	public static Texture backgroundTexture;
	public static Texture explosionTexture;
	public static Texture targetTexture;
	public static Texture targetHeadTexture;
	public static Texture scopeTexture;
	public static Texture scoreframeTexture;
	public static Texture numbersTexture;
	public static Texture pointTexture;

	public static TextureAtlas atlas;

	public static void load()
	{
		dataManager mDataManager = dataManager.getInstance();
		// One atlas, which places each image itself; each call replaces the atlas and every
		// texture.
		atlas = new TextureAtlas(64, mDataManager.filter, mDataManager.wrap, mDataManager.environementMode, 1024,1024);
		atlas.insert(backgroundTexture = new Texture("backgrounds/training_background2.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode));
		// 3x1 tiles: the speed scene steps tiles 0 to 2 as the target shows; the precision scene
		// keeps tile 2.
		atlas.insert(targetTexture = new Texture("sprites/target.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode,3,1));
		atlas.insert(targetHeadTexture = new Texture("sprites/target_head.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode));
		atlas.insert(scopeTexture = new Texture("sprites/scope.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode));
		// 6x5 tiles: the scenes animate tiles 0 to 29.
		atlas.insert(explosionTexture = new Texture("sprites/shoot_explosion.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode,6,5));
		atlas.insert(scoreframeTexture = new Texture("sprites/score.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode));
		// 10x1 tiles, one per digit 0 to 9.
		atlas.insert(numbersTexture = new Texture("sprites/numbers.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode,10,1));
		atlas.insert(pointTexture = new Texture("sprites/point.png",mDataManager.filter, mDataManager.wrap, mDataManager.environementMode));
		atlas.complete();
	}

}
