package ralsania.ironSoldiers.training;

import android.content.Intent;
import android.graphics.Point;

import com.stickycoding.rokon.Scene;
import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.background.FixedBackground;

import java.util.Random;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.mathsTools;

/**
 * Training game: the joystick steers a three-part arm whose pliers pick up pebbles and drop them
 * in the hole; ten drops end the game.
 */
public class moveSpeedGameScene extends Scene 
{ 
	 
	// game data
	private int dropsLeft=10;
	/**
	 * Drops add 100 and the score then falls by 1 every 80 ms while it is above zero.
	 */
	private int score=0;
	private int directionDistance=0;
	private int directionDistX=0;
	private int directionDistY=0;
	private long timeLast=0;
	private long timeScore=0;
	/**
	 * Index of the pebble held by the pliers, or -1 when none is held.
	 */
	private int numPebbleTaken=-1;

	// Sprites of the scene 
    public Sprite explosionSprite; 
    public Sprite arm_1Sprite; 
    public Sprite arm_2Sprite;   
    public Sprite arm_3Sprite; 
    private Sprite scoreframeSprite;
    public float directionAngle; 
    public Sprite pliersSprite;
    public Sprite joystickSprite;
    public Sprite joystickBgSprite;
    /**
     * Per pebble, either the point it drifts towards (y measured upwards from the bottom, i.e. 840
     * minus screen y) or a state marker in x: -100 means it needs a random spot, -150 means the
     * pliers hold it, -120 means it was delivered.
     */
    private Point []pPebble;
    public Sprite []pebbleSprite;
    private Sprite []scoreSprite;
    private Sprite[] pointSprite;
    private Point pHole;
    private Point pPliers;
    private Point pJoystickBase;
    
    private Random rand;
    
    public moveSpeedGameScene()
    { 
    	super(5,64);
         
        // instantiate the background 
        setBackground(background = new FixedBackground(moveTextures.backgroundTexture, 480, 840)); 
        
       // instanciate sprites
        arm_1Sprite = new Sprite(151,523, moveTextures.arm_1Texture.getWidth(),moveTextures.arm_1Texture.getHeight()); 
        arm_1Sprite.setTexture(moveTextures.arm_1Texture);  
        arm_2Sprite = new Sprite(194,291, moveTextures.arm_2Texture.getWidth(),moveTextures.arm_2Texture.getHeight()); 
        arm_2Sprite.setTexture(moveTextures.arm_2Texture);  
        arm_3Sprite = new Sprite(202,153, moveTextures.arm_3Texture.getWidth(),moveTextures.arm_3Texture.getHeight()); 
        arm_3Sprite.setTexture(moveTextures.arm_3Texture); 
        scoreframeSprite = new Sprite(260,0, moveTextures.scoreframeTexture.getWidth(),moveTextures.scoreframeTexture.getHeight());
        scoreframeSprite.setTexture(moveTextures.scoreframeTexture);   
        explosionSprite = new Sprite(0,0, moveTextures.explosionTexture.getWidth(),moveTextures.explosionTexture.getHeight()); 
        explosionSprite.setTexture(moveTextures.explosionTexture);    
        pliersSprite = new Sprite(165,34, moveTextures.pliersTexture.getTileWidth(),moveTextures.pliersTexture.getTileHeight()); 
        pliersSprite.setTexture(moveTextures.pliersTexture); 
        joystickSprite = new Sprite(200,535, moveTextures.joystickTexture.getWidth(),moveTextures.joystickTexture.getHeight()); 
        joystickSprite.setTexture(moveTextures.joystickTexture);  
        joystickBgSprite = new Sprite(155,490, moveTextures.joystickBgTexture.getWidth(),moveTextures.joystickBgTexture.getHeight()); 
        joystickBgSprite.setTexture(moveTextures.joystickBgTexture);  
        
        // instanciate the pebble sprites
        pPebble = new Point[10];
        pebbleSprite = new Sprite[10];
        for(int n=0; n<10; n++)
    	{
    		pPebble[n] = new Point();
    		// Starting at -100 makes the first update give each pebble a random spot.
    		pPebble[n].x = -100;
    		pPebble[n].y = -100;
    		pebbleSprite[n] = new Sprite(pPebble[n].x, pPebble[n].y, moveTextures.pebbleTexture.getTileWidth(),moveTextures.pebbleTexture.getTileHeight());
    		pebbleSprite[n].setTexture(moveTextures.pebbleTexture);
    	}
        // instanciate score
        scoreSprite = new Sprite[3];
        for(int n=0; n<3; n++)
    	{
    		scoreSprite[n] = new Sprite(335+20*n,45, moveTextures.numbersTexture.getTileWidth(),moveTextures.numbersTexture.getTileHeight());
    		scoreSprite[n].setTexture(moveTextures.numbersTexture);

    	}
        // instanciate point
        pointSprite = new Sprite[10];
        for(int n=0; n<10; n++)
    	{
        	pointSprite[n] = new Sprite(275+18*n,70, moveTextures.pointTexture.getWidth(),moveTextures.pointTexture.getHeight());  
        	pointSprite[n].setTexture(moveTextures.pointTexture);
    	}

        // place the sprites 
        arm_1Sprite.setRotation(0.0f, 89,222);
        arm_2Sprite.setRotation(0.0f, 46,263);
        arm_3Sprite.setRotation(0.0f, 38,151);  
        pliersSprite.setTextureTile(1);
        pliersSprite.setRotation(0.0f, 75, 270);
        
        // set the hole
        pHole = new Point(65,503);
        pPliers = new Point(80,400);
        pJoystickBase = new Point(240,575);
        
        // set the arm
        setArm();
         
        // add each sprite to the scene one at a time 
        add(2,arm_1Sprite); 
        add(2,arm_2Sprite); 
        add(2,arm_3Sprite);
        add(2,pliersSprite); 
        for(int n=0; n<10; n++)
        	add(1,pebbleSprite[n]);
        add(1,scoreframeSprite);
        for(int n=0; n<3; n++)
        	add(1,scoreSprite[n]);
        for(int n=0; n<10; n++)
        	add(1,pointSprite[n]);
        add(3,joystickSprite);
        add(4,joystickBgSprite);
        
        // display the current score
        displayScoring();

        rand=new Random();
    } 
    
