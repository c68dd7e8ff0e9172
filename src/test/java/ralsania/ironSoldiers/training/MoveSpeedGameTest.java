package ralsania.ironSoldiers.training;

import android.graphics.Point;
import android.view.MotionEvent;

import com.stickycoding.rokon.Sprite;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ralsania.ironSoldiers.R;

public class MoveSpeedGameTest extends TrainingTestBase {
	@Test
	public void theJoystickSteersThePliersToTenPebblesAndTheHole() {
		moveSpeedActivity game = startGame(R.id.move_speed_lay, moveSpeedIntroActivity.class, moveSpeedActivity.class, "moveSpeed", "joystick");
		moveSpeedGameScene scene = ReflectionHelpers.getField(game, "scene");
		touch(game, MotionEvent.ACTION_DOWN, 240, 575);
		for (int step = 0; step < 1500 && !game.isFinishing(); step++) {
			tick(40);
			// Where the pliers' tip is (y counted up from the bottom, as the scene counts it), and
			// where it should go: the nearest pebble, or the hole with a pebble held.
			Point pliers = ReflectionHelpers.getField(scene, "pPliers");
			float tx = 65, ty = 503, best = Float.MAX_VALUE;
			if ((Integer) ReflectionHelpers.getField(scene, "numPebbleTaken") == -1) {
				for (Sprite s : scene.pebbleSprite) {
					float px = s.getX() + 32, py = 840 - s.getY() - 32;
					float d = Math.abs(px - pliers.x) + Math.abs(py - pliers.y);
					if (s.getX() > 0 && d < best) {
						best = d;
						tx = px;
						ty = py;
					}
				}
			}
			// The pliers move an eighth of the joystick's offset (85 at most) each step.
			float dx = (tx - pliers.x) * 8, dy = (pliers.y - ty) * 8, len = (float) Math.hypot(dx, dy);
			if (len > 80) {
				dx = dx * 80 / len;
				dy = dy * 80 / len;
			}
			touch(game, MotionEvent.ACTION_MOVE, 240 + (Math.abs(dx) < 2 ? 2 : dx), 575 + (Math.abs(dy) < 2 ? 2 : dy));
		}
		result(game);
	}
}
