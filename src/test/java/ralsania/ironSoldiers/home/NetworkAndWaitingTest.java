/*
 * Tests how the app behaves around server calls. A stopped server leads to the network screen,
 * whose retry button logs in again. A call left unanswered for 30 s of looper time opens that
 * screen and clears dataManager.busy. The splash screen or a progress dialog stays up while a call
 * runs, and the under-construction screen closes on its button. A call is held open by
 * synchronizing on server.state, which the server's request handling also waits for, so the app's
 * request blocks until the test leaves the block.
 */
package ralsania.ironSoldiers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.time.Duration;
import java.util.Arrays;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;
import ralsania.ironSoldiers.sendErrorReportActivity;
import ralsania.ironSoldiers.splashScreenActivity;
import ralsania.ironSoldiers.help.networkActivity;
import ralsania.ironSoldiers.help.underConstructionActivity;

public class NetworkAndWaitingTest extends AppTestBase {

	@Test
	public void serverDownOpensTheNetworkScreenAndRetryLogsIn() throws Exception {
		account("Zed");
		// The port is kept so that a new GameServer can be started on the same one, where the
		// app's retry will reach it.
		int port = server.port();
		server.stop();
		startApp();
		networkActivity screen = open(networkActivity.class);
		assertTrue(dataManager.getInstance().networkError);

		server = new GameServer(port);
		server.start();
		// account is called again on the new server so that the retried login finds the droid.
		account("Zed");
		screen.findViewById(R.id.bt_network_retry).performClick();
		// Checked right after the click and before waitUntilIdle, so method still names the call
		// the retry button started.
		assertEquals("loginUser", dataManager.method);
		waitUntilIdle();
		assertTrue(screen.isFinishing());
		assertEquals("Zed", dataManager.getInstance().mDroid.nickname);
	}

	@Test
	public void aCallUnansweredFor30sLandsOnTheNetworkScreen() throws Exception {
		account("Zed");
		ironSoldiersActivity main = startApp();
		main.loadView(1); // Home stops polling
		sendErrorReportActivity report = Robolectric.buildActivity(sendErrorReportActivity.class).setup().get();
		Thread call;
		// the server answers nothing while the test holds its state
		synchronized (server.state) {
			report.findViewById(R.id.bt_send_report).performClick();
			// the call's thread has started once its request waits for the state at the server
			ThreadMXBean threads = ManagementFactory.getThreadMXBean();
			long test = Thread.currentThread().getId();
			// A thread blocked on a monitor reports the owner's id through getLockOwnerId, so a
			// match with this thread's id means a request is now waiting on server.state.
			waitFor("the call to reach the server", () -> Arrays.stream(threads.getThreadInfo(threads.getAllThreadIds()))
					.anyMatch(t -> t != null && t.getLockOwnerId() == test));
			// The call's thread is the one with a dataManager frame on its stack; it is kept so it
			// can be joined once the lock is released.
			call = Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
					.anyMatch(f -> f.getClassName().startsWith(dataManager.class.getName()))).findAny().get();
			// At 29 s the call still counts as running; the next second reaches 30 s, which opens
			// networkActivity and clears busy while the request is still blocked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
			assertTrue(dataManager.busy);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			nextStarted(networkActivity.class);
			assertFalse(dataManager.busy);
		}
		// the late answer finishes nothing
		call.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(report.isFinishing());
		assertEquals("", dataManager.websResult);
	}

	@Test
	public void theSplashScreenOrTheProgressDialogShowsUntilTheCallEnds() {
		account("Zed");
		ironSoldiersActivity main;
		splashScreenActivity splash;
		// Setting up the main activity inside the lock keeps its first call blocked, so the splash
		// screen can be seen open with busy true.
		synchronized (server.state) {
			main = Robolectric.buildActivity(ironSoldiersActivity.class).setup().get();
			splash = open(splashScreenActivity.class);
			assertTrue(dataManager.busy);
		}
		waitUntilIdle();
		assertTrue(splash.isFinishing());

		// later calls show the progress dialog instead
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bug));
		sendErrorReportActivity report = open(sendErrorReportActivity.class);
		Dialog dialog;
		// The lock holds the report's send call open, so the dialog is checked while it shows;
		// after waitUntilIdle it must be dismissed.
		synchronized (server.state) {
			report.findViewById(R.id.bt_send_report).performClick();
			dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
		}
		waitUntilIdle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void underConstructionClosesOnItsButton() {
		underConstructionActivity screen = Robolectric.buildActivity(underConstructionActivity.class).setup().get();
		screen.findViewById(R.id.bt_return).performClick();
		assertTrue(screen.isFinishing());
	}
}
