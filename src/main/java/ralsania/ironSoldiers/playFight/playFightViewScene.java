/*
 * Replays the fight held in dataManager.mFight as a timed animation of two fighters. The
 * constructor takes the first move and shoot off the fight's lists, builds the robot, avatar and
 * health-bar sprites and notes a start time. Each onGameLoop turns wall-clock time into fight
 * time, starts the moves and shoots that are due, advances shoots in flight, applies damage when a
 * shoot ends, then syncs sprite positions. The moves and shoots lists are emptied as the replay
 * runs.
 */
package ralsania.ironSoldiers.playFight;

import android.graphics.Point;
import android.util.Log;
import android.view.KeyEvent;

import com.stickycoding.rokon.DrawableObject;
import com.stickycoding.rokon.Scene;
import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.Texture;
import com.stickycoding.rokon.background.FixedBackground;

import java.util.ArrayList;

import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.fighter;
import ralsania.ironSoldiers.elements.move;
import ralsania.ironSoldiers.elements.shoot;
import ralsania.ironSoldiers.mathsTools;

/** This scene displays the current fight. */
public class playFightViewScene extends Scene {

  private dataManager mDataManager = dataManager.getInstance();
  private fighter player1=new fighter();
  private fighter player2=new fighter();
  private move player1CurrentMove;
  private move player2CurrentMove;
  private long mStartTime;
  /**
   * Next move not yet started, already taken off mFight.moves, or null when none is left; only
   * this one is checked, so moves start in list order.
   */
  private move nextMove;
  private shoot nextShoot;
  /**
   * Shoots that have been launched and are still on screen, moved each frame until their end time
   * passes.
   */
  private ArrayList<shoot> currentShoot;
  public FixedBackground background;

