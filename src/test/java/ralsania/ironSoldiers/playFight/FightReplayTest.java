/*
 * Drives a mini fight from the fights tab into its replay, then plays the replay to its end by
 * stepping the main looper's clock in 100 ms slices. At the end it checks the health bars, the
 * broken robot, the explosions layer and the load screen's ticker against the server's record of
 * the fight. A second test points image downloads at a dead address and waits for the load screen
 * to close itself. started() is polled by waitFor while the load screen works, and it discards the
 * queued activity starts that come before the one it looks for.
 */
package ralsania.ironSoldiers.playFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.stickycoding.rokon.DrawableObject;
import com.stickycoding.rokon.Scene;

import java.time.Duration;

import gameserver.Droid;
import gameserver.Fights;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.miniFight.miniFightActivity;
import ralsania.ironSoldiers.miniFight.miniFightDetailsActivity;

/** The replay's scene reads System.currentTimeMillis: instrumented, it reads the looper's clock. */
public class FightReplayTest extends AppTestBase {

	/** A mini fight's replay: getFight, the images pre-loaded, then the scene plays to the final explosion. */
	@Test
	public void miniFightReplaysToItsEnd() {
		Droid me = account("Ann");
		call(me, "subscribeMiniFight", "difficulty", 100);
		miniFightActivity tab = tab(5, "miniFightActivity");
		// The server's own record of the first listed mini fight supplies the duration, winner and
		// final health that the replay is checked against.
		Fights.Fight fight = server.fights.get(dataManager.getInstance().mMiniFightList.get(0).id_fight);
		tab.getListView().performItemClick(null, 1, 1);
		miniFightDetailsActivity details = open(miniFightDetailsActivity.class);
		((Spinner) details.findViewById(R.id.sp_play_speed)).setSelection(0);
		details.findViewById(R.id.bt_fight).performClick();

		playFightLoadActivity load = open(playFightLoadActivity.class);
		// Polled rather than checked once, since the load screen starts the view only after its
		// images have loaded.
		waitFor("the fight view", () -> started(playFightViewActivity.class));
		assertTrue(((ProgressBar) load.findViewById(R.id.load_percent)).getProgress() > 0);
		assertEquals(String.valueOf(fight.id), dataManager.getInstance().mFight.id_fight);
		playFightViewActivity view = open(playFightViewActivity.class);
		Scene scene = view.getScene();
		// The first two objects of layer 1 are taken as the two health bars, both 170 wide at the
		// start.
		DrawableObject health1 = scene.getLayer(1).get(0), health2 = scene.getLayer(1).get(1);
		assertEquals(170f, health1.getWidth(), 0);

		// Steps 100 ms at a time past the fight's duration by 2000 ms, so a 5000 ms fight takes 70
		// steps. The margin lets the final explosion end before layer 4 is checked.
		for (int t = 0; t < fight.duration + 2000; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// health1 is treated as Ann's bar: if she lost it must be empty, and the other bar shows
		// the winner's remaining health.
		boolean meLost = fight.winner != me.id;
		assertEquals(0f, (meLost ? health1 : health2).getWidth(), 0);
		// A bar's width is its health as a percentage of 170, so 40 health left gives a width of
		// 68.
		assertEquals((meLost ? fight.health2 : fight.health1) * 170 / 100, (meLost ? health2 : health1).getWidth(), 0);
		boolean broken = false;
		// Passes if any object on layer 3 wears the broken robot texture.
		for (DrawableObject o : scene.getLayer(3)) {
			broken |= o.getTexture() == playFightViewTexture.brokenRobotTexture;
		}
		assertTrue(broken);
		// the explosions are over
		assertTrue(scene.getLayer(4).isEmpty());
		// the finished load screen's ticker has stopped
		assertFalse(((Handler) ReflectionHelpers.getField(load, "mHandlerUpdateNbr")).hasCallbacks(ReflectionHelpers.getField(load, "mTaskUpdateNbr")));
	}

	/** Images that can't be had: the load screen asks a few times, then closes. */
	@Test
	public void aFightWhoseImagesFailClosesItsLoadScreen() {
		Droid me = account("Ann");
		call(me, "subscribeMiniFight", "difficulty", 100);
		miniFightActivity tab = tab(5, "miniFightActivity");
		tab.getListView().performItemClick(null, 1, 1);
		miniFightDetailsActivity details = open(miniFightDetailsActivity.class);
		// Set after the details screen opens and before the fight button is pressed, so the load
		// screen's image requests go to a port on the loopback address that nothing serves.
		dataManager.getInstance().URLAssets = "http://127.0.0.1:1/";
		details.findViewById(R.id.bt_fight).performClick();
		playFightLoadActivity load = open(playFightLoadActivity.class);
		waitFor("the load screen to close", load::isFinishing);
	}

	/** Whether an activity of that class was started (the ones started before it are passed over). */
	static boolean started(Class<?> cls) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent i;
		// peekNextStartedActivity leaves the matching intent queued, and each earlier start is
		// consumed, so a later call does not see those starts again.
		while ((i = app.peekNextStartedActivity()) != null && !i.getComponent().getClassName().equals(cls.getName())) {
			app.getNextStartedActivity();
		}
		return i != null;
	}
}
