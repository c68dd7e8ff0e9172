/*
 * Tests the notification details screen reached from Home's notification list. Opening a row marks
 * the notification read on both the app and the server, and the placeholders in its description
 * are filled. The link button acts on the notification's keyword by opening another screen, a web
 * address, or a tab with the matching details. A vote notification offers answer buttons instead
 * of a link. The helpers openRow, press and assertShown find a row by keyword and open its
 * details, click a button and wait for calls to end, and check which tab activity's window fills
 * the main activity's tab content.
 */
package ralsania.ironSoldiers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import gameserver.Droid;
import gameserver.State;
import gameserver.Xml;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.account.changeAccountActivity;
import ralsania.ironSoldiers.account.editAvatarActivity;
import ralsania.ironSoldiers.challenge.finishedChallengeDetailsActivity;
import ralsania.ironSoldiers.challenge.pendingChallengeDetailsActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;
import ralsania.ironSoldiers.miniFight.miniFightDetailsActivity;
import ralsania.ironSoldiers.notification.notificationDetailsActivity;
import ralsania.ironSoldiers.notification.notificationLayout;
import ralsania.ironSoldiers.tournament.finishedTournamentDetailsActivity;

public class NotificationDetailsTest extends AppTestBase {

	@Test
	public void anOpenedNotificationIsReadAndInformationCloses() {
		Droid d = account("Zed");
		State.Notification n;
		synchronized (server.state) {
			// The description uses _nickname_ and _br_; the screen fills the first from the
			// "nickname:Rusty" pair and turns the second into a line break, giving "Rusty says
			// hello\nWelcome!".
			n = server.state.notify(d, "information", "nickname:Rusty", "_nickname_ says hello_br_Welcome!");
		}
		startApp();
		dataManager dm = dataManager.getInstance();
		// One unread notification before opening; after opening, both the app's count and the
		// server's isNew flag must drop.
		assertEquals(1, dm.new_notification_nbr);
		notificationDetailsActivity details = openRow("information");
		assertEquals("Rusty says hello\nWelcome!", HomeTest.text(details, R.id.description_txt).trim());
		assertEquals("Close", HomeTest.text(details, R.id.bt_link));
		// is_new is held as the string "false", not as a boolean.
		assertEquals("false", dm.mNotification.is_new);
		assertEquals(0, dm.new_notification_nbr);
		assertFalse(n.isNew);
		details.findViewById(R.id.bt_link).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void theLinkActsByKeyword() {
		Droid d = account("Zed");
		Droid other = server.state.serverDroids().get(0);
		// The ids 7, 8 and 9 given here are the fight, challenge and tournament ids that the
		// handlers below return, and the details checks compare against them.
		server.home.seedKeywordNotifications(d, 7, 8, 9);
		// the fight, challenge and tournament lists the notifications name
		String date = "2026-12-16 20:00:00";
		// Each handler answers its method with a single row, so the link finds the item it names
		// in the list it fetches.
		server.register("getLastMiniFight", r -> Xml.dataSet(Xml.element("row", "id_fight", 7, "date_", date,
				"id_droid_1", r.droid.id, "id_droid_2", other.id, "id_droid_winner", r.droid.id, "nickname", other.nickname)));
		server.register("getChallengeList", r -> Xml.dataSet(Xml.element("row", "id_challenge", 8, "date_", date,
				"id_droid_1", other.id, "nickname_droid_1", other.nickname, "id_droid_2", r.droid.id,
				"nickname_droid_2", r.droid.nickname, "bet_1", 20, "bet_2", 0, "action_droid_1", "bet",
				"action_droid_2", "", "player", "2")));
		server.register("getTournamentList", r -> Xml.dataSet(Xml.element("row", "id_tournament", 9, "date_", date,
				"title", "Winter cup", "finished", "true")));
		ironSoldiersActivity main = startApp();
		dataManager dm = dataManager.getInstance();
		// 13 are unread at login. Eleven rows are opened below (three screens, three tabs, four
		// lists, one vote), which leaves the 2 checked at the end.
		assertEquals(13, dm.new_notification_nbr);

		press(openRow("update_avatar"), R.id.bt_link);
		nextStarted(editAvatarActivity.class);
		press(openRow("update_email"), R.id.bt_link);
		nextStarted(changeAccountActivity.class);
		press(openRow("new_version"), R.id.bt_link);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// new_version starts an ACTION_VIEW intent on the test server's root address rather than
		// an app screen.
		assertEquals("http://" + server.address() + "/", view.getDataString());

		String[][] tabs = { { "training_intro", "trainingActivity" },
				{ "intelligence_intro", "artificialintelligenceActivity" }, { "mini_fight_intro", "miniFightActivity" } };
		for (String[] tab : tabs) {
			press(openRow(tab[0]), R.id.bt_link);
			assertShown(main, tab[1]);
		}

		press(openRow("mini_fight_over"), R.id.bt_link);
		assertEquals("getLastMiniFight", dataManager.method);
		nextStarted(miniFightDetailsActivity.class);
		assertEquals(7, dm.mMiniFight.id_fight);
		assertShown(main, "miniFightActivity");
		for (String k : new String[] { "challenge_new", "challenge_over" }) {
			press(openRow(k), R.id.bt_link);
			assertEquals("getChallengeList", dataManager.method);
			// challenge_over opens the finished challenge details and challenge_new the pending
			// ones; both find challenge 8 in the fetched list and show the challenge tab.
			nextStarted(k.equals("challenge_over") ? finishedChallengeDetailsActivity.class : pendingChallengeDetailsActivity.class);
			assertEquals(8, dm.mChallenge.id_challenge);
			assertShown(main, "challengeActivity");
		}
		press(openRow("tournament_over"), R.id.bt_link);
		assertEquals("getTournamentList", dataManager.method);
		nextStarted(finishedTournamentDetailsActivity.class);
		assertEquals(9, dm.mTournament.id_tournament);
		assertShown(main, "tournamentActivity");

		notificationDetailsActivity details = openRow("vote");
		// A vote notification has no link button; its answer is sent with bt_no, and the server
		// records exactly one vote, with response "no".
		assertNull(details.findViewById(R.id.bt_link));
		press(details, R.id.bt_no);
		assertTrue(details.isFinishing());
		assertEquals(1, server.home.votes.size());
		assertEquals("no", server.home.votes.get(0).response);
		// information and challenge_waiting, not opened here, stay unread
		assertEquals(2, dm.new_notification_nbr);
	}

	/** Taps Home's row of that keyword and opens the details it starts, once it told the server. */
	private static notificationDetailsActivity openRow(String keyword) {
		LinearLayout list = (LinearLayout) HomeTest.home().findViewById(R.id.layout_notification_list);
		for (int n = 0; n < list.getChildCount(); n++) {
			if (((notificationLayout) list.getChildAt(n)).mNotification.keyword.equals(keyword)) {
				list.getChildAt(n).performClick();
				notificationDetailsActivity details = open(notificationDetailsActivity.class);
				waitUntilIdle();
				return details;
			}
		}
		fail("no " + keyword + " row");
		return null;
	}

	private static void press(notificationDetailsActivity details, int button) {
		((Button) details.findViewById(button)).performClick();
		// Waiting after the click lets any server call the button started, such as the list fetch
		// behind a mini fight link, end before the caller checks.
		waitUntilIdle();
	}

	private static void assertShown(ironSoldiersActivity main, String tab) {
		FrameLayout content = (FrameLayout) main.findViewById(R.id.tab_content);
		// The tab is shown when its activity's decor view is the first child of tab_content;
		// assertSame compares identity, not equality.
		assertSame(main.getLocalActivityManager().getActivity(tab).getWindow().getDecorView(), content.getChildAt(0));
	}
}