    /**
     * Places the three arm parts and the pliers so the chain reaches from the fixed anchor
     * (240,90) to pPliers.
     */
    private void setArm()
    {
    	int lenght_arm_1 = 191;
    	int lenght_arm_2 = 250;
    	int lenght_arm_3 = 210 + 25;
    	
    	int dist;
    	int dist_max;
    	int dist1;
    	int dist3;
    	Point tmp;
    	
    	Point pArmAnchor = new Point(240,90);
    	Point p1 = new Point(0,0);
    	Point p2 = new Point(0,0);
    	Point p3 = new Point(0,0);
    	Point int1 = new Point(0,0);
    	Point int2 = new Point(0,0);
    	Point int3 = new Point(pPliers.x,pPliers.y);
    	dist = mathsTools.distanceBetweenTwoPoints(pArmAnchor, int3);
    	// maximum distance allowed
    	dist_max = lenght_arm_1+ (lenght_arm_2) + lenght_arm_3 - 5;
    	if(dist>dist_max)
    	{
    		int3.x =  pArmAnchor.x - ((pArmAnchor.x - int3.x) * dist_max / dist);
    		int3.y =  pArmAnchor.y - ((pArmAnchor.y - int3.y) * dist_max / dist);
    		dist = dist_max;
    	}
    	// calculate dist_max taking into account the pliers
    	dist_max+=5;
    	// phalanx1's lenght
    	dist1 =  lenght_arm_1 * dist / dist_max;
    	dist3 =  lenght_arm_3 * dist / dist_max;   	
    	// intermediate point for the end of arm_1
    	p1.x =  pArmAnchor.x - ((pArmAnchor.x - int3.x)  * dist1 / dist);
    	p1.y =  pArmAnchor.y - ((pArmAnchor.y - int3.y)  * dist1 / dist);

    	p3.x =  int3.x + ((pArmAnchor.x - int3.x) * dist3  / dist);
    	p3.y =  int3.y + ((pArmAnchor.y - int3.y) * dist3 / dist);
    	// intermediate point for the middle of arm_2
    	p2.x = p1.x + (p3.x-p1.x)/2;
    	p2.y = p1.y + (p3.y-p1.y)/2;
    	if(dist<dist1+(dist3))
		{
	    	tmp = mathsTools.calculateCircleAndCircleIntersection(pArmAnchor, lenght_arm_1, int3, lenght_arm_3, 2);
	    	if(tmp.x!=-1)
	    	{
				p2.x = p2.x + ((tmp.x - p2.x)/2);
				p2.y = p2.y + ((tmp.y - p2.y)/2);
	    	}
		}
		    	
    	
    	// intermediate point for the end of arm_2
    	
    	int1 = mathsTools.calculateCircleAndCircleIntersection(pArmAnchor, lenght_arm_1, p2, lenght_arm_2/2, 2);
    	
    	if(dist>dist1+(dist3))
    		int2 = mathsTools.calculateCircleAndCircleIntersection(int3, lenght_arm_3, int1, lenght_arm_2, 1);
    	else
    		int2 = mathsTools.calculateCircleAndCircleIntersection(int3, lenght_arm_3, int1, lenght_arm_2, 3);
    	
    	if(arm_1Sprite!=null&&arm_2Sprite!=null&&arm_3Sprite!=null&&pliersSprite!=null)
    	{
    		arm_2Sprite.setRotation(0.0f);
	    	// The joint is the sprite's pivot, so the pivot is subtracted; 840 - y turns the y-up
	    	// frame into screen y.
	    	arm_2Sprite.setXY(int1.x-arm_2Sprite.getRotationPivotX(), 840-int1.y-arm_2Sprite.getRotationPivotY());
    		arm_3Sprite.setRotation(0.0f);
	    	arm_3Sprite.setXY(int2.x-arm_3Sprite.getRotationPivotX(), 840-int2.y-arm_3Sprite.getRotationPivotY());
    		pliersSprite.setRotation(0.0f);
	    	pliersSprite.setXY(int2.x-pliersSprite.getRotationPivotX(), 840-int2.y-pliersSprite.getRotationPivotY());
	    	
	    	arm_1Sprite.setRotation(mathsTools.calculateAngle(pArmAnchor,int1));
	    	arm_2Sprite.setRotation(mathsTools.calculateAngle(int1,int2));
	    	arm_3Sprite.setRotation(mathsTools.calculateAngle(int2,int3));
	    	pliersSprite.setRotation(mathsTools.calculateAngle(int2,int3));
    	}
    }
    
