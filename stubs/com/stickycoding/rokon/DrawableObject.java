/*
 * Stand-in for the Rokon 2D engine, which no package registry serves. The engine is not rebuilt
 * (no OpenGL): this keeps an object's place, size, alpha, rotation and texture for the scenes to
 * read back, and steps its tile animation over time.
 */
package com.stickycoding.rokon;

import android.os.SystemClock;

public class DrawableObject {
	private float x, y, width, height;
	private float alpha = 1f;
	private float rotation, pivotX, pivotY;
	private Texture texture;
	private int tile;
	Scene scene;

	private boolean animating;
	private int firstTile, lastTile, loopsLeft;
	private long msPerTile, tileStart;
	private boolean returnToStart;

	public DrawableObject(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.pivotX = width / 2;
		this.pivotY = height / 2;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public float getAlpha() { return alpha; }
	public float getRotation() { return rotation; }
	public float getRotationPivotX() { return pivotX; }
	public float getRotationPivotY() { return pivotY; }
	public Texture getTexture() { return texture; }
	public int getTextureTile() { return tile; }

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	/** Sets the angle and the pivot it turns around, relative to the object's corner. */
	public void setRotation(float rotation, float pivotX, float pivotY) {
		this.rotation = rotation;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
		this.tile = 0;
	}

	public void setTextureTile(int tile) {
		this.tile = tile;
	}

	/**
	 * Shows the tiles first..last, msPerTile each, loops times; then the tile goes back to first
	 * when returnToStart, and the scene hears onAnimationEnd.
	 */
	public void animate(int firstTile, int lastTile, long msPerTile, int loops, boolean returnToStart) {
		this.firstTile = firstTile;
		this.lastTile = lastTile;
		this.msPerTile = Math.max(1, msPerTile);
		this.loopsLeft = loops;
		this.returnToStart = returnToStart;
		this.tile = firstTile;
		this.tileStart = SystemClock.uptimeMillis();
		this.animating = true;
	}

	/** Moves the animation on to the time now; called by the scene on each frame. */
	void step(long now) {
		if (!animating) {
			return;
		}
		while (now - tileStart >= msPerTile) {
			tileStart += msPerTile;
			if (tile < lastTile) {
				tile++;
			} else if (--loopsLeft > 0) {
				tile = firstTile;
			} else {
				animating = false;
				if (returnToStart) {
					tile = firstTile;
				}
				if (scene != null) {
					scene.onAnimationEnd(this);
				}
				return;
			}
		}
	}
}