  public playFightViewScene () {
	  super(5,64);
	  player1.id_droid=mDataManager.mFight.id_droid_1;
	  player2.id_droid=mDataManager.mFight.id_droid_2;
	  player1CurrentMove=null;
	  player2CurrentMove=null;
	  player1.angleRobot=0f;
	  player2.angleRobot=180f;
	  if (mDataManager.mFight.moves.size()>0)
		  nextMove=mDataManager.mFight.moves.remove(0);
	  if (mDataManager.mFight.shoots.size()>0)
		  nextShoot=mDataManager.mFight.shoots.remove(0);
	  currentShoot=new ArrayList<shoot>();
	  
	  background = new FixedBackground (playFightViewTexture.backgroundTexture);
	  // Robot and health sprites start at 1000,1000, outside the 480 by 840 background, until the
	  // game loop or updateHealth places them.
	  player1.robotSprite = new Sprite(1000,1000,playFightViewTexture.player1Texture.getWidth(),playFightViewTexture.player1Texture.getHeight());
	  player1.robotSprite.setTexture(playFightViewTexture.player1Texture);
	  player2.robotSprite = new Sprite(1000,1000,playFightViewTexture.player2Texture.getWidth(),playFightViewTexture.player2Texture.getHeight());
	  player2.robotSprite.setTexture(playFightViewTexture.player2Texture);
	  player1.healthSprite = new Sprite(1000,1000,playFightViewTexture.health1Texture.getWidth(),playFightViewTexture.health1Texture.getHeight());
	  player1.healthSprite.setTexture(playFightViewTexture.health1Texture);
	  player2.healthSprite = new Sprite(1000,1000,playFightViewTexture.health2Texture.getWidth(),playFightViewTexture.health2Texture.getHeight());
	  player2.healthSprite.setTexture(playFightViewTexture.health2Texture);
	  
	  // Pivoting at the texture centre makes the robot turn about its middle, and lets the end of
	  // onGameLoop treat X,Y as that centre.
	  player1.robotSprite.setRotation(0f, playFightViewTexture.player1Texture.getWidth()/2f, playFightViewTexture.player1Texture.getHeight()/2f);
	  player2.robotSprite.setRotation(0f, playFightViewTexture.player2Texture.getWidth()/2f, playFightViewTexture.player2Texture.getHeight()/2f);

	  setBackground(background = new FixedBackground (playFightViewTexture.backgroundTexture,480,840));
	  Sprite av=new Sprite(-7,0,playFightViewTexture.player1AvatarTexture.getWidth(),playFightViewTexture.player1AvatarTexture.getHeight());
	  av.setTexture(playFightViewTexture.player1AvatarTexture);
	  // Avatars and robots go in layer 0; health bars and bullets use layer 1, cannons and wrecks
	  // layer 3, explosions and sparks layer 4.
	  add(0, av);
	  av=new Sprite(423,0,playFightViewTexture.player2AvatarTexture.getWidth(),playFightViewTexture.player2AvatarTexture.getHeight());
	  av.setTexture(playFightViewTexture.player2AvatarTexture);
	  add(0, av);
	  add(0,player1.robotSprite);
	  add(0,player2.robotSprite);
	  add(1,player1.healthSprite);
	  add(1,player2.healthSprite);
	  player1.robotSprite.setRotation(player1.angleRobot, playFightViewTexture.player1Texture.getWidth()/2,  playFightViewTexture.player1Texture.getHeight()/2);
	  player2.robotSprite.setRotation(player2.angleRobot, playFightViewTexture.player2Texture.getWidth()/2,  playFightViewTexture.player2Texture.getHeight()/2);
	  updateHealth();
	  
	  // The 10 ms lead makes the first frames see a negative elapsed time and return early.
	  mStartTime=System.currentTimeMillis()+10;
  }
	
	
  @Override
  public void onGameLoop() {
	  if (mDataManager.mFight==null)
		  return;
	  long now=System.currentTimeMillis();
	  // Real milliseconds divided by play_fight_speed: with a speed of 2, 2000 ms since the start
	  // gives a fight time of 1000.
	  int timeElapsed=(int)((now-mStartTime)/mDataManager.play_fight_speed);
	  if (timeElapsed<0)
		  return;
		  
	  // At most one move starts per frame, so a second move due at the same time starts on the
	  // next frame. Moves for any droid other than player 1 go to player 2.
	  if (nextMove!=null && timeElapsed>=nextMove.time) {
		  float ang=mathsTools.calculateAngle(new Point(nextMove.xFrom, nextMove.yFrom),
				  new Point(nextMove.xTo, nextMove.yTo));
		  ang=mathsTools.horizontalSymetyAngle(ang);
		  if (nextMove.id_droid==player1.id_droid) {
			  player1CurrentMove=nextMove;
			  // The rotation set here is replaced at the end of the frame by angleRobot, so the
			  // drawn heading comes from the fighter's own state.
			  player1.angleRobotPrev=player1.angleRobotNext;
			  player1.angleRobotNext=ang;
			  player1.robotSprite.setRotation(ang);
		  } else {
			  player2CurrentMove=nextMove;
			  player2.angleRobotPrev=player2.angleRobotNext;
			  player2.angleRobotNext=ang;
			  player2.robotSprite.setRotation(ang);
		  }
		  if (mDataManager.mFight.moves.size()>0)
			  nextMove=mDataManager.mFight.moves.remove(0);
		  else
			  nextMove=null;
	  }

	  player1.updateXY(timeElapsed,player1CurrentMove);
	  player2.updateXY(timeElapsed,player2CurrentMove);

	  if (nextShoot!=null) {
		  if (timeElapsed>=nextShoot.time) {
			  // The weapon's position in weapons_id indexes the bullet, cannon, spark and
			  // explosion texture lists, so each shoot's id_weapon must be among the fight's
			  // weapons.
			  nextShoot.textureIndex=mDataManager.mFight.weapons_id.indexOf(nextShoot.id_weapon);
			  Texture bt=playFightViewTexture.bulletTexture.get(nextShoot.textureIndex);
			  // A one-column texture is a still image; otherwise it is a strip of tiles, the
			  // sprite takes one tile's size and animates across all columns.
			  if (bt.getTileCols()==1) {
				  nextShoot.width=bt.getWidth();
				  nextShoot.height=bt.getHeight();
				  nextShoot.bulletSprite=new Sprite(0,0,bt.getWidth(),bt.getHeight());
			  } else {
				  nextShoot.width=bt.getTileWidth();
				  nextShoot.height=bt.getTileHeight();
				  nextShoot.bulletSprite=new Sprite(0,0,bt.getTileWidth(),bt.getTileHeight());
			  }
			  nextShoot.bulletSprite.setTexture(bt);
			  
			  // Needs bulletSprite to exist, as it uses the sprite's height to move the start
			  // point to the cannon tip; it also sets the angleCannon that manageCannon reads
			  // next.
			  updateAngleBulletAndCannon(nextShoot);

			  add(1, nextShoot.bulletSprite);
			  
			  if (bt.getTileCols()!=1)
				  nextShoot.bulletSprite.animate(0, bt.getTileCols()-1, 55, 9999, false);
			  
			  manageCannon(player1, nextShoot,nextShoot.textureIndex);
			  manageCannon(player2, nextShoot,nextShoot.textureIndex);
			  
			  currentShoot.add(nextShoot);
			  if (mDataManager.mFight.shoots.size()>0)
				  nextShoot=mDataManager.mFight.shoots.remove(0);
			  else
				  nextShoot=null;
		  }
	  }
	  
	  int n;
	  for (n=0;n<currentShoot.size();n++) {
		  shoot s=currentShoot.get(n);
		  // Beams are re-aimed every frame so they follow both fighters; other shoots move along
		  // their own path.
		  if (s.is_beam) {
			  updateAngleBulletAndCannon(s);
		  } else {
			  s.updateXY(timeElapsed);
		  }
		  // Strictly after currTimeTo the shoot ends: its sprite goes, then an explosion if the
		  // weapon explodes, else a spark if it did damage.
		  if (timeElapsed>s.currTimeTo) {
			  remove(s.bulletSprite);
			  if (s.time_to_explode!=0) {
				  Texture tex=playFightViewTexture.explosionTexture.get(s.textureIndex);
				  Sprite explosionSprite=new Sprite(s.X-s.gapExplode,s.Y-s.gapExplode,tex.getTileWidth(),tex.getTileHeight());
				  explosionSprite.setTexture(tex);
				  add(4, explosionSprite);
				  explosionSprite.animate(0, 15, 80, 1, false);
			  }
			  if (s.damage!=0) {
				  if (s.time_to_explode==0) {
					  Texture tex=playFightViewTexture.sparkTexture.get(s.textureIndex);
					  Sprite sparkSprite=new Sprite(s.X-s.gapImpact,s.Y-s.gapImpact,tex.getTileWidth(),tex.getTileHeight());
					  sparkSprite.setTexture(tex);
					  add(4, sparkSprite);
					  Log.i("NICONICO",""+s.bulletSprite.getRotation());
					  sparkSprite.setRotation(s.bulletSprite.getRotation());
					  sparkSprite.animate(0, 4, 55, 1, false);
				  }
				  // Damage goes to player 2 when player 1 fired and to player 1 otherwise.
				  if (s.id_droid==player1.id_droid)
					  player2.health-=s.damage;
				  else
					  player1.health-=s.damage;
				  updateHealth();
				  // Once either health is zero or below, the fighter that did not fire this shoot
				  // gets a final explosion, is hidden and is replaced by a wreck at its position
				  // and heading.
				  if ((player1.health<=0)||(player2.health<=0)) {
					  fighter f=player1;
					  if (s.id_droid==player1.id_droid)
						  f=player2;
					  Texture tex=playFightViewTexture.finalExplosionTexture;
					  Sprite explosionSprite=new Sprite(f.X-s.gapExplode,f.Y-s.gapExplode,tex.getTileWidth(),tex.getTileHeight());
					  explosionSprite.setTexture(tex);
					  add(4, explosionSprite);
					  explosionSprite.animate(0, 15, 80, 1, false);
					  
					  f.robotSprite.setAlpha(0f);
					  if (f.cannonSprite!=null)
						  f.cannonSprite.setAlpha(0f);
					  
					  Texture br=playFightViewTexture.brokenRobotTexture;
					  Sprite brSprite=new Sprite(f.X-br.getWidth()/2,f.Y-br.getHeight()/2,br.getWidth(),br.getHeight());
					  brSprite.setTexture(br);
					  add(3, brSprite);
					  
					  brSprite.setRotation(f.angleRobot, br.getWidth()/2, br.getHeight()/2);
				  }
			  }
			  // n-- after a removal keeps the loop from skipping the shoot that moved into slot n.
			  currentShoot.remove(n);
			  n--;
		  }
	  }
	  // X,Y is the fighter's centre: with a 60 by 80 texture the pivot is 30,40, so a fighter at
	  // 200,300 is drawn from 170,260.
	  player1.robotSprite.setXY(player1.X-player1.robotSprite.getRotationPivotX(), player1.Y-player1.robotSprite.getRotationPivotY());
	  player1.robotSprite.setRotation(player1.angleRobot);
	  player2.robotSprite.setXY(player2.X-player2.robotSprite.getRotationPivotX(), player2.Y-player2.robotSprite.getRotationPivotY());
	  player2.robotSprite.setRotation(player2.angleRobot);
	  if (player1.cannonSprite!=null)
		  player1.cannonSprite.setXY(player1.X-player1.cannonSprite_gap_x, player1.Y-player1.cannonSprite_gap_y);
	  if (player2.cannonSprite!=null)
		  player2.cannonSprite.setXY(player2.X-player2.cannonSprite_gap_x, player2.Y-player2.cannonSprite_gap_y);
	  
	  for (n=0;n<currentShoot.size();n++) {
		  shoot s=currentShoot.get(n);
		  // X,Y is the shoot's top centre, matching the rotation pivot set in
		  // updateAngleBulletAndCannon; the size is reapplied because beams change height.
		  s.bulletSprite.setXY(s.X-s.width/2, s.Y);
		  s.bulletSprite.setSize(s.width, s.height);
	  }
	  
  }

  
  /**
   * Aims a shoot and the shooter's cannon: a bullet from its start toward its current target, a
   * beam from the firing fighter to the other one.
   */
  private void updateAngleBulletAndCannon(shoot s) {
	  int xfrom,yfrom,xto,yto;
	  if (!s.is_beam) {
		  xfrom=s.xFrom;
		  yfrom=s.yFrom;
		  xto=s.currxTo;
		  yto=s.curryTo;
	  } else {
		  if (s.id_droid==player1.id_droid) {
			  xfrom=player1.X;
			  yfrom=player1.Y;
			  xto=player2.X;
			  yto=player2.Y;
		  } else {
			  xfrom=player2.X;
			  yfrom=player2.Y;
			  xto=player1.X;
			  yto=player1.Y;
		  }
	  }

	  float ang=mathsTools.calculateAngle(new Point(xfrom, yfrom),
			  new Point(xto, yto));
	  ang=mathsTools.horizontalSymetyAngle(ang);

	  if (s.id_droid==player1.id_droid)
		  player1.angleCannon=ang;
	  if (s.id_droid==player2.id_droid)
		  player2.angleCannon=ang;
	  
	  // A beam is anchored at the target with height equal to the distance less the 90-pixel
	  // cannon, so fighters 250 apart give 160.
	  int cannonLength=90;
	  if (s.is_beam) {
		  s.X=xto;
		  s.Y=yto;
		  s.height=mathsTools.distanceBetweenTwoPoints(new Point(xfrom, yfrom),
				  new Point(xto, yto))-cannonLength;
	  } else {
		  // Start the bullet at the tip of the cannon
		  s.xFrom+=Math.round((cannonLength+s.bulletSprite.getHeight()) * Math.sin(Math.toRadians(ang)));
		  // Angle 0 points up since y drops by the cosine: at 90 degrees with a 20-pixel sprite,
		  // xFrom grows by 110 and yFrom is unchanged. Only launch reaches this branch, so the
		  // offset is added once.
		  s.yFrom-=Math.round((cannonLength+s.bulletSprite.getHeight()) * Math.cos(Math.toRadians(ang)));
		  s.initFrom();
	  }
	  s.bulletSprite.setRotation(ang, s.width/2, 0f);
  }
  
  
  /** Calls when an animation is over. */
  @Override
  public void onAnimationEnd (DrawableObject obj) {
      // Explosion and spark sprites, animated once, remove themselves here.
      remove(obj);
  }
  
    
  