    // get the num of the pebble taken with the pliers
    // return -1 if no pebble taken
    private int getNumPebbleTaken()
    {
    	for(int n=0; n<10; n++)
    	{
    		// +32 moves the sprite corner to the pebble centre, matching the -32 used when a held
    		// pebble is drawn; the lowest matching index wins.
    		if(Math.abs(pPliers.x-(pebbleSprite[n].getX()+32))<27&&
    		   Math.abs(pPliers.y-(840-pebbleSprite[n].getY()-32))<27)
    				return(n);
    	}
    	return(-1);
    }
    private void setPebbleSpriteXY(int n, int duration)
    {
    	int distX, distY;
    	int incrX, incrY;
    	int nbPix;
    	double angl;
    	
    	// New targets fall in x 100..419 and y 325..779 of the y-up frame.
    	int borderLeft = 100;
    	int borderRight = 420;
    	int borderBottom = 325;
    	int borderTop = 780;
		if(pebbleSprite[n]!=null)
    	{
    		// calculate the angle
    		distX = pPebble[n].x - (int)pebbleSprite[n].getX();
    		distY = pPebble[n].y - (840 - (int)pebbleSprite[n].getY());

    		// pebble taken ?
    		if(pPebble[n].x==-150)
    		{
	    		// set pebble
	    		pebbleSprite[n].setXY(
	    				pPliers.x-32, 
	    				840-pPliers.y-32);
    		}
    		// pebble at goal place ?
    		else if(pPebble[n].x==-120)
    		{
				pebbleSprite[n].setXY(
		    				-100, 
		    				-100);
    		}
    		// new pebble to the screen
    		else if(pPebble[n].x==-100)
    		{
    			// This also replaces the -100 marker, so the next calls move the pebble normally.
    			pPebble[n].x = rand.nextInt(borderRight-borderLeft)+borderLeft;
    			pPebble[n].y = rand.nextInt(borderTop-borderBottom)+borderBottom;
    			
	    		// set pebble
	    		pebbleSprite[n].setXY(
	    				pPebble[n].x, 
	    				840-pPebble[n].y);
    		}
    		// pebble near his goal place ?
    		else if(Math.abs(distX)<20 && Math.abs(distY)<20)
    		{
    			// Even-index pebbles take the mirrored offset before the border is added.
    			pPebble[n].x = rand.nextInt(borderRight-borderLeft);
    			if(n%2==0)
    				pPebble[n].x = borderRight-borderLeft-pPebble[n].x;
    			pPebble[n].x+=borderLeft;
    			pPebble[n].y = rand.nextInt(borderTop-borderBottom);
    			if(n%2==0)
    				pPebble[n].y = borderTop-borderBottom-pPebble[n].y;
    			pPebble[n].y+=borderBottom;
    		}
    		else
    		{
    		// calculate the speed
    		nbPix = (duration*100)/1000;
        	// atan only gives -90..90 degrees, so the signs are restored from distX and distY
        	// below; distX of 0 gives an infinite ratio and a vertical move, and both near 0 is
        	// caught by the branch above.
        	angl = (1.0f*distY/distX);
        	angl = (Math.atan(angl));
        	incrX = (int)(nbPix * Math.cos(angl));
        	incrY = (int)(nbPix * Math.sin(angl));

        	if(distX*incrX<0)
        		incrX=-incrX;
        	if(distY*incrY<0)
        		incrY=-incrY;

	    		// move pebble
	    		pebbleSprite[n].setXY(
	    				(int)pebbleSprite[n].getX()+incrX, 
	    				(int)pebbleSprite[n].getY()-incrY);
    		}
    	}
    }
    
    
    @Override
    public void onGameLoop() 
    {
    	// The first call only starts the pebble animations and sets the time base.
    	if(timeLast==0)
    	{
    		// start the pebbles animation
    		for(int n=0; n<10; n++)
        	{
        		pebbleSprite[n].animate(0, 5, n*2+200, 999, false);
        	}
			// timeLast changes only when a step runs, so skipped calls add their time to the next
			// step's duration.
			timeLast=System.currentTimeMillis();					
    	}
		else
		{
			long timeNow = System.currentTimeMillis();
			long duration = timeNow - timeLast;
			int n;
			// filter the game loop to 35 frames per second
			if (duration >= 28L) 
			{
				// move the pebbles
				for(n=0; n<10; n++)
				{
					setPebbleSpriteXY(n,(int)duration);
				}
				// decrement the score
				if(timeNow>timeScore+80&&score>0)
				{
        			timeScore=timeNow;
					score--;
					// display the score
					displayScoring();
				}
				// set the pliers
				pPliers.x -=directionDistX/8;
				pPliers.y +=directionDistY/8;
				// Keeping y at 285 or more keeps the pliers away from the arm anchor.
				if(pPliers.x<0)
					pPliers.x=0;
				if(pPliers.x>480)
					pPliers.x=480;
				if(pPliers.y>740)
					pPliers.y=740;
				if(pPliers.y<285)
					pPliers.y=285;
				setArm();
				if(numPebbleTaken==-1)
				{
					numPebbleTaken = getNumPebbleTaken();
					// set an other texture
					if(numPebbleTaken!=-1)
					{
						pliersSprite.setTextureTile(3);
						// The -150 marker makes setPebbleSpriteXY keep this pebble under the
						// pliers.
						pPebble[numPebbleTaken].x=-150;
						pPebble[numPebbleTaken].y=-150;

					}
				}
				// is the pebble into the goal place ?
				if(numPebbleTaken != -1 && Math.abs(pPliers.x-pHole.x)<30&&
					Math.abs(pPliers.y-pHole.y)<30)
				{
					// reset the pliers texture
					pliersSprite.setTextureTile(0);

					// increment the score
					score+=100;
        			timeScore=timeNow;
					dropsLeft--;
					
					// display the score
					displayScoring();

					// the pebble in the goal place has to disappear
					pPebble[numPebbleTaken].x=-120;
					pPebble[numPebbleTaken].y=-120;
					numPebbleTaken = -1;
					
					// game over ?
					if(dropsLeft==0)
					{
						// save the score value in the shared data
						dataManager mDataManager = dataManager.getInstance();
						mDataManager.scoreResult=score;
							
						// launch the result activity
						activity.startActivity(new Intent(activity, gameResultActivity.class));
						activity.finish();
					}
						
				}
				// save the time of move
				timeLast=timeNow;
			}
		}
    }
    
