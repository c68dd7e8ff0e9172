/*
 * Tests the Home page held in the main activity's tab host. It checks the logged-in droid's
 * nickname, stats, skill bars, weapon and tactic counts and avatar file, then the singular and
 * plural tactic text. It also checks the notification polling, whose timing is driven by idling
 * the Robolectric main looper by a set number of seconds. The static helpers text and home are
 * also used by the other tests of this package, to read a TextView and to reach the Home activity
 * by the name "homeActivity".
 */
package ralsania.ironSoldiers.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import gameserver.Droid;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.homeActivity;
import ralsania.ironSoldiers.notification.notificationLayout;

public class HomeTest extends AppTestBase {

	/**
	 * An id missing from the layout gives null and a NullPointerException; an id of a view that is
	 * not a TextView fails the cast.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static homeActivity home() {
		// Returns null if no activity was started under the name homeActivity, so it is only
		// useful after startApp.
		return (homeActivity) dataManager.getInstance().mMainActivity.getLocalActivityManager().getActivity("homeActivity");
	}

	@Test
	public void showsTheLoggedInDroid() {
		Droid d = account("Zed");
		d.nbFights = 7;
		d.rank = 1234;
		d.credits = 560;
		d.moveSpeed = 11;
		d.movePrecision = 22;
		d.shootSpeed = 33;
		d.shootPrecision = 44;
		// One weapon id and one tactic are added here and the page then reports 2 of each, so the
		// account starts with one of each.
		d.weapons.add(2);
		d.tactics.add(new String[] { "health_less_20", "use_next_weapon" });
		startApp();
		homeActivity home = home();
		assertEquals("Zed", text(home, R.id.nickname));
		assertEquals("7 fights, last activity: Today", text(home, R.id.contact_stats));
		assertEquals("Rank: 1234", text(home, R.id.rank));
		assertEquals("Credits: 560", text(home, R.id.credits));
		int[] bars = { R.id.move_speed_prog, R.id.move_precision_prog, R.id.shoot_speed_prog, R.id.shoot_precision_prog };
		// The four skills are 11, 22, 33 and 44, so bar n must show 11 * (n + 1); for example, the
		// shoot precision bar at n = 3 shows 44.
		for (int n = 0; n < 4; n++) {
			assertEquals(11 * (n + 1), ((ProgressBar) home.findViewById(bars[n])).getProgress());
		}
		assertEquals("Weapons in your armory: 2", text(home, R.id.weapon_text));
		assertEquals("Your droid knows 2 tactics", text(home, R.id.intelligence_text));
		File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.jpg");
		// The avatar file appears only after the page has shown, so the test polls for default.jpg
		// in the app's files directory instead of checking at once.
		waitFor("the avatar download", avatar::exists);
	}

	@Test
	public void tacticTextIsSingularForOneTacticOnly() {
		account("Zed");
		startApp();
		homeActivity home = home();
		assertEquals("Your droid knows 1 tactic", text(home, R.id.intelligence_text));
		// Changing nb_tactic and calling fillform redraws the text without a new login, which
		// shows the count is read from dataManager and that zero takes the plural form.
		dataManager.getInstance().nb_tactic = 0;
		home.fillform();
		assertEquals("Your droid knows 0 tactics", text(home, R.id.intelligence_text));
	}

	@Test
	public void pollingFetchesTheListOnlyWhenTheCountChanges() {
		Droid d = account("Zed");
		startApp();
		homeActivity home = home();
		TextView badge = (TextView) home.findViewById(R.id.notification_nbr_txt);
		LinearLayout list = (LinearLayout) home.findViewById(R.id.layout_notification_list);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		// Server state is changed under its lock, the same lock the server's request handling
		// waits on in NetworkAndWaitingTest, so no request sees it half changed.
		synchronized (server.state) {
			server.state.notify(d, "information", "", "Seen in the arena");
		}
		// nothing is asked before the first poll, 20 s after Home shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertEquals(0, list.getChildCount());
		// The twentieth second fires the first poll; the list arrives off the main thread, so the
		// child count is polled with waitFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("the new notification", () -> list.getChildCount() == 1);
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("Seen in the arena",
				((notificationLayout) list.getChildAt(0)).mNotification.short_description);

		// same count: the list is not asked again
		synchronized (server.state) {
			// Clearing isNew on the returned notification keeps the unread count at 1, so after
			// the next 20 s poll the last call must still be getNotificationNbr.
			server.state.notify(d, "information", "", "An old piece of news").isNew = false;
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		waitUntilIdle();
		assertEquals("getNotificationNbr", dataManager.method);
		assertEquals(1, list.getChildCount());

		// another new one changes the count: the whole list comes
		synchronized (server.state) {
			server.state.notify(d, "information", "", "Fresh news");
		}
		// The count is now 2, so this poll is followed by a list request, and the list then holds
		// all three notifications, including the one marked as read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		waitFor("the list again", () -> list.getChildCount() == 3);
		assertEquals("2", badge.getText().toString());
	}
}
