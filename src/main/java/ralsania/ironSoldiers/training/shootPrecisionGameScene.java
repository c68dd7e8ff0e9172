package ralsania.ironSoldiers.training;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.stickycoding.rokon.DrawableObject;
import com.stickycoding.rokon.Scene;
import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.Texture;
import com.stickycoding.rokon.background.FixedBackground;

import java.util.Random;

import ralsania.ironSoldiers.dataManager;

/**
 * Precision training scene. A target wanders around the screen, the player drags a scope and
 * releases to fire. Each of the ten shots scores 0 to 999 by its distance from the target's aim
 * point.
 */
public class shootPrecisionGameScene extends Scene {
	/**
	 * Background to display
	 */
	public FixedBackground background;

	/**
	 * Target head sprite to display 
	 */
	public Sprite targetHeadSprite;
	
	/**
	 * Target sprite to display
	 */
	public Sprite targetSprite;
	
	/**
	 * Scope sprite to display
	 */
	public Sprite scopeSprite;
	
	
	/**
	 * Score Frame to display
	 */
	public Sprite scoreframeSprite;
	private Sprite[] scoreSprite;
	private Sprite[] pointSprite;
	
	public shootPrecisionGameScene() {
		// Three layers, matching the indices used below: 0 for target and frame, 1 for score
		// digits and shot markers, 2 for scope and explosions.
		super(3,64);

		// Create a background
		setBackground(background = new FixedBackground(shootTextures.backgroundTexture,480,840));

		// Create the target
		targetHeadSprite = new Sprite(32,80,shootTextures.targetHeadTexture.getWidth(), shootTextures.targetHeadTexture.getHeight());
		targetHeadSprite.setTexture(shootTextures.targetHeadTexture);

		targetSprite = new Sprite(32,80,shootTextures.targetTexture.getTileWidth(), shootTextures.targetTexture.getTileHeight());
		targetSprite.setTexture(shootTextures.targetTexture);

		// Create scope target
		scopeSprite = new Sprite(227,339,shootTextures.scopeTexture.getWidth(), shootTextures.scopeTexture.getHeight());
		scopeSprite.setTexture(shootTextures.scopeTexture);

		// Create score frame
		scoreframeSprite = new Sprite(260,0,shootTextures.scoreframeTexture.getWidth(), shootTextures.scoreframeTexture.getHeight());
		scoreframeSprite.setTexture(shootTextures.scoreframeTexture);

		// Target size
		widthTarget = shootTextures.targetTexture.getTileWidth();
		// The head is drawn above the body, so the vertical bound in onGameLoop uses both heights
		// added together.
		heightTarget = shootTextures.targetTexture.getTileHeight() + shootTextures.targetHeadTexture.getHeight();

		// Create 3 sprites for the score. 0 is the hundreds number, 1 is the tens number and 2 is the units number
		scoreSprite = new Sprite[3];
		int x;
		for(x=0; x < 3; x++){
			scoreSprite[x] = new Sprite(335 + (x*20),45,shootTextures.numbersTexture.getTileWidth(), shootTextures.numbersTexture.getTileHeight());
			scoreSprite[x].setTexture(shootTextures.numbersTexture);
		}

		pointSprite = new Sprite[10];
		for(x=0; x < 10; x++){
			// One marker per shot, 18 px apart. displayScoring hides marker shootCount after each
			// shot.
			pointSprite[x] = new Sprite(275 + (x*18) ,70,shootTextures.pointTexture.getWidth(), shootTextures.pointTexture.getHeight());
			pointSprite[x].setTexture(shootTextures.pointTexture);
		}

		// Add the targets to layer #0
		add(0,targetHeadSprite);
		add(0,targetSprite);
		add(0,scoreframeSprite);
		for(x=0; x < 3; x++){
			add(1,scoreSprite[x]);
		}
		for(x=0; x < 10; x++){
			add(1,pointSprite[x]);
		}
		add(2,scopeSprite);
		
		// With shootCount still 10 this shows 000 and hides no marker.
		displayScoring();
		
		targetSprite.setTextureTile(2);
		rand = new Random();
		Xscope = 30;
		Yscope = 110;
		Xtarget = 35;
		Ytarget = 0;
	}

