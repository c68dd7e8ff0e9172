/*
 * Sets up the Rokon engine as a full-screen portrait game sized by the shared dataManager, and
 * once the engine reports its load complete it loads the fight textures and shows
 * playFightViewScene. The textures must load first because the scene's constructor reads them.
 */
package ralsania.ironSoldiers.playFight;

import android.util.Log;

import com.stickycoding.rokon.RokonActivity;

import ralsania.ironSoldiers.dataManager;

/** This activity displays the fight between 2 droids. It also display the linked scene (playFightViewScene). */
public class playFightViewActivity extends RokonActivity {
	private playFightViewScene scene;
	private dataManager mDataManager = dataManager.getInstance(this);
	
	@Override
	public void onCreate() {
		mDataManager=dataManager.getInstance(this);
		debugMode();
		forceFullscreen();
		forcePortrait();
		setGameSize(mDataManager.GAME_WIDTH, mDataManager.GAME_HEIGHT);
		setDrawPriority(mDataManager.mDrawPriority); 
		Log.i("NICONICO","mDataManager.mDrawPriority "+mDataManager.mDrawPriority);
		setGraphicsPath("graphics/");
		createEngine();
	}
		
	@Override
	public void onLoadComplete() {
		playFightViewTexture.load();
		scene = new playFightViewScene();
		setScene(scene);
	}
	
}
