package ralsania.ironSoldiers.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import gameserver.Droid;
import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;

/**
 * Logs a droid in, opens the Performance tab, and plays its games by touches on the game view and
 * the main looper's clock (which the scenes' System.currentTimeMillis follows in this package, see
 * robolectric.properties here).
 */
public abstract class TrainingTestBase extends AppTestBase {
	protected ironSoldiersActivity main;
	protected Droid droid;

	/** Logs the droid in (a new one unless one was made) and shows the Performance tab. */
	protected trainingActivity performanceTab() {
		if (droid == null) {
			droid = account("Trainee");
		}
		main = startApp();
		waitFor("droid", () -> dataManager.getInstance().mDroid != null);
		main.loadView(1);
		return (trainingActivity) main.getLocalActivityManager().getActivity("trainingActivity");
	}

	/** Presses the game's row on the tab, then the intro's play button, and shows the game. */
	protected <T extends Activity> T startGame(int rowId, Class<? extends Activity> intro, Class<T> game, String gameName, String howToPlay) {
		performanceTab().findViewById(rowId).performClick();
		Activity introScreen = open(intro);
		assertTrue(((TextView) introScreen.findViewById(R.id.intro_txt)).getText().toString().contains(howToPlay));
		introScreen.findViewById(R.id.bt_play).performClick();
		assertEquals(gameName, dataManager.getInstance().gameName);
		return open(game);
	}

	/** The game has ended and opened the result: it shows the points of the play, a new high score. */
	protected gameResultActivity result(Activity game) {
		assertTrue(game.isFinishing());
		gameResultActivity result = open(gameResultActivity.class);
		int score = dataManager.getInstance().scoreResult;
		assertTrue("score " + score, score > 0);
		assertEquals(score + " points", ((TextView) result.findViewById(R.id.tv_points)).getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_new_high_score).getVisibility());
		return result;
	}

	/** Runs the main looper for that many milliseconds of its clock. */
	protected static void tick(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A touch on the game view at a point of the game. */
	protected static void touch(Activity game, int action, float x, float y) {
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// The game is 480 wide and as high as the screen's ratio makes it (dataManager).
		float scale = view.getWidth() > 0 ? view.getWidth() / 480f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * scale, y * scale, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}
}
