/*
 * Tracks one fighter on the fight screen: its sprites, position, angles, health and chosen weapon.
 * updateXY places the fighter for a given time within a move. It first turns from angleRobotPrev
 * to angleRobotNext during rotation_duration, then slides from the move's start to its end over
 * the rest of duration. This class only reads angleRobotPrev and angleRobotNext, so they must be
 * set before a move plays; the sprites are not moved here.
 */
package ralsania.ironSoldiers.elements;

import com.stickycoding.rokon.Sprite;

import ralsania.ironSoldiers.mathsTools;

public class fighter {
	public Sprite robotSprite;
	public Sprite cannonSprite;
	public float cannonSprite_gap_x;
	public float cannonSprite_gap_y;
	public Sprite healthSprite;
	public int id_droid = 0;
	public int X = 160;
	public int Y = 100;
	//rotation of the sprites
	public float angleRobot = 0;
	public float angleCannon = 0;
	//robot rotation
	public float angleRobotPrev = 0;
	public float angleRobotNext = 0;
	//health
	public int health = 100;
	//weapon selected
	public int id_weapon;
	
	/**
	 * A null move leaves the fighter unchanged.
	 */
	public void updateXY(int timeElapsed, move currentMove) {
		if (currentMove != null) {
			// Branches are tested in order: exact start, past the end, inside the rotation window,
			// then translation. Rotation uses a float fraction of the turn: with a
			// rotation_duration of 100, 50 into the move adds half of differenceAngle to
			// angleRobotPrev.
			if (timeElapsed == currentMove.time) {
				//start
				this.X = currentMove.xFrom;
				this.Y = currentMove.yFrom;
			} else if (timeElapsed > currentMove.time + currentMove.duration) {
				//fin du move
				this.X = currentMove.xTo;
				// Any time past time + duration snaps to the end point, so a skipped frame still
				// lands exactly.
				this.Y = currentMove.yTo;
			} else if ((timeElapsed-currentMove.time) < currentMove.rotation_duration) {
				//in rotation
				int diffTime = timeElapsed-currentMove.time;
				//robot rotation
				this.angleRobot = this.angleRobotPrev + mathsTools.differenceAngle(this.angleRobotPrev, this.angleRobotNext) * diffTime / currentMove.rotation_duration;
			} else {
				//robot translation
				if (this.angleRobot != this.angleRobotNext) {
					// Finishes any turn left over from the rotation by adding a fifth of the
					// difference, so a difference of 20 adds 4. Once differenceAngle returns 3 or
					// less, the angle snaps to angleRobotNext.
					float diffAngle = mathsTools.differenceAngle(this.angleRobot, this.angleRobotNext);
					if (diffAngle > 3) {
						this.angleRobot = this.angleRobot + diffAngle/5 ;
					} else {
						this.angleRobot = this.angleRobotNext;
					}
				}
				// Skipped when the whole move is rotation, which would otherwise divide by zero.
				if (currentMove.duration != currentMove.rotation_duration) {
					// Integer math divides before rounding. With rotation_duration 100, duration
					// 300, xFrom 0 and xTo 200, at 200 after the move's time this gives 0 +
					// 200*100/200 = 100.
					this.X = Math.round(currentMove.xFrom + (currentMove.xTo-currentMove.xFrom) * (timeElapsed-currentMove.time-currentMove.rotation_duration) / (currentMove.duration-currentMove.rotation_duration));
					this.Y = Math.round(currentMove.yFrom + (currentMove.yTo-currentMove.yFrom) * (timeElapsed-currentMove.time-currentMove.rotation_duration) / (currentMove.duration-currentMove.rotation_duration));
				}
			} 
		}
	}
}
