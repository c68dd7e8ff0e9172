/*
 * Stand-in for the Rokon 2D engine, which no package registry serves: a scene keeps its layers
 * of drawable objects and its background; the activity drives it with the game loop, touches,
 * keys, pause and resume.
 */
package com.stickycoding.rokon;

import java.util.ArrayList;

import com.stickycoding.rokon.background.FixedBackground;

public class Scene {
	/** The activity that shows this scene, set by RokonActivity.setScene. */
	protected RokonActivity activity;
	private final ArrayList<ArrayList<DrawableObject>> layers = new ArrayList<ArrayList<DrawableObject>>();
	protected FixedBackground background;

	public Scene(int layerCount, int layerSize) {
		for (int n = 0; n < layerCount; n++) {
			layers.add(new ArrayList<DrawableObject>(layerSize));
		}
	}

	public void add(int layer, DrawableObject obj) {
		obj.scene = this;
		layers.get(layer).add(obj);
	}

	public void remove(DrawableObject obj) {
		for (ArrayList<DrawableObject> layer : layers) {
			layer.remove(obj);
		}
	}

	public void setBackground(FixedBackground background) {
		this.background = background;
	}

	public FixedBackground getBackground() {
		return background;
	}

	public ArrayList<DrawableObject> getLayer(int layer) {
		return layers.get(layer);
	}

	public int getLayerCount() {
		return layers.size();
	}

	/** Steps every animation to the time now. */
	void stepAnimations(long now) {
		for (ArrayList<DrawableObject> layer : layers) {
			for (DrawableObject obj : new ArrayList<DrawableObject>(layer)) {
				obj.step(now);
			}
		}
	}

	public void onReady() {}
	public void onGameLoop() {}
	public void onPause() {}
	public void onResume() {}
	public void onKeyDown(int keyCode) {}
	public void onKeyUp(int keyCode) {}
	public void onAnimationEnd(DrawableObject obj) {}
	public void onTouchDown(float x, float y, int action, int pointerCount, int pointerId) {}
	public void onTouchMove(float x, float y, int action, int pointerCount, int pointerId) {}
	public void onTouchUp(float x, float y, int action, int pointerCount, int pointerId) {}
}
