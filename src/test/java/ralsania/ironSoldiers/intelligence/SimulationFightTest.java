/*
 * Drives a simulated fight from the intelligence tab. The simulation screen sends testTactic with
 * the chosen difficulty and play speed, and the load screen then fetches the fight and its images.
 * The replay activity is built from the intent the load screen started, and it must take moves off
 * the fight while the main looper runs.
 */
package ralsania.ironSoldiers.intelligence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;

import gameserver.Droid;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.artificialintelligence.artificialintelligenceActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.fight;
import ralsania.ironSoldiers.ironSoldiersActivity;
import ralsania.ironSoldiers.playFight.playFightLoadActivity;
import ralsania.ironSoldiers.playFight.playFightViewActivity;
import ralsania.ironSoldiers.playFight.simulationFightActivity;

public class SimulationFightTest extends AppTestBase {

	/** The simulation asks the server for a test fight; the fight loads and its replay starts. */
	@Test
	public void simulationFightLoadsAndItsReplayStarts() {
		Droid me = account("Flo");
		ironSoldiersActivity main = startApp();
		main.loadView(3);
		artificialintelligenceActivity tab = (artificialintelligenceActivity) main.getLocalActivityManager().getActivity("artificialintelligenceActivity");
		tab.findViewById(R.id.bt_fight_simulation).performClick();
		simulationFightActivity sim = open(simulationFightActivity.class);
		((SeekBar) sim.findViewById(R.id.difficulty_percent)).setProgress(100);
		((Spinner) sim.findViewById(R.id.sp_play_speed)).setSelection(1);
		sim.findViewById(R.id.bt_fight).performClick();
		assertEquals("testTactic", dataManager.method);
		playFightLoadActivity load = open(playFightLoadActivity.class);
		waitFor("the fight and its images", load::isFinishing);
		Intent replay = nextStarted(playFightViewActivity.class);

		fight f = dataManager.getInstance().mFight;
		// The fight loaded into dataManager puts the logged-in droid first and has at least one
		// shot.
		assertEquals(me.id, f.id_droid_1);
		assertTrue(f.shoots.size() > 0);
		assertEquals(2, dataManager.getInstance().play_fight_speed);

		// its replay starts (the scene keeps fight time by the wall clock): it takes the first moves off the fight
		int moves = f.moves.size();
		// The replay is set up with the exact intent the load screen started, so it receives the
		// same extras.
		Robolectric.buildActivity(playFightViewActivity.class, replay).setup();
		waitFor("the replay to start", () -> {
			// Each poll idles the main looper by 20 ms so the replay's posted steps run; the wait
			// passes once the move list is shorter than before.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return f.moves.size() < moves;
		});
	}
}
