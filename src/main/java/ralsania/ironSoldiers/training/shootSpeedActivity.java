package ralsania.ironSoldiers.training;

import com.stickycoding.rokon.RokonActivity;

import ralsania.ironSoldiers.dataManager;

/**
 * Hosts the speed training. onCreate sets up the engine. Textures are loaded in onLoadComplete
 * before the scene is built, because the scene constructor reads sizes from shootTextures.
 */
public class shootSpeedActivity extends RokonActivity {
	/**
	 * Our custom scene to handle the game play
	 */
	private shootSpeedGameScene scene;

	/**
	 * The dataManager instance, containls all sharable data
	 */
	private dataManager mDataManager = dataManager.getInstance(this);
	
	/**
	 * creation function, called at activity creation
	 */
	@Override
	public void onCreate() {
		// Enable the engine debug mode
		debugMode();
		
		// Set no status bar display
		forceFullscreen();
		
		// Set the screen in portrait
		forcePortrait();

		// Set the screen dimensions
		setGameSize(mDataManager.GAME_WIDTH,mDataManager.GAME_HEIGHT);

		// Set the draw priority
		setDrawPriority(mDataManager.mDrawPriority);

		// Set the path to the graphic files
		setGraphicsPath("graphics/");

		// Start the Engine
		createEngine();
		
	}

	/*
	 * called when the loading of the engine is complete
	 */
	@Override
	public void onLoadComplete() {
		// Load the textures used in the current activity
		shootTextures.load();
		
		// Set the scene to play
		setScene(scene = new shootSpeedGameScene());
	}
    
	
}
