package ralsania.ironSoldiers.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class ShootSpeedGameTest extends TrainingTestBase {
	@Test
	public void tenTapsAsTheTargetShowsShowTheResult() {
		droid = account("Trainee");
		droid.shootSpeed = 500;
		shootSpeedActivity game = startGame(R.id.shoot_speed_lay, shootSpeedIntroActivity.class, shootSpeedActivity.class, "shootSpeed", "Tap the target");
		shootSpeedGameScene scene = ReflectionHelpers.getField(game, "scene");
		for (int shot = 0; shot < 10; shot++) {
			// The target shows 2.5 to 3.5 s after the last shot; a tap then scores 999 less the
			// time it took.
			for (int wait = 0; wait < 250 && scene.targetSprite.getAlpha() == 0; wait++) {
				tick(20);
			}
			touch(game, MotionEvent.ACTION_DOWN, 240, 400);
			touch(game, MotionEvent.ACTION_UP, 240, 400);
			tick(1100);
		}
		tick(1500);
		result(game);
		assertTrue(dataManager.getInstance().scoreResult > 900);
	}

	@Test
	public void aTapAfterTheTenthShotIsNoShot() {
		shootSpeedActivity game = startGame(R.id.shoot_speed_lay, shootSpeedIntroActivity.class, shootSpeedActivity.class, "shootSpeed", "Tap the target");
		shootSpeedGameScene scene = ReflectionHelpers.getField(game, "scene");
		// Ten taps before the target shows (the tenth once the others' explosions are over), then
		// one more while the tenth's explodes.
		for (int shot = 0; shot < 11; shot++) {
			tick(shot == 9 ? 1200 : 100);
			touch(game, MotionEvent.ACTION_DOWN, 240, 400);
		}
		assertEquals(1, scene.getLayer(2).size());
	}
}
