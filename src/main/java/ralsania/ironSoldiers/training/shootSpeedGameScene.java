package ralsania.ironSoldiers.training;

import android.content.Intent;
import android.view.KeyEvent;

import com.stickycoding.rokon.DrawableObject;
import com.stickycoding.rokon.Scene;
import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.Texture;
import com.stickycoding.rokon.background.FixedBackground;

import java.util.Random;

import ralsania.ironSoldiers.dataManager;

/**
 * Speed training scene. The target appears after 2.5 to 3.5 s. A tap before that scores 0 and
 * delays the target by 500 ms. A later tap scores 999 minus the reaction time in ms.
 */
public class shootSpeedGameScene extends Scene {
	/**
	 * Background to display
	 */
	public FixedBackground background;

	/**
	 * Target sprite to display 
	 */
	public Sprite targetSprite;
	
	/**
	 * Target Head sprite to display 
	 */
	public Sprite targetHeadSprite;
	
	/**
	 * Score Frame to display
	 */
	public Sprite scoreframeSprite;
	private Sprite[] scoreSprite;
	private Sprite[] pointSprite;
	
	public shootSpeedGameScene() {
		super(3,64);

		// Create a background
		setBackground(background = new FixedBackground(shootTextures.backgroundTexture,480,840));

		// Create first target inside the middle of the screen
		targetSprite = new Sprite(106,336,shootTextures.targetTexture.getTileWidth(), shootTextures.targetTexture.getTileHeight());
		targetSprite.setTexture(shootTextures.targetTexture);

		// Create first target head inside the middle of the screen
		targetHeadSprite = new Sprite(163,200,shootTextures.targetHeadTexture.getWidth(), shootTextures.targetHeadTexture.getHeight());
		targetHeadSprite.setTexture(shootTextures.targetHeadTexture);

		// Create score frame
		scoreframeSprite = new Sprite(260,0,shootTextures.scoreframeTexture.getWidth(), shootTextures.scoreframeTexture.getHeight());
		scoreframeSprite.setTexture(shootTextures.scoreframeTexture);

		// Create 3 sprites for the score. 0 is the hundreds number, 1 is the tens number and 2 is the units number
		scoreSprite = new Sprite[3];
		int x;
		for(x=0; x < 3; x++){
			scoreSprite[x] = new Sprite(335 + (x*20),45,shootTextures.numbersTexture.getTileWidth(), shootTextures.numbersTexture.getTileHeight());
			scoreSprite[x].setTexture(shootTextures.numbersTexture);
		}

		pointSprite = new Sprite[10];
		for(x=0; x < 10; x++){
			pointSprite[x] = new Sprite(275 + (x*18) ,70,shootTextures.pointTexture.getWidth(), shootTextures.pointTexture.getHeight());
			pointSprite[x].setTexture(shootTextures.pointTexture);
		}

		// Add the targets to layer #0
		add(0,targetHeadSprite);
		add(0,targetSprite);
		// Alpha 0 marks the target as not yet shown. onGameLoop tests for exactly that value.
		targetSprite.setAlpha(0.0f);
		add(0,scoreframeSprite);
		for(x=0; x < 3; x++){
			add(1,scoreSprite[x]);
		}
		for(x=0; x < 10; x++){
			add(1,pointSprite[x]);
		}
		displayScoring();
		
		rand = new Random();
		setNextTimeTargetDisplay();
	}
	
	private float Xfinger = 0;
	private float Yfinger = 0;
	private boolean wantShoot = false;
	private boolean doingShoot = false;
	private int doingShootFrame = 0;
	/**
	 * Here the shake moves the target, not a scope.
	 */
	private int[] doingShootFrameX = {-8,0,8,0,-4,0,4,0,-2,0,2};
	private int[] doingShootFrameY = {0,-8,0,4,0,-4,0,2,0,-2,0};

	private int shootCount = 10;
	private int[] scoreTab = new int[10];

	private long timeLast = 0;
	
	private long nextTimeTargetDisplay;
	
	private Random rand;
	
	/**
	 * Game Animation Loop
	 */
	@Override
	public void onGameLoop() {
		// Get the time
		long timeNow = System.currentTimeMillis();
		// Loop at most every 28 milliseconds
		if(timeNow - timeLast >= 28){
			// timeLast is not updated while shaking, so frames advance on every loop call. Frame
			// 50 hides the target and schedules the next one, unless no shots remain.
			if(doingShoot){
				if(doingShootFrame<doingShootFrameX.length){
					// Base positions must match the constructor's 106,336 and 163,200.
					targetSprite.setXY(doingShootFrameX[doingShootFrame]+106, doingShootFrameY[doingShootFrame]+336);
					targetHeadSprite.setXY(doingShootFrameX[doingShootFrame]+163, doingShootFrameY[doingShootFrame]+200);
				}
				if(doingShootFrame==50 && shootCount > 0){
					targetSprite.setAlpha(0.0f);
					doingShoot = false;
					setNextTimeTargetDisplay();
				}
				doingShootFrame++;
			}else{
				if(wantShoot) doPlasmaShoot();
				else{
					// The alpha check starts the appearance animation only once per appearance.
					if(System.currentTimeMillis()>nextTimeTargetDisplay && targetSprite.getAlpha() == 0.0f){
						targetSprite.setAlpha(1.0f);
						targetSprite.animate(0, 2, 30, 1, false);
					}
					// Save time of this loop
					timeLast = timeNow;
				}
			}
		}
	}

