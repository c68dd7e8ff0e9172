/*
 * Stand-in for the Rokon 2D engine, which no package registry serves: a texture takes its size
 * from its image (an asset under the activity's graphics path, or a Bitmap) and its tile grid
 * from its columns and rows. Nothing is sent to OpenGL.
 */
package com.stickycoding.rokon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Texture {
	private final Bitmap bitmap;
	private final int width, height, columns, rows;

	public Texture(String path) {
		this(readAsset(path), 0, 0, 0, 1, 1);
	}

	public Texture(String path, int columns, int rows) {
		this(readAsset(path), 0, 0, 0, columns, rows);
	}

	public Texture(String path, int filter, int wrap, int environmentMode) {
		this(path, filter, wrap, environmentMode, 1, 1);
	}

	public Texture(String path, int filter, int wrap, int environmentMode, int columns, int rows) {
		this(readAsset(path), filter, wrap, environmentMode, columns, rows);
	}

	public Texture(Bitmap bitmap, int filter, int wrap, int environmentMode) {
		this(bitmap, filter, wrap, environmentMode, 1, 1);
	}

	public Texture(Bitmap bitmap, int filter, int wrap, int environmentMode, int columns, int rows) {
		this.bitmap = bitmap;
		this.width = bitmap == null ? 0 : bitmap.getWidth();
		this.height = bitmap == null ? 0 : bitmap.getHeight();
		this.columns = Math.max(1, columns);
		this.rows = Math.max(1, rows);
	}

	private static Bitmap readAsset(String path) {
		RokonActivity activity = RokonActivity.current;
		try {
			InputStream in = activity.getAssets().open(activity.graphicsPath + path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("no texture image " + activity.graphicsPath + path, e);
		}
	}

	public Bitmap getBitmap() { return bitmap; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getTileWidth() { return width / columns; }
	public int getTileHeight() { return height / rows; }
	public int getTileCols() { return columns; }
}
