/*
 * Simulates one bouncing grenade whose sprite is driven frame by frame by onGameLoop. The
 * constructor parks the sprite off screen at -50,-50, applies the difficulty and calls init.
 * onGameLoop waits out frameDelay, then advances x and computes y from a shrinking cosine bounce,
 * checking each landing against the trampoline. Results reach the caller through the return value
 * and the outOfScreen and doIncreaseScore flags; init restarts a grenade after it leaves.
 */
package ralsania.ironSoldiers.elements;

import com.stickycoding.rokon.Sprite;
import com.stickycoding.rokon.Texture;

public class grenade {
	private double speed = 1.5;
	private int maxY = 245;
	private int rebondEnergyLoss = 100;
	private int rebondLenght = 80;
	
	public float grenadeX = 0;
	public float grenadeY = 0;
	
	private int frameDelay = 0;
	
	public boolean outOfScreen = true;
	public boolean doIncreaseScore = false;
	public boolean canIncreaseScore = true;
	
	public Sprite grenadeSprite;

	public grenade(int difficulty, int delay, Texture texture) {
		this.grenadeSprite = new Sprite(-50, -50, texture.getWidth(), texture.getHeight());
		this.grenadeSprite.setTexture(texture);
		// Overrides the field's initial 245 before any motion is computed.
		this.maxY = 235;
		this.frameDelay = delay;
		//set difficulty
		this.setDifficulty(difficulty);
		//init the grenade
		this.init();
	}
	
	public void init() {
		doIncreaseScore = false;
		canIncreaseScore = true;
		grenadeX = 0;
		grenadeY = 0;
		outOfScreen = false;
	}

	/**
	 * Any level other than 1, 2 or 3 keeps the current values, which for a new grenade are the
	 * field initializers.
	 */
	public void setDifficulty(int difficulty) {
		if (difficulty == 1) {
			//very easy
			this.speed = 1.5;
			this.rebondEnergyLoss = 60;
			this.rebondLenght = 80;
		}
		if (difficulty == 2) {
			//easy
			this.speed = 1.6;
			this.rebondEnergyLoss = 50;
			this.rebondLenght = 70;
		}
		
		if (difficulty == 3) {
			//normal
			this.speed = 1;
			this.rebondEnergyLoss = 40;
			this.rebondLenght = 50;
		}
	}

	public boolean onGameLoop(float trampolineX, int trampolineSize) {
		
		// frameDelay counts down once per call and is only set in the constructor, so it delays
		// only the grenade's first start.
		if (this.frameDelay > 0) {
			this.frameDelay--;
		} else {
			// A grenade that has left stays at 0,0 until init clears outOfScreen.
			if (this.outOfScreen) {
				this.grenadeX = 0;
				this.grenadeY = 0;
			} else {
				this.grenadeX += this.speed;
				// The bounce height is maxY minus 10x/rebondEnergyLoss, so it shrinks as x grows.
				// With difficulty 3 at x 50, the loss is 12.5 and the height 222.5; cos(1) times
				// that is about 120.2, so y becomes 235 - 120.2 = 114.8.
				float energyLoss = 10 * this.grenadeX;
				energyLoss = energyLoss / this.rebondEnergyLoss;
				this.grenadeY = (float) Math.cos(this.grenadeX / this.rebondLenght) * (this.maxY - energyLoss);
				// Forcing the value negative and adding maxY keeps y between maxY minus the height
				// and maxY, with maxY as the landing line.
				if (this.grenadeY > 0f) {
					this.grenadeY = -this.grenadeY;
				}
				this.grenadeY += this.maxY;
				// Past 460 the grenade has crossed and scores through doIncreaseScore; this path
				// returns false.
				if (this.grenadeX > 460) {
					//out of limit
					this.grenadeSprite.setXY(-50, -50);
					this.outOfScreen = true;
					this.doIncreaseScore = true;
				} else {
					//out of limit
					if (this.grenadeY > (this.maxY - 5) &&
						(this.grenadeX < trampolineX-32-15 || this.grenadeX > (trampolineSize+trampolineX-32+15))) {
						// Within 5 of maxY, a grenade outside trampolineX-47 to
						// trampolineX+trampolineSize-17 is lost. This is the only path that
						// returns true.
						this.grenadeSprite.setXY(-50, -50);
						this.outOfScreen = true;
						return true;
					}
					//trampoline hit
					if (this.grenadeY > (this.maxY - 5) && this.canIncreaseScore) {
						// canIncreaseScore allows one point per landing and is re-armed only once
						// y rises above maxY-10, so frames spent near the line do not score again.
						this.canIncreaseScore =  false;
						this.doIncreaseScore = true;
					}
					if (this.grenadeY < (this.maxY - 10)) {
						this.canIncreaseScore = true;
					}
					this.grenadeSprite.setXY(this.grenadeX, this.grenadeY);
				}
			}
		}
		return false;
	}
}
