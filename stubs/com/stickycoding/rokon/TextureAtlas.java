/*
 * Stand-in for the Rokon 2D engine, which no package registry serves: the atlas only keeps the
 * textures put into it and where; nothing is packed for OpenGL.
 */
package com.stickycoding.rokon;

import java.util.ArrayList;

public class TextureAtlas {
	private final ArrayList<Texture> textures = new ArrayList<Texture>();
	private boolean complete;

	public TextureAtlas(int maxTextures, int filter, int wrap, int environmentMode, int width, int height) {
	}

	public void insert(Texture texture) {
		textures.add(texture);
	}

	public void insert(Texture texture, int x, int y) {
		textures.add(texture);
	}

	public void complete() {
		complete = true;
	}
}
