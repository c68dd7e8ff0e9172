package ralsania.ironSoldiers.training;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ralsania.ironSoldiers.R;

public class ShootPrecisionGameTest extends TrainingTestBase {
	@Test
	public void tenShotsDraggedOnTheWanderingTargetShowTheResult() {
		shootPrecisionActivity game = startGame(R.id.shoot_precision_lay, shootPrecisionIntroActivity.class, shootPrecisionActivity.class, "shootPrecision", "scope");
		shootPrecisionGameScene scene = ReflectionHelpers.getField(game, "scene");
		for (int shot = 0; shot < 10; shot++) {
			// A shot locks the scope for 80 frames.
			tick(1800);
			// The aim point is 134, 84 from the target's body; the scope's cross is 216 above the
			// finger. Releasing fires on the next frame.
			float x = scene.targetSprite.getX() + 134, y = scene.targetSprite.getY() + 84 + 216;
			touch(game, MotionEvent.ACTION_DOWN, x, y);
			touch(game, MotionEvent.ACTION_UP, x, y);
		}
		// The last explosion's end closes the game.
		tick(1500);
		result(game);
	}
}