  /**
   * For the fighter that fired, when its id_weapon differs from the shoot's, swaps in the cannon
   * texture at index, removing the old cannon and turning the new one to angleCannon.
   */
  private void manageCannon(fighter player,shoot nextShoot,int index) {
	  if ((nextShoot.id_droid==player.id_droid)&&(nextShoot.id_weapon!=player.id_weapon)) {
		  if (player.cannonSprite!=null)
			  remove(player.cannonSprite);
		  Texture ct=playFightViewTexture.cannonTexture.get(index);
		  player.cannonSprite=new Sprite(0,0,ct.getWidth(),ct.getHeight());
		  player.cannonSprite.setTexture(ct);
		  player.cannonSprite_gap_x=player.cannonSprite.getWidth()/2f;
		  player.cannonSprite_gap_y=player.cannonSprite.getHeight()-20f;
		  add(3, player.cannonSprite);
		  player.cannonSprite.setRotation(player.angleCannon, player.cannonSprite_gap_x, player.cannonSprite_gap_y);
	  }
  }
  
  private void updateHealth() {
	  int w;
	  // Health maps to a bar of up to 170 pixels in integer steps: 100 gives 170, 50 gives 85, and
	  // negatives clamp to 0.
	  w=player1.health*170/100;
	  if (w<0)
		  w=0;
	  player1.healthSprite.setWidth(w);
	  // Player 1's bar keeps its right edge at 238 and shrinks toward it; player 2's starts at 242
	  // and shrinks leftward.
	  player1.healthSprite.setXY(238-w, 48);
	  
	  w=player2.health*170/100;
	  if (w<0)
		  w=0;
	  player2.healthSprite.setWidth(w);
	  player2.healthSprite.setXY(242, 48);
  }
  
  /**
   * Fight time comes from the wall clock, so after a pause the replay jumps ahead by the time
   * spent away.
   */
  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onReady() {
  }

  @Override
  public void onKeyDown(int key) {
	  if (key==KeyEvent.KEYCODE_BACK)
       activity.finish();
  }
  @Override
  public void onKeyUp(int key) {
  }
}
