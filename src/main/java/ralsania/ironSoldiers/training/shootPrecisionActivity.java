package ralsania.ironSoldiers.training;

import com.stickycoding.rokon.RokonActivity;

import ralsania.ironSoldiers.dataManager;

public class shootPrecisionActivity extends RokonActivity 
{ 
    private shootPrecisionGameScene scene;
    
	// shared data
	private dataManager mDataManager = dataManager.getInstance(this);
   
    @Override
    public void onCreate() 
    { 
         // enable debug mode
         // this is only required during development
         debugMode(); 
              
         // enable fullscreen
         forceFullscreen(); 
        
         // force the game to be played in portrait mode
         // this may not be set using landscape mode
         forcePortrait(); 
          
         // create the engine
         setGameSize(mDataManager.GAME_WIDTH, mDataManager.GAME_HEIGHT);
         setDrawPriority(mDataManager.mDrawPriority);
         setGraphicsPath("graphics/"); 
         // Size, draw priority and graphics path are set before the engine is created.
         createEngine(); 
    } 
     
    @Override
    public void onLoadComplete() 
    { 
    	// load the textures
    	shootTextures.load(); 
         
        // set the scene
         setScene(scene = new shootPrecisionGameScene()); 
    } 
}
