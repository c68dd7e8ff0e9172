/*
 * Tests error reporting. An uncaught exception on a thread is saved as a .stacktrace file in the
 * app's files directory. The next start reads that file into errorContentToSend, deletes it and
 * opens the report screen; sending then posts the nickname, message and report to the server. With
 * no saved file, no report screen opens at start, and the bug menu sends the message with an empty
 * report.
 */
package ralsania.ironSoldiers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.io.File;

import gameserver.HomeCalls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;
import ralsania.ironSoldiers.sendErrorReportActivity;

public class ErrorReportTest extends AppTestBase {

	@Test
	public void aCrashIsKeptFoundAtTheNextStartAndSent() throws Exception {
		account("Zed");
		// The crash runs on a thread of its own so the app's uncaught-exception handler records it
		// without failing the test thread; join waits until the handler has finished.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("boom in the game loop");
		});
		crash.start();
		crash.join();
		File[] kept = RuntimeEnvironment.getApplication().getFilesDir().listFiles((dir, name) -> name.endsWith(".stacktrace"));
		assertEquals(1, kept.length);

		startApp();
		sendErrorReportActivity screen = open(sendErrorReportActivity.class);
		String report = dataManager.getInstance().errorContentToSend;
		assertTrue(report.startsWith("Version: 0.9.2\n"));
		assertTrue(report.contains("IllegalStateException: boom in the game loop"));
		// Reading the report at start deletes the kept file, so the same crash is not offered
		// again.
		assertFalse(kept[0].exists());
		((EditText) screen.findViewById(R.id.et_message)).setText("It crashed while I played");
		screen.findViewById(R.id.bt_send_report).performClick();
		waitUntilIdle();
		assertEquals(1, server.home.errorReports.size());
		HomeCalls.ErrorReport got = server.home.errorReports.get(0);
		assertEquals("Zed", got.nickname);
		assertEquals("It crashed while I played", got.message);
		assertEquals(report, got.report);
		// After sending, the pending report is reset to an empty string.
		assertEquals("", dataManager.getInstance().errorContentToSend);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withNoReportKeptTheBugMenuSendsTheMessageAlone() {
		account("Zed");
		ironSoldiersActivity main = startApp();
		Intent started;
		// Drains every activity started at launch to check that none of them is the report screen.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			assertNotEquals(sendErrorReportActivity.class.getName(), started.getComponent().getClassName());
		}
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bug));
		sendErrorReportActivity screen = open(sendErrorReportActivity.class);
		((EditText) screen.findViewById(R.id.et_message)).setText("The rank looks wrong");
		screen.findViewById(R.id.bt_send_report).performClick();
		waitUntilIdle();
		assertEquals("The rank looks wrong", server.home.errorReports.get(0).message);
		assertEquals("", server.home.errorReports.get(0).report);
	}
}
