/*
 * Hosts the move-precision training game on the Rokon engine: onCreate sets fullscreen portrait
 * mode, game size and draw priority from the data manager and creates the engine, then
 * onLoadComplete builds the single scene.
 */
package ralsania.ironSoldiers.training;

import android.util.Log;

import com.stickycoding.rokon.RokonActivity;

import ralsania.ironSoldiers.dataManager;

public class movePrecisionActivity
    extends RokonActivity
{
    private dataManager mDataManager = dataManager.getInstance(this);
    /** Reference for the only unique scene. */
    private movePrecisionGameScene scene;

    public void onCreate()
    {
        debugMode();
        forceFullscreen();
        forcePortrait();
        setGameSize(mDataManager.GAME_WIDTH, mDataManager.GAME_HEIGHT);
        setDrawPriority(mDataManager.mDrawPriority);
        Log.i("TRAINING", "mDataManager.mDrawPriority "+mDataManager.mDrawPriority);
        setGraphicsPath("graphics/");
        createEngine();
    }

    public void onLoadComplete()
    {
        // Textures are loaded first because the scene constructor reads their sizes.
        moveTextures.load();

        setScene((scene = new movePrecisionGameScene()));
    }
}
