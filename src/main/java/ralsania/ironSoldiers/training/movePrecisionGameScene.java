/*
 * Runs the move-precision training game: the player taps a point, the pliers at the end of a
 * three-segment arm travel there, and a pebble grabbed there is carried to a hole for 100 points,
 * while a miss costs 50 and the score loses a point for each idle second. onGameLoop drives
 * everything in steps at least 28 ms apart, moving the pebbles through setPebbleSpriteXY,
 * advancing the moveStatus state machine and calling setArm to pose the arm sprites around the
 * pliers position. Game positions use y pointing up and are flipped with 840 minus y for the
 * sprites. After the tenth drop the score goes to the shared data manager and the result screen
 * opens.
 */
package ralsania.ironSoldiers.training;

import android.content.Intent;
import android.graphics.Point;
import android.view.KeyEvent;

import com.stickycoding.rokon.Scene;
import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.background.FixedBackground;

import java.util.Random;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.mathsTools;

public class movePrecisionGameScene
extends Scene
{
	private int moveStatus			= 0;	//0 idle; 1 mooving toward base; 2 mooving toward pebble; 3 taking pebble; 4 go to hole and drop
	private long timeBegin			= 0;	//time at which the current move began
	private int dropsLeft			= 10;
	private int score				= 0;
	/**
	 * Stays 0 until the first onGameLoop call, which uses that to start the pebble animations
	 * once.
	 */
	private long timeLast			= 0;
	/**
	 * Time of the last drop or decay step; the score loses one point once more than 1000 ms have
	 * passed since it.
	 */
	private long timeScore			= 0;
	/**
	 * Index of the pebble held by the pliers, set in state 3 and read in state 4 to hide it after
	 * the drop.
	 */
	private int numPebbleTaken 		= -1;

	//sprites
	public Sprite arm_1Sprite;
	public Sprite arm_2Sprite;
	public Sprite arm_3Sprite;
	private Sprite scoreframeSprite;	//numbers frame
	public Sprite explosionSprite;
	public Sprite pliersSprite;

	//the pebbles
	private Point[] pPebble;
	public Sprite[] pebbleSprite;

	//numbers
	private Sprite[] scoreSprite;
	private Sprite[] pointSprite;

	//point
	private Point pBase;
	private Point pHole;
	private Point pPliers;
	private Point pMoveBegin;
	private Point pMoveEnd;

	//random
	private Random rand;

	public movePrecisionGameScene()
	{

		super(4, 64);

        // The background is 480 by 840; the 840 matches the height used in every y flip in this
        // class.
        this.setBackground(this.background = new FixedBackground(moveTextures.backgroundTexture, 480, 840));

        //sprites
        {
	    	arm_1Sprite	= new Sprite(151, 523, moveTextures.arm_1Texture.getWidth(), moveTextures.arm_1Texture.getHeight());
	    	arm_1Sprite.setTexture(moveTextures.arm_1Texture);

	    	arm_2Sprite	= new Sprite(194, 291, moveTextures.arm_2Texture.getWidth(), moveTextures.arm_2Texture.getHeight());
	    	arm_2Sprite.setTexture(moveTextures.arm_2Texture);

	    	arm_3Sprite	= new Sprite(202, 153, moveTextures.arm_3Texture.getWidth(), moveTextures.arm_3Texture.getHeight());
	    	arm_3Sprite.setTexture(moveTextures.arm_3Texture);

	    	scoreframeSprite	= new Sprite(260, 0, moveTextures.scoreframeTexture.getWidth(), moveTextures.scoreframeTexture.getHeight());
	    	scoreframeSprite.setTexture(moveTextures.scoreframeTexture);

	    	explosionSprite	= new Sprite(0, 0, moveTextures.explosionTexture.getWidth(), moveTextures.explosionTexture.getHeight());
	    	explosionSprite.setTexture(moveTextures.explosionTexture);

	    	pliersSprite	= new Sprite(165, 34, moveTextures.pliersTexture.getTileWidth(), moveTextures.pliersTexture.getTileHeight());
	    	pliersSprite.setTexture(moveTextures.pliersTexture);
        }

        //pebble array
		{
			int	n;

    		// pPebble holds each pebble's target in y-up game coordinates, or an x sentinel: -100
    		// not yet placed, -150 held by the pliers, -120 dropped and parked off screen; every
    		// pebble starts at -100, so the first loop step places it at random.
    		pPebble			= new Point[10];
    		pebbleSprite	= new Sprite[10];

    		for (n = 0;n < 10;n++)
    		{
    			pPebble[n]		= new Point();
    			pPebble[n].x	= -100;
    			pPebble[n].y	= -100;

    			pebbleSprite[n]	= new Sprite(pPebble[n].x, pPebble[n].y, moveTextures.pebbleTexture.getTileWidth(), moveTextures.pebbleTexture.getTileHeight());
    			pebbleSprite[n].setTexture(moveTextures.pebbleTexture);
    		}
		}

        //score
		{
			int	n;

    		scoreSprite	= new Sprite[3];

    		for (n = 0;n < 3;n++)
    		{
    	    	// Three digit sprites 20 px apart show hundreds, tens and units.
    	    	scoreSprite[n]	= new Sprite((n * 20) + 335, 45, moveTextures.numbersTexture.getTileWidth(), moveTextures.numbersTexture.getTileHeight());
    	    	scoreSprite[n].setTexture(moveTextures.numbersTexture);
    		}
		}

		//point score
		{
			int	n;

    		pointSprite	= new Sprite[10];

    		for (n = 0;n < 10;n++)
    		{
    	    	// One marker per remaining drop; displayScoring hides the one at index dropsLeft.
    	    	pointSprite[n]	= new Sprite((n * 18) + 275, 70,moveTextures.pointTexture.getWidth(), moveTextures.pointTexture.getHeight());
    	    	pointSprite[n].setTexture(moveTextures.pointTexture);
    		}
		}

        //init value
        {
			//rotation
	        arm_1Sprite.setRotation(0, 89, 222);	//x, y = 89 / 222
	        arm_2Sprite.setRotation(0, 46, 263);
	        arm_3Sprite.setRotation(0, 38, 151);
	        pliersSprite.setTextureTile(1);
	        pliersSprite.setRotation(0, 75, 270);

	        // Base, pliers and both move ends start at the same point, so each loop step finds the
	        // target reached in state 0 and waits for a touch.
	        pBase	= new Point(80,400);
	        pHole	= new Point(65,503);
	        pPliers	= new Point(80,400);
	        pMoveBegin	= new Point(80,400);
	        pMoveEnd	= new Point(80,400);

	    	// Poses the arm for the starting pliers point before the sprites are added.
	    	setArm();
        }

        //add
        {
	    	int			n;

	    	//add
	    	add(2, arm_1Sprite);
	    	add(2, arm_2Sprite);
	    	add(2, arm_3Sprite);
	    	add(2, pliersSprite);

			for (n = 0;n < 10;n++)
			{
				add(1, pebbleSprite[n]);
			}

	    	add(1, scoreframeSprite);

			for (n = 0;n < 3;n++)
			{
				add(1, scoreSprite[n]);
			}

	    	for (n = 0;n < 10;n++)
			{
				add(1, pointSprite[n]);
			}
        }

    	//score
        displayScoring();

    	//random
    	rand	= new Random();
	}

	/**
	 * Poses the arm so the pliers reach pPliers: the shoulder is fixed at (240, 90), the target is
	 * pulled in to at most 671 px (191 + 250 + 235 - 5), and both joints come from circle
	 * intersections computed by mathsTools.
	 */
	private void setArm()
	{
		//settings
	    int lenght_arm_1	= 191;
	    int lenght_arm_2	= 250;
	    int lenght_arm_3	= 235;
	    Point p1;
	    Point p2			= new Point(0,0);
	    Point p3			= new Point(0,0);
	    Point p4			= new Point(0,0);
	    Point p5;
    	Point tmp;
	    Point int1;
	    Point int2;
	    int dist;
	    int dist1;
	    int dist3;
	    int distMaxUnionArm_2;
	    int distMax;

		p1	= new Point(240, 90);
		p5	= new Point(pPliers.x, pPliers.y);

	    dist	= mathsTools.distanceBetweenTwoPoints(p1, p5);
	    distMaxUnionArm_2	= lenght_arm_1 + lenght_arm_2;
	    distMax	= lenght_arm_3 + distMaxUnionArm_2 - 5;

	    //if too far we pull out the point
	    if (dist > distMax)
	    {
	    	// For pliers at (240, 800) the distance is 710, so the point is scaled along the line
	    	// to (240, 761), 671 px from the shoulder.
	    	p5.x	= p1.x - ((p1.x - p5.x) * distMax / dist);
	    	p5.y	= p1.y - ((p1.y - p5.y) * distMax / dist);

	    	dist	= distMax;
	    }

	    //some calcultions
	    distMax	+= 5;
	    // dist1 and dist3 take the share of dist given by the first and last arm lengths over the
	    // full reach; with dist 348 and distMax 676 after the +5, dist1 = 191*348/676 = 98 and
	    // dist3 = 120, and p2 and p4 lie at those distances from each end of the line.
	    dist1	= lenght_arm_1 * dist / distMax;
	    dist3	= lenght_arm_3 * dist / distMax;
	    p2.x	= p1.x - ((p1.x - p5.x) * dist1 / dist);
	    p2.y	= p1.y - ((p1.y - p5.y) * dist1 / dist);
	    p4.x	= p5.x + ((p1.x - p5.x) * dist3 / dist);
	    p4.y	= p5.y + ((p1.y - p5.y) * dist3 / dist);

	    //initial final middle
	    p3.x	= p2.x + ((p4.x - p2.x) / 2);
	    p3.y	= p2.y + ((p4.y - p2.y) / 2);

	    //center of the middle is not too far of union tiny circles
	    if (dist < (dist1 + dist3))
	    {
	    	tmp	= mathsTools.calculateCircleAndCircleIntersection(p1, lenght_arm_1, p5, lenght_arm_3, 2);
	    	if (tmp.x != -1)
	    	{
	    		p3.x	= p3.x + ((tmp.x - p3.x) / 2);
	    		p3.y	= p3.y + ((tmp.y - p3.y) / 2);
	    	}
	    }

	    //arm center
	    int1	= mathsTools.calculateCircleAndCircleIntersection(p1, lenght_arm_1, p3, lenght_arm_2 / 2, 2);

	    //arm union
	    if (dist > (dist1 + dist3))
		{
	    	int2	= mathsTools.calculateCircleAndCircleIntersection(p5, lenght_arm_3, int1, lenght_arm_2, 1);
	    }
	    else
	    {
	    	int2	= mathsTools.calculateCircleAndCircleIntersection(p5, lenght_arm_3, int1, lenght_arm_2, 3);
	    }

	    //set
	    if (arm_1Sprite != null && arm_2Sprite != null && arm_3Sprite != null && pliersSprite != null)
	    {
	        //rotation
	    	arm_2Sprite.setRotation(0);
	    	// The first joint int1 lies a first-arm length from the shoulder and half a middle-arm
	    	// length from p3, and the second joint int2 lies a last-arm length from the pliers and
	    	// a middle-arm length from int1; each sprite is placed with its rotation pivot on its
	    	// joint, y flipped by 840, and the pliers share the last arm's pivot.
	    	arm_2Sprite.setXY(int1.x - arm_2Sprite.getRotationPivotX(), 840 - int1.y - arm_2Sprite.getRotationPivotY());
	    	arm_3Sprite.setRotation(0);
	    	arm_3Sprite.setXY(int2.x - arm_3Sprite.getRotationPivotX(), 840 - int2.y - arm_3Sprite.getRotationPivotY());
	    	pliersSprite.setRotation(0);
	    	pliersSprite.setXY(int2.x - pliersSprite.getRotationPivotX(), 840 - int2.y - pliersSprite.getRotationPivotY());

	    	// Each segment then turns to point from its joint to the next one: shoulder to int1,
	    	// int1 to int2, int2 to the pliers.
	    	arm_1Sprite.setRotation(mathsTools.calculateAngle(p1, int1));
	    	arm_2Sprite.setRotation(mathsTools.calculateAngle(int1, int2));
	    	arm_3Sprite.setRotation(mathsTools.calculateAngle(int2, p5));
	    	pliersSprite.setRotation(mathsTools.calculateAngle(int2, p5));
	    }
	}

	/**
	 * Returns the first pebble whose centre, 32 px in from its sprite corner and flipped to y-up,
	 * is under 27 px from the pliers on both axes, or -1 if there is none.
	 */
	private int getNumPebbleTaken()
	{
		int		n;

		for (n = 0;n < 10;n++)
		{
			if (Math.abs(pPliers.x - (pebbleSprite[n].getX() + 32)) < 27)
			{
				if (Math.abs(pPliers.y - (840 - pebbleSprite[n].getY() - 32)) < 27)
				{
					return n;
				}
			}
		}

		return -1;
	}

	/**
	 * Moves pebble n one step according to its pPebble state; duration is the elapsed ms used to
	 * size the step.
	 */
	private void setPebbleSpriteXY(int n, int duration)
	{
		int distX;
		int distY;
		int nbPix;
		double angl;
		int incrX;
		int incrY;
		int borderLeft		= 100;
		int borderRight		= 420;
		int borderBottom	= 325;
		int borderTop		= 780;

		if (pebbleSprite[n] != null)
		{
			distX	= pPebble[n].x - (int)pebbleSprite[n].getX();
			distY	= pPebble[n].y - (840 - (int)pebbleSprite[n].getY());

			if (pPebble[n].x == -150)
			{
				// A held pebble is centred on the pliers on every step.
				pebbleSprite[n].setXY(pPliers.x - 32, 840 - pPliers.y - 32);
			}
			else if (pPebble[n].x == -120)
			{
				pebbleSprite[n].setXY(-100, -100);
			}
			else if (pPebble[n].x == -100)
			{
				// First placement: a random point with x in [100, 420) and y in [325, 780), where
				// the sprite is snapped directly.
				pPebble[n].x	= rand.nextInt(borderRight - borderLeft) + borderLeft;
				pPebble[n].y	= rand.nextInt(borderTop - borderBottom) + borderBottom;

				pebbleSprite[n].setXY(pPebble[n].x, 840 - pPebble[n].y);
			}
			else
			{
				// Within 20 px of its target on both axes, the pebble gets a new target;
				// even-indexed pebbles mirror the random draw inside the same range, e.g. an x
				// draw of 50 becomes 320 - 50 = 270, then 370 after the 100 offset.
				if (Math.abs(distX) < 20 && Math.abs(distY) < 20)
				{
					pPebble[n].x	= rand.nextInt(borderRight - borderLeft);
					if ((n % 2) == 0)
					{
						pPebble[n].x	= borderRight - borderLeft - pPebble[n].x;
					}
					pPebble[n].x	+= borderLeft;

					pPebble[n].y	= rand.nextInt(borderTop - borderBottom);
					if ((n % 2) == 0)
					{
						pPebble[n].y	= borderTop - borderBottom - pPebble[n].y;
					}
					pPebble[n].y	+= borderBottom;
				}
				else
				{
					// Speed is 100 px per second, so a 30 ms step moves 3 px.
					nbPix	= (duration * 100 / 1000);

					// The slope sets the angle only; a zero distX gives an infinite float slope,
					// which atan turns into a vertical step.
					angl	= distY * 1.0f / distX;
					angl	= Math.atan(angl);

					// atan only returns angles between -90 and 90 degrees, so the signs of incrX
					// and incrY are then flipped to match distX and distY.
					incrX	= (int)(nbPix * Math.cos(angl));
					incrY	= (int)(nbPix * Math.sin(angl));

					//add /minus
					if (distX * incrX < 0)
					{
						incrX	= -incrX;
					}
					if (distY * incrY < 0)
					{
						incrY	= -incrY;
					}

					// Sprite y grows downward, so the y-up step is subtracted.
					pebbleSprite[n].setXY((int)pebbleSprite[n].getX() + incrX, (int)pebbleSprite[n].getY() - incrY);
				}
			}
		}
	}

	/**
	 * Runs at most one game step per 28 ms: pebble movement and score decay, then either handling
	 * a reached target or advancing the pliers.
	 */
	@Override
	public void onGameLoop()
	{
	    int n;
	    long timeNow;
	    float percent;

		if (timeLast == 0)
		{
			for (n = 0;n < 10;n++)
			{
				// First call only: starts each pebble's frame 0 to 5 animation at a slightly
				// different speed per pebble, then sets timeLast so later calls take the step
				// branch.
				pebbleSprite[n].animate(0, 5, 200 + (n * 2), 999, false);
			}

			timeLast	= System.currentTimeMillis();
		}
		else
		{
			timeNow	= System.currentTimeMillis();

			//main loop
			if ((timeNow - timeLast) >= 28)
			{
				//pebble
				{
					for (n = 0;n < 10;n++)
					{
						// Passing the real elapsed time keeps pebble speed independent of how
						// often this runs.
						setPebbleSpriteXY(n, (int)(timeNow - timeLast));
					}
				}

				//score anti camper
				{
					// Score decay: one point per second since the last drop or decay, never below
					// zero.
					if (timeNow > (timeScore + 1000) &&
						score > 0)
					{
						timeScore	= timeNow;

						score--;

						displayScoring();
					}
				}

				//target reached
				if (pMoveEnd.x == pPliers.x &&
					pMoveEnd.y == pPliers.y)
				{
					//goto to base pliers
					if (moveStatus == 1)
					{
						// Back at base: idle, and the next touch is accepted.
						moveStatus	= 0;
					}
					//goto to pebble
					else if (moveStatus == 2)
					{
						// Arrived at the tapped point: the pliers animation starts and the grab is
						// timed.
						moveStatus	= 3;
						timeBegin	= timeNow;

						//pliers animation
				    	pliersSprite.animate(1, 3, 50, 1, false);
					}
					//taking pebble
					else if (moveStatus == 3)
					{
						// The grab is checked only once more than 200 ms have passed since
						// arrival.
						if ((System.currentTimeMillis() - timeBegin) > 200)
						{
							numPebbleTaken	= getNumPebbleTaken();

							if (numPebbleTaken != -1)
							{
								//pebble carried by the pliers
								pPebble[numPebbleTaken].x	= -150;
								pPebble[numPebbleTaken].y	= -150;

								// Hit: the pebble follows the pliers from the next step on, and
								// the pliers head to the hole.
								moveStatus	= 4;

								pMoveBegin.x	= pPliers.x;
								pMoveBegin.y	= pPliers.y;
								pMoveEnd.x		= pHole.x;
								pMoveEnd.y		= pHole.y;

								timeBegin		= timeNow;
							}
							else
							{
								//missed: penalty
								score			-= 50;
								// A miss costs 50 points, clamped so that e.g. a score of 30
								// becomes 0; the pliers then return to base.
								if (score < 0)
								{
									score	= 0;
								}

								displayScoring();

								pliersSprite.setTextureTile(1);
								moveStatus	= 1;

								pMoveBegin.x	= pPliers.x;
								pMoveBegin.y	= pPliers.y;
								pMoveEnd.x		= pBase.x;
								pMoveEnd.y		= pBase.y;

								timeBegin		= timeNow;
							}
						}
					}
					//drop pebble
					else if (moveStatus == 4)
					{
						// Drop: +100, the decay timer restarts, and the dropped pebble is parked
						// off screen and made transparent.
						score	+= 100;
						timeScore	= timeNow;
						dropsLeft--;

						displayScoring();

						pPebble[numPebbleTaken].x	= -120;
						pPebble[numPebbleTaken].y	= -120;
						pebbleSprite[numPebbleTaken].setAlpha(0f);

						pliersSprite.setTextureTile(1);
						moveStatus	= 1;

						pMoveBegin.x	= pPliers.x;
						pMoveBegin.y	= pPliers.y;
						pMoveEnd.x		= pBase.x;
						pMoveEnd.y		= pBase.y;

						timeBegin		= timeNow;

						//if last drop
						if (dropsLeft == 0)
						{
							// After the tenth drop the final score is stored for the result
							// screen, which compares it with the high score.
							dataManager	mDataManager;

							mDataManager 			= dataManager.getInstance();
			    			mDataManager.scoreResult 	= score;
			    			activity.startActivity(new Intent(activity, gameResultActivity.class));
			    			activity.finish();
						}
					}
				}
				//moving
				else
				{
					// percent is the elapsed ms since the move began, reshaped by state and capped
					// at 1000: the tap move is quadratic (t*t/250, done at 500 ms), the return is
					// three times faster (done at about 333 ms) and the hole trip 1.5 times faster
					// (done at about 667 ms).
					percent	= timeNow - timeBegin;

			    	if (moveStatus == 2)
			    	{
			    		//slow in
			    		percent	= (percent * percent) / 250f;
			    	}
			    	if (moveStatus == 1)
			    	{
			    		//go back fast!
			    		percent	*= 3f;
			    	}
			    	if (moveStatus == 4)
			    	{
			    		//go to hole
			    		percent	= (3f * percent) / 2f;
			    	}
			    	if (percent > 1000)
			    	{
			    		percent	= 1000;
			    	}

			    	// At percent 1000 the full difference is added, so pPliers equals pMoveEnd and
			    	// the next step takes the reached-target branch.
			    	pPliers.x	= pMoveBegin.x + (int)((pMoveEnd.x - pMoveBegin.x) * percent / 1000f);
			    	pPliers.y	= pMoveBegin.y + (int)((pMoveEnd.y - pMoveBegin.y) * percent / 1000f);

			    	// The arm is posed again after every pliers move.
			    	setArm();
				}

				timeLast	= timeNow;
			}
		}
	}

	private void displayScoring ()
	{
		if (scoreSprite[0] != null)
		{
	    	// dropsLeft starts at 10, so no marker is hidden before the first drop.
	    	if (dropsLeft < 10)
	    	{
		    	pointSprite[dropsLeft].setAlpha(0f);
	    	}

			// Splits the score into three digit tiles; for 347 the hundreds tile is 3, the tens
			// tile is (347 - 300 - 7) / 10 = 4 and the units tile is 7, and show stays 0 below
			// 100, so the tens formula also works for two-digit scores.
			int		show		= 0;

			if (score > 99)
		    {
		    	show	= (score - (score % 100)) / 100;
		    	scoreSprite[0].setTextureTile(show);
		    }
		    else
		    {
		    	scoreSprite[0].setTextureTile(0);
		    }

		    if (score > 9)
		    {
		    	show	= (score - (show * 100) - (score % 10)) / 10;
		    	scoreSprite[1].setTextureTile(show);
		    }
		    else
		    {
		    	scoreSprite[1].setTextureTile(0);
		    }

		    show	= (score % 10);
		    scoreSprite[2].setTextureTile(show);
		}
	}

	@Override
	public void onTouchDown(float x, float y, int action, int pointerCount, int pointerId)
	{
		// Taps count only when idle with drops left; the touch y is flipped to y-up and the target
		// is kept at y 285 or higher.
		if (dropsLeft != 0 &&
			moveStatus == 0)
		{
			pMoveBegin.x	= pPliers.x;
			pMoveBegin.y	= pPliers.y;
			pMoveEnd.x		= (int)x;
			pMoveEnd.y		= 840 - (int)y;

			if (pMoveEnd.y < 285)
			{
				pMoveEnd.y	= 285;
			}

	    	//pliers animation
	    	pliersSprite.setTextureTile(0);

	    	timeBegin		= System.currentTimeMillis();
	    	moveStatus		= 2;
		}
	}

	@Override
	public void onKeyDown(int keyCode)
	{
		// Back closes the game without storing a result.
		if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
			activity.finish();
    	}
	}

	@Override
	public void onKeyUp(int keyCode)
	{
		//Do nothing
	}

	@Override
	public void onPause()
	{
		//Do nothing
	}

	@Override
	public void onReady()
	{
		//Do nothing
	}

	@Override
	public void onResume()
	{
		//Do nothing
	}
}
