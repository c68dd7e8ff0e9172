/*
 * Checks the game result screen against the move-precision high score. A score equal to the
 * current high score shows no banner and sends no save, while a higher one shows the banner and is
 * saved. The new score is then traced to the local droid, the server, the home tab's bar, the
 * training tab's label and the next login. resultOf sets the score before it builds the screen
 * each time.
 */
package ralsania.ironSoldiers.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.homeActivity;

public class GameResultTest extends TrainingTestBase {
	/**
	 * The score goes into dataManager before the screen is built, and the wait lets any save call
	 * finish before the asserts.
	 */
	private gameResultActivity resultOf(int score) {
		dataManager.getInstance().scoreResult = score;
		gameResultActivity result = Robolectric.buildActivity(gameResultActivity.class).setup().get();
		waitUntilIdle();
		return result;
	}

	@Test
	public void onlyAScoreAboveTheHighScoreIsSavedAndShown() {
		droid = account("Trainee");
		// Set on the server droid before the tab logs in, so the login loads 40 as the high score.
		droid.movePrecision = 40;
		performanceTab().findViewById(R.id.move_precision_lay).performClick();
		open(movePrecisionIntroActivity.class).findViewById(R.id.bt_play).performClick();
		dataManager dm = dataManager.getInstance();
		assertEquals(40, dm.currentHighScore);

		// 40 is not above 40, so nothing is saved.
		gameResultActivity result = resultOf(40);
		assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_new_high_score).getVisibility());
		assertNotEquals("saveHighScore", dataManager.method);
		assertEquals(40, dm.mDroid.movePrecision);

		result = resultOf(75);
		assertEquals("75 points", ((TextView) result.findViewById(R.id.tv_points)).getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_new_high_score).getVisibility());
		assertEquals("saveHighScore", dataManager.method);
		assertEquals(75, dm.mDroid.movePrecision);
		synchronized (server.state) {
			assertEquals(75, droid.movePrecision);
		}
		main.loadView(0);
		homeActivity home = (homeActivity) main.getLocalActivityManager().getActivity("homeActivity");
		assertEquals(75, ((ProgressBar) home.findViewById(R.id.move_precision_prog)).getProgress());
		main.loadView(1);
		trainingActivity tab = (trainingActivity) main.getLocalActivityManager().getActivity("trainingActivity");
		assertEquals("Move precision: 75 points", ((TextView) tab.findViewById(R.id.ti_move_precision_txt)).getText().toString());

		// The server keeps it for the next login.
		dm.mDroid.movePrecision = 0;
		// The local value was zeroed, so only a new login that reads the server can bring back 75.
		startApp();
		waitFor("the login", () -> dataManager.getInstance().mDroid.movePrecision == 75);
	}
}
