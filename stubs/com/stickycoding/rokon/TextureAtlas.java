/*
 * Stand-in for the Rokon 2D engine, which no package registry serves: nothing is packed for
 * OpenGL, so the atlas keeps nothing; each texture holds its own image.
 */
package com.stickycoding.rokon;

public class TextureAtlas {

	public TextureAtlas(int maxTextures, int filter, int wrap, int environmentMode, int width, int height) {
	}

	public void insert(Texture texture) {
	}

	public void insert(Texture texture, int x, int y) {
	}

	public void complete() {
	}
}
