/*
 * Stand-in for the Rokon 2D engine, which no package registry serves: a sprite is a drawable
 * object that a scene holds in one of its layers.
 */
package com.stickycoding.rokon;

public class Sprite extends DrawableObject {
	public Sprite(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