	private Random rand;
	private float Xscope = 0;
	private float Yscope = 0;
	private int Xtarget = 0;
	private int Ytarget = 0;
	private int Xfingertarget = 128;
	private int Yfingertarget = 344;
	private int Xcrosstarget = 128;
	private int Ycrosstarget = 128;
	private int widthTarget = 0;
	private int heightTarget = 0;
	private boolean wantShoot = false;
	private boolean doingShoot = false;
	private int doingShootFrame = 0;
	/**
	 * Shake offsets, one pair per frame after a shot. Only the X length is checked, so both arrays
	 * must stay the same length.
	 */
	private int[] doingShootFrameX = {-8,0,8,0,-4,0,4,0,-2,0,2};
	private int[] doingShootFrameY = {0,-8,0,4,0,-4,0,2,0,-2,0};

	private int shootCount = 10;
	private int[] scoreTab = new int[10];
	
	private int maxSpeed = 6;
	private int speed = 2;
	private int lastrx = 2;
	private int lastry = 2;

	private long timeLast = 0;
	boolean loopBusy = false;	
	
	/**
	 * Game Animation Loop
	 */
	@Override
	public void onGameLoop() {
		// Get the time
		long timeNow = System.currentTimeMillis();
		// Loop at most every 28 milliseconds
		if(timeNow - timeLast >= 28){
			// Loop is busy (animating), so touch moves are ignored
			loopBusy = true;
			// timeLast is not updated in this branch, so shot frames advance on every loop call
			// rather than every 28 ms.
			if(doingShoot){
				if(doingShootFrame<doingShootFrameX.length){
					scopeSprite.setXY(Xscope + doingShootFrameX[doingShootFrame], Yscope + doingShootFrameY[doingShootFrame]);			
				}
				// Input unlocks only at frame 80 and only while shots remain. After the tenth shot
				// doingShoot stays true until onAnimationEnd quits.
				if(doingShootFrame==80 && shootCount > 0){
					doingShoot = false;
				}
				doingShootFrame++;
			}else{
				if(wantShoot) doPlasmaShoot();
				else{
					// Target move automatic
					int nr = rand.nextInt(2*speed);
					nr = -(nr+1-speed);
					if((lastrx + nr)>maxSpeed) nr = maxSpeed;
					else nr = lastrx + nr;
					if(nr>0 && nr<(speed/2)) nr = speed/2;
					if(nr<=0 && (-nr)<(speed/2)) nr = -speed/2;
					// The target may go up to 100 px past either side of the 480 px width before
					// it turns back.
					if(Xtarget<(-100) && nr < 0) nr = -nr;
					if(Xtarget>(480 - widthTarget +100) && nr > 0) nr = -nr;
					lastrx = nr;
					Xtarget += nr;
					
					nr = rand.nextInt(2*speed);
					// The vertical step drifts by -1 to 2 from lastry each tick and is capped at
					// maxSpeed.
					if((nr+1-speed+lastry)>maxSpeed) nr = maxSpeed;
					else nr = nr+1-speed+lastry;
					if(nr>0 && nr<(speed/2)) nr = speed/2;
					if(nr<=0 && (-nr)<(speed/2)) nr = -speed/2;
					if(Ytarget<(-100) && nr < 0) nr = -nr;
					if(Ytarget>(560 - heightTarget) && nr > 0) nr = -nr;
					lastry = nr;
					Ytarget += nr;
					
					// Head is drawn 57 px right of the target origin, body 137 px below it.
					targetHeadSprite.setXY(Xtarget +57,Ytarget);
					targetSprite.setXY(Xtarget,Ytarget + 137);
					scopeSprite.setXY(Xscope, Yscope);
					// Loop is not busy, so touch moves can be processed
					loopBusy = false;
					// Save time of this loop
					timeLast = timeNow;
				}
			}
		}
	}

	/**
	 * Start the shoot animation and create a plasma shoot
	 */
	private void doPlasmaShoot() {
		wantShoot = false;
		doingShoot = true;
		doingShootFrame = 0;
		// Create the plasma shoot at the scope position
		showPlasmaShoot();
	}

