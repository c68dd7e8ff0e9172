/*
 * Plays the move-precision game by aiming each tap ahead of a visible pebble, for up to 60 rounds
 * or until the game finishes, then checks the result screen.
 */
package ralsania.ironSoldiers.training;


import android.view.MotionEvent;

import com.stickycoding.rokon.Sprite;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ralsania.ironSoldiers.R;

public class MovePrecisionGameTest extends TrainingTestBase {
	@Test
	public void tapsOnPebblesDropTenInTheHoleAndShowTheResult() {
		movePrecisionActivity game = startGame(R.id.move_precision_lay, movePrecisionIntroActivity.class, movePrecisionActivity.class, "movePrecision", "Tap a pebble");
		movePrecisionGameScene scene = ReflectionHelpers.getField(game, "scene");
		for (int tries = 0; tries < 60 && !game.isFinishing(); tries++) {
			tick(200);
			Sprite pebble = null;
			for (Sprite s : scene.pebbleSprite) {
				if (s.getAlpha() > 0 && s.getX() > 0) {
					pebble = s;
				}
			}
			// The pliers reach a tapped point in 500 ms and close on it 250 ms later: tap where
			// the pebble will be then.
			float x0 = pebble.getX(), y0 = pebble.getY();
			tick(100);
			// The pebble's shift over 100 ms, times 7.6, gives where it will be 760 ms on. A 5 px
			// shift aims 38 px ahead, plus 32 px from the sprite's corner.
			float x = pebble.getX() + (pebble.getX() - x0) * 7.6f + 32, y = pebble.getY() + (pebble.getY() - y0) * 7.6f + 32;
			touch(game, MotionEvent.ACTION_DOWN, x, y);
			touch(game, MotionEvent.ACTION_UP, x, y);
			tick(2000);
		}
		result(game);
	}
}
