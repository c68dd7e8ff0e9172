package ralsania.ironSoldiers.training;

import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ralsania.ironSoldiers.R;

public class ShootPrecisionGameTest extends TrainingTestBase {
	@Test
	public void tenShotsDraggedOnTheWanderingTargetShowTheResult() {
		shootPrecisionActivity game = startGame(R.id.shoot_precision_lay, shootPrecisionIntroActivity.class, shootPrecisionActivity.class, "shootPrecision", "scope");
		shootPrecisionGameScene scene = ReflectionHelpers.getField(game, "scene");
		// The target moves once each 40 ms, by a sideways step that drifts from move to move.
		tick(40);
		Set<Float> steps = new HashSet<>();
		for (int move = 0; move < 20; move++) {
			float x = scene.targetSprite.getX();
			tick(40);
			steps.add(scene.targetSprite.getX() - x);
		}
		assertTrue(steps.toString(), steps.size() > 1);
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
