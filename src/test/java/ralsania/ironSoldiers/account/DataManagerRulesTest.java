/*
 * Checks data manager rules: number, list and flag parsing on bad input, the wording of elapsed
 * minutes and days, and what callWebsFinished does with login answers that are not a login. The
 * parsing test uses a bare new instance. The other two start the main window with an account from
 * the server first.
 */
package ralsania.ironSoldiers.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.droid;

/** The data manager's rules the account jobs rest on. */
public class DataManagerRulesTest extends AccountTestBase {

	@Test
	public void numbersAndFlagsFromBadInput() {
		dataManager dm = new dataManager();
		assertEquals(0, dm.getInt(null));
		assertEquals(0, dm.getInt("12a"));
		// "0x1F" is read as hexadecimal, 31, while a trailing letter makes the whole value 0.
		assertEquals(31, dm.getInt("0x1F"));
		assertArrayEquals(new int[0], dm.getIntTab(null));
		// One bad entry empties the whole array instead of being skipped.
		assertArrayEquals(new int[0], dm.getIntTab("1,x,3"));
		assertArrayEquals(new int[] { 4, 5 }, dm.getIntTab("4,5"));
		assertTrue(dm.getBoolean("true"));
		// The flag is case-sensitive.
		assertFalse(dm.getBoolean("True"));
	}

	@Test
	public void lastMinuteAndLastDayFormats() {
		account("Vega");
		startMain();
		dataManager dm = dataManager.getInstance();
		// 59 stays in minutes, 60 becomes 1 h and 1440 (24 × 60) becomes 1 j.
		assertEquals("59 min ago", dm.formatLastMinute("_nbr_ ago", 59));
		assertEquals("1 h ago", dm.formatLastMinute("_nbr_ ago", 60));
		assertEquals("1 j ago", dm.formatLastMinute("_nbr_ ago", 1440));
		// An empty day count reads as never and "0" as today; other counts fill the template.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.never), dm.formatLastDay(""));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.today), dm.formatLastDay("0"));
		assertEquals("3 days ago", dm.formatLastDay("3"));
	}

	@Test
	public void loginAnswersThatAreNotALogin() {
		String session = account("Vega").session;
		startMain();
		dataManager dm = dataManager.getInstance();
		droid loggedIn = dm.mDroid;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Empties the queue of activities started by the login, so later checks see only what
		// callWebsFinished starts.
		while (app.getNextStartedActivity() != null) {
		}

		// An answer without <Schema1: the error message, nothing parsed or stored.
		dm.session_pass = "another";
		dataManager.method = "loginUser";
		dataManager.websResult = "<NewDataSet/>";
		// callWebsFinished acts on the static method and websResult set just above, as at the end
		// of a real call.
		dm.callWebsFinished();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error), ShadowToast.getTextOfLatestToast());
		// The logged-in droid object and the stored session are both kept.
		assertSame(loggedIn, dm.mDroid);
		assertEquals(session, prefs().getString("session_pass", ""));

		// error_login on another call than loginUser changes nothing.
		dataManager.method = "createAccount";
		dataManager.websResult = "error_login";
		dm.callWebsFinished();
		assertEquals("another", dm.session_pass);
		// No activity is started either.
		assertNull(app.getNextStartedActivity());

		// error_login on loginUser forgets the session and opens the new account screen.
		dataManager.method = "loginUser";
		dm.callWebsFinished();
		assertEquals("", dm.session_pass);
		// Fails unless a newAccountActivity was started.
		nextStarted(newAccountActivity.class);
	}
}
