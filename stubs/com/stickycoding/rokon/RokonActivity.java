/*
 * Stand-in for the Rokon 2D engine, which no package registry serves. The engine is not rebuilt
 * (no OpenGL): this activity makes a plain game view, hands it the scene, runs the scene's game
 * loop from the main looper while the activity runs, and passes touches (in game coordinates),
 * keys, pause and resume on to the scene; the loop stops once the activity pauses or finishes.
 * The view paints the background and each visible sprite's image.
 */
package com.stickycoding.rokon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.content.pm.ActivityInfo;

public class RokonActivity extends Activity {
	/** The activity whose assets textures are read from. */
	static RokonActivity current;
	/** Time between two calls of the scene's game loop. */
	public static final long FRAME_MS = 20;

	String graphicsPath = "";
	private float gameWidth = 480, gameHeight = 840;
	private Scene scene;
	private GameView view;
	private boolean running;
	private final Handler loopHandler = new Handler(Looper.getMainLooper());
	private final Runnable loop = new Runnable() {
		public void run() {
			if (running && scene != null && !isFinishing()) {
				scene.stepAnimations(SystemClock.uptimeMillis());
				if (scene != null) {
					scene.onGameLoop();
				}
				if (view != null) {
					view.invalidate();
				}
				loopHandler.postDelayed(this, FRAME_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		onCreate();
	}

	public void onCreate() {}
	public void onLoadComplete() {}

	public void debugMode() {}

	public void forceFullscreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void forcePortrait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void setGameSize(float width, float height) {
		gameWidth = width;
		gameHeight = height;
	}

	public void setDrawPriority(int drawPriority) {}

	public void setGraphicsPath(String path) {
		graphicsPath = path;
	}

	public void createEngine() {
		view = new GameView(this);
		setContentView(view);
		onLoadComplete();
	}

	public void setScene(Scene scene) {
		this.scene = scene;
		scene.activity = this;
		scene.onReady();
		startLoop();
	}

	public Scene getScene() {
		return scene;
	}

	private void startLoop() {
		loopHandler.removeCallbacks(loop);
		if (running) {
			loopHandler.postDelayed(loop, FRAME_MS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		running = true;
		if (scene != null) {
			scene.onResume();
		}
		startLoop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		running = false;
		loopHandler.removeCallbacks(loop);
		if (scene != null) {
			scene.onPause();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (scene != null) {
			scene.onKeyDown(keyCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (scene != null) {
			scene.onKeyUp(keyCode);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/** The game view: paints the background and each visible sprite, and passes touches on. */
	private class GameView extends View {
		private final Paint paint = new Paint();

		GameView(Context context) {
			super(context);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (scene == null) {
				return false;
			}
			float sx = getWidth() > 0 ? gameWidth / getWidth() : 1;
			float sy = getHeight() > 0 ? gameHeight / getHeight() : 1;
			int index = event.getActionIndex();
			float x = event.getX(index) * sx, y = event.getY(index) * sy;
			int action = event.getActionMasked();
			int count = event.getPointerCount(), id = event.getPointerId(index);
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
				scene.onTouchDown(x, y, event.getAction(), count, id);
			} else if (action == MotionEvent.ACTION_MOVE) {
				scene.onTouchMove(x, y, event.getAction(), count, id);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
				scene.onTouchUp(x, y, event.getAction(), count, id);
			}
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (scene == null) {
				return;
			}
			canvas.save();
			if (getWidth() > 0 && getHeight() > 0) {
				canvas.scale(getWidth() / gameWidth, getHeight() / gameHeight);
			}
			if (scene.getBackground() != null && scene.getBackground().getTexture().getBitmap() != null) {
				canvas.drawBitmap(scene.getBackground().getTexture().getBitmap(), null,
						new RectF(0, 0, scene.getBackground().getWidth(), scene.getBackground().getHeight()), paint);
			}
			for (int n = 0; n < scene.getLayerCount(); n++) {
				for (DrawableObject obj : scene.getLayer(n)) {
					Texture t = obj.getTexture();
					if (t == null || t.getBitmap() == null || obj.getAlpha() <= 0) {
						continue;
					}
					int col = obj.getTextureTile() % t.getTileCols(), row = obj.getTextureTile() / t.getTileCols();
					Rect src = new Rect(col * t.getTileWidth(), row * t.getTileHeight(), (col + 1) * t.getTileWidth(), (row + 1) * t.getTileHeight());
					paint.setAlpha(Math.round(255 * Math.min(1f, obj.getAlpha())));
					canvas.save();
					canvas.rotate(obj.getRotation(), obj.getX() + obj.getRotationPivotX(), obj.getY() + obj.getRotationPivotY());
					canvas.drawBitmap(t.getBitmap(), src, new RectF(obj.getX(), obj.getY(), obj.getX() + obj.getWidth(), obj.getY() + obj.getHeight()), paint);
					canvas.restore();
				}
			}
			paint.setAlpha(255);
			canvas.restore();
		}
	}
}