	/**
	 * Create and display the plasma shoot, and calculate the score from
	 * the distance between the scope and the target
	 */
	private void showPlasmaShoot() {
		wantShoot = false;
		doingShoot = true;
		doingShootFrame = 0;

		// Create an explosion sprite at the scope cross position
		Texture tex = shootTextures.explosionTexture;
		// Explosion origin sits 32 px up and left of the scope cross point.
		final Sprite explosionSprite = new Sprite(Xscope + Xcrosstarget-32, Yscope + Ycrosstarget-32,tex.getTileWidth(),tex.getTileHeight());
		explosionSprite.setTexture(tex);
		add(2,explosionSprite);

		explosionSprite.animate(0, 29, 35, 1, false);

		// Dec the laser count
		shootCount--;

		// Measure distance between the target and the scope (explosion) to get a score
		float realXscope = Xscope + Xcrosstarget;
		float realYscope = Yscope + Ycrosstarget;
		// Aim point is 134 px right and 221 px below the target origin.
		float realXtarget = Xtarget + 134;
		float realYtarget = Ytarget + 221;
		double dist = ((realXtarget - realXscope) * (realXtarget - realXscope)) + ((realYtarget - realYscope) * (realYtarget - realYscope));
		long longDist = Math.round(Math.sqrt(dist));// get long value
		// Distance 0 gives 999. Distance 25 gives 100*999/125 = 799 after long division. From 125
		// px on, the result is zero or negative and clamped to 0.
		longDist = (125-longDist) * 999 / 125;// Calculate a value up to 999
		if(longDist<0) longDist = 0;
		// shootCount is already decremented, so the first shot writes index 0 and the tenth writes
		// index 9.
		scoreTab[9-shootCount] = (int)longDist;
		displayScoring();
	}

	/**
	 * The explosion animation is finished, so remove it from memory
	 * Or if there are no more shots, quit the game and show the result
	 */
	@Override
	public void onAnimationEnd(final DrawableObject obj) {
		// Only explosions are animated here. After the last shot, the first finished explosion
		// ends the game instead of being removed.
		if(obj != null){
			if(shootCount<=0 ) calculAverageScoreAndQuit();
			else remove(obj);
		}
	}

	/**
	 * Calcul an average of target, and the  start the result activity
	 */
	private void calculAverageScoreAndQuit(){
		int gameResult = 0;
		for(int nb=0;nb<10;nb++){
			gameResult+=scoreTab[nb];
		}
		// The average is rounded: a sum of 5437 gives 544, and ten perfect shots give 999.
		gameResult = Math.round(gameResult/10f);

		dataManager mDataManager = dataManager.getInstance();
		
		// Save the score
		mDataManager.scoreResult = gameResult;
		
		// Start the result activity
		Log.i("SAM SAM","score :"+ gameResult);
		mDataManager.mMainActivity.startActivity(new Intent(mDataManager.mMainActivity, gameResultActivity.class));
		
		// Finish the current playing activity
		activity.finish();
		
	}


	/**
	 * Method to display the score on the interface with sprites
	 */
	private void displayScoring(){
		if(scoreSprite[0]!=null){
			int score = 0;
			// Below 10 at least one shot was taken, and the newest score is at 9-shootCount.
			if(shootCount<10) score = scoreTab[9-shootCount]; 

			if(shootCount<10)pointSprite[shootCount].setAlpha(0.0f);
			
			int show = 0;
			if (score>99){
				// For 745 this gives 7. For scores under 100, show stays 0 for the tens step.
				show=(score-(score%100))/100;
				scoreSprite[0].setTextureTile(show);
			}else{
				scoreSprite[0].setTextureTile(0);
			}
			if (score>9){
				// For 745: (745-700-5)/10 = 4. For 87: (87-0-7)/10 = 8.
				show=(score-(show*100)-(score%10))/10;
				scoreSprite[1].setTextureTile(show);
			}else{
				scoreSprite[1].setTextureTile(0);
			}
			show=score%10;
			scoreSprite[2].setTextureTile(show);

		}

	}

	/**
	 * Notify the game scene that the player has made his move
	 * We only care about the touch being on the game surface at the moment
	 */
	@Override
	public void onTouchDown(final float x, final float y,
			final int motionType, final int pointerCount, final int index) {
		onTouchMove(x, y, motionType, pointerCount, index);
	}

	@Override
	public void onTouchMove(final float x, final float y, 
			final int motionType, final int pointerCount, final int index) {
		// If we are loaded and ready for user interaction
		if(!loopBusy && !doingShoot){
			// The finger is held 128,344 px from the scope origin, so the cross at 128,128 sits
			// 216 px above it. Moves of 2 px or less are ignored.
			if (Math.abs(x - Xscope - Xfingertarget) > 2) Xscope = x - Xfingertarget;
			if (Math.abs(y - Yscope - Yfingertarget) > 2) Yscope = y - Yfingertarget;
		}
	}
	
	@Override
	public void onTouchUp(final float x, final float y, 
			final int motionType, final int pointerCount, final int index) {
		// Release only queues the shot. The loop fires it on its next tick, and releases during a
		// shot are dropped.
		if(!doingShoot) this.wantShoot = true;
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