    // display the score according to get of points
    private void displayScoring()
    {
		// check if the Sprites are not already initialized
		// this case could occur during the resuming of the application
		if(scoreSprite[0]!=null)
		{
			// display the right number of point
			if(dropsLeft<10)
			{
				// Hides one point per drop: dropsLeft 9 hides pointSprite[9]; the constructor's
				// call with 10 hides none.
				pointSprite[dropsLeft].setAlpha(0.0f);
			}

			// Tile index equals the digit, e.g. 347 shows 3, 4, 7.
			int  digit = 0;
			if(score>99)
			{
				digit = (score-(score%100))/100;
				scoreSprite[0].setTextureTile(digit);
			}
			else			
				scoreSprite[0].setTextureTile(0);
			
			if(score>9)
			{
				digit = (score-digit*100-(score%10))/10;
				scoreSprite[1].setTextureTile(digit);
			}
			else			
				scoreSprite[1].setTextureTile(0);
			
			digit=score%10;
			scoreSprite[2].setTextureTile(digit);
		}
    }

     
    // on pause is called when system buttons are used, such as the menu key
    @Override
    public void onPause() {
         
    } 
     
    // on resume is called when the game is resumed after a pause (see onPause)
    @Override
    public void onResume() { 
         
    } 
     
    // on ready is called right after the scene is added to the game
    @Override
    public void onReady() { 
         
    } 
     
