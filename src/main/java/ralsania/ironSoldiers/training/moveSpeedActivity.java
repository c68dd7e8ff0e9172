/*
 * Starts the move-speed training game on the Rokon engine: onCreate sets fullscreen portrait mode,
 * game size and draw priority from the data manager, logs that priority and creates the engine,
 * and onLoadComplete loads the move textures before building the single scene.
 */
package ralsania.ironSoldiers.training;

import android.util.Log;

import com.stickycoding.rokon.RokonActivity;

import ralsania.ironSoldiers.dataManager;

public class moveSpeedActivity
    extends RokonActivity
{
    private dataManager mDataManager = dataManager.getInstance(this);
    /** Reference for the only unique scene. */
    private moveSpeedGameScene scene;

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
    	moveTextures.load();

        setScene((scene = new moveSpeedGameScene()));
    }
}