	/**
	 * If not doing a shoot, we shoot
	 */
	private void doPlasmaShoot() {
		wantShoot = false;
		doingShoot = true;
		doingShootFrame = 0;
		// Create the plasma shoot at the finger position
		showPlasmaShoot();
		
	}
	
	/**
	 * Create and display the explosion at the finger position
	 * and refresh the score display
	 */
	private void showPlasmaShoot() {

		// Create an explosion sprite at the finger position
		Texture tex = shootTextures.explosionTexture;
		// Early taps reach here directly without setting doingShoot, so they get no shake and the
		// target is not rescheduled.
		final Sprite explosionSprite = new Sprite(Xfinger,Yfinger,tex.getTileWidth(),tex.getTileHeight());
		explosionSprite.setTexture(tex);
		add(2,explosionSprite);

		// Play the explosion animation once
		explosionSprite.animate(0, 29, 35, 1, false);
		
		// Display score
		displayScoring();

	}
	
	/*
	 * a sprite animation has ended
	 */
	@Override
	public void onAnimationEnd(final DrawableObject obj) {
		// The target's own animation is excluded, so its end neither removes it nor ends the game.
		if(obj != null && !obj.equals(targetSprite)){
			if(shootCount<=0 ) calculAverageScoreAndQuit();
			else remove(obj);
		}
	}
	
	/**
	 * Set the next time of the target display
	 */
	private void setNextTimeTargetDisplay(){
		// Between 2500 and 3499 ms from now.
		nextTimeTargetDisplay = rand.nextInt(1000) + 2500 + System.currentTimeMillis();
	}
	
	/**
	 * Calcul an average of target, and the  start the result activity
	 */
	private void calculAverageScoreAndQuit(){
		int gameResult = 0;
		for(int nb=0;nb<10;nb++){
			gameResult+=scoreTab[nb];
		}
		gameResult = Math.round(gameResult/10f);

		dataManager mDataManager = dataManager.getInstance();
		
		// Save the score
		mDataManager.scoreResult = gameResult;
		
		// Start the result activity
		mDataManager.mMainActivity.startActivity(new Intent(mDataManager.mMainActivity, gameResultActivity.class));
		
		// Finish the current playing activity
		activity.finish();
		
	}

	/**
	 * Method to display the score
	 */
	private void displayScoring(){
		// If Scoring sprites are created
		if(scoreSprite[0]!=null){
			// Get the score depending on the shoot count
			int score = 0;
			// At shootCount 10 the index would be -1, so score stays 0.
			if(9-shootCount < scoreTab.length && 9-shootCount >=0 ) score = scoreTab[9-shootCount]; 
			
			// Display the correct points
			if(shootCount<pointSprite.length && shootCount >= 0)pointSprite[shootCount].setAlpha(0.0f);

			// Hundreds
			int show = 0;
			if (score>99){
				show=(score-(score%100))/100;
				scoreSprite[0].setTextureTile(show);
			}else{
				scoreSprite[0].setTextureTile(0);
			}
			// Tens
			if (score>9){
				// For 512: (512-500-2)/10 = 1.
				show=(score-(show*100)-(score%10))/10;
				scoreSprite[1].setTextureTile(show);
			}else{
				scoreSprite[1].setTextureTile(0);
			}
			// Units
			show=score%10;
			scoreSprite[2].setTextureTile(show);
		}
	}

	/**
	 * Notify the game scene that the player has made his move
	 * On touch we either shoot or do nothing
	 */
	@Override
	public void onTouchDown(float x, float y, int motionType, int pointerCount, int index) {
		// Taps are accepted only while shots remain and no shot is shaking or queued.
		if(!doingShoot && !wantShoot && shootCount>0){
			//get the shoot position
			Xfinger = x-55;
			Yfinger = y-55;
			
			// Get the current time of the shoot
			long currentTime=System.currentTimeMillis();
			
			// If you shoot to early (Target not visible), it is a fail
			if(nextTimeTargetDisplay>currentTime){
				// Increase the next time of the target display to the future
				nextTimeTargetDisplay+=500;
				
				// dec the ammos counter
				shootCount--;
				
				// put the score at 0
				if(9-shootCount >=0 && 9-shootCount < scoreTab.length ) scoreTab[9-shootCount]=0;
				
				// Show the failed shoot
				showPlasmaShoot();
				
			}else{
				// Else we shoot at the right moment, dec the ammos
				shootCount--;
				
				// Get the score 
				long reactionTime = currentTime - nextTimeTargetDisplay;
				// limit the score to 999 points max
				if(reactionTime>999) reactionTime = 999;
				// reverse this score, the sooner it is, the higher is the score
				if(9-shootCount >=0 && 9-shootCount < scoreTab.length ) scoreTab[9-shootCount] = (int)(999-reactionTime);
				
				// Show the successful shoot
				wantShoot = true;
			}
		}
	}

	/**
	 * Any pausing actions (i.e. Save state) goes here
	 */
	@Override
	public void onPause() {
	}

	/**
	 * Notification of that the game scene has resumed from a paused state
	 */
	@Override
	public void onResume() {
	}

	/**
	 * Notification that the game scene is ready for action
	 */
	@Override
	public void onReady() {
	}

	/**
	 * Method to detect any key presses
	 * We're only interested in the back key being pressed here to quit the game
	 */
	@Override
	public void onKeyDown(final int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Quit the activity
			activity.finish();
		}
	}

	@Override
	public void onKeyUp(final int keyCode) {

	}


}