    // on key down is called when any system key is pressed
    @Override
    public void onKeyDown(int keyCode) { 
        // check if the back button is pressed
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
        	activity.finish(); 
        }  
                 
    }     
   // on touch move is called when a user drags their finger over the screen 
    @Override 
    public void onTouchMove(float x, float y, int action, int pointerCount, int pointerId) {  
    	if(dropsLeft!=0)
    	{
	    	// cut the bottom of the screen
	    	if(y<480)
	    		y=480;
	
	    	int dist_max = 85;
	    	Point finger = new Point((int)x,(int)y);
	    	directionDistance = mathsTools.distanceBetweenTwoPoints(finger, pJoystickBase);
	    	directionAngle = mathsTools.calculateAngle(finger, pJoystickBase);
			 
			// limit the movement
			if(directionDistance>dist_max)
				directionDistance=dist_max;
	
			
			// calculte the direction x,y
			directionDistX = (int)(directionDistance * Math.sin(Math.toRadians(directionAngle)));		
			directionDistY = (int)(directionDistance * Math.cos(Math.toRadians(directionAngle)));
	
			// The knob is drawn at the clamped offset from the base, 40 px up and left of that
			// point.
			x=pJoystickBase.x - directionDistX;
			y=pJoystickBase.y - directionDistY;
			joystickSprite.setXY(x - 40, y - 40);
    	}
    } 
     
    // on touch up is called when a user has removed all fingers from the screen
    @Override 
    public void onTouchUp(float x, float y, int action, int pointerCount, int pointerId) { 

    	// Zeroing the offsets stops the pliers on the next step.
    	directionDistance=0;
    	directionDistX=0;
    	directionDistY=0;
		joystickSprite.setXY(pJoystickBase.x - 40, pJoystickBase.y - 40);
    }
     
    // on key up is called when a key is released
    @Override
    public void onKeyUp(int keyCode) { 
         
    }
}
