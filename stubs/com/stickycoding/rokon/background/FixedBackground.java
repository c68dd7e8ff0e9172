/*
 * Stand-in for the Rokon 2D engine, which no package registry serves: a background that holds
 * its texture and size.
 */
package com.stickycoding.rokon.background;

import com.stickycoding.rokon.Texture;

public class FixedBackground {
	private final Texture texture;
	private final float width, height;

	public FixedBackground(Texture texture) {
		this(texture, texture.getWidth(), texture.getHeight());
	}

	public FixedBackground(Texture texture, float width, float height) {
		this.texture = texture;
		this.width = width;
		this.height = height;
	}

	public Texture getTexture() { return texture; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
}
