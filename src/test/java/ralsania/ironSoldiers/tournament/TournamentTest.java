/*
 * Runs the tournament tab against the test game server. One test subscribes Ann to an upcoming
 * tournament and sees the screen change once she is subscribed. Another makes a subscribed
 * tournament due so the server fights it, then walks its results screens down to a replay. The
 * third feeds finished-tournament details straight to the parser and checks that an empty or
 * cut-off answer empties the fighter list and the fight list together.
 */
package ralsania.ironSoldiers.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import gameserver.Droid;
import gameserver.TournamentCalls;

import org.junit.Test;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.challenge.TabTestBase;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.parseWebResult;
import ralsania.ironSoldiers.playFight.playFightLoadActivity;

public class TournamentTest extends TabTestBase {

	/**
	 * A missing id gives null and so a NullPointerException here, and a view that is not a
	 * TextView fails the cast.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabOpensUpcomingDetailsWhereTheDroidSubscribes() {
		Droid ann = account("Ann");
		tournamentActivity tab = tab(7, "tournamentActivity");
		dataManager dm = dataManager.getInstance();
		// Two upcoming, then the one the server ran at the first call.
		assertCount(3, tab);
		assertEquals("Desert open", dm.mTournamentList.get(0).title);
		// finished is kept as the string "true", not as a boolean.
		assertEquals("true", dm.mTournamentList.get(2).finished);
		tab.getListView().performItemClick(null, 0, 0);
		upcomingTournamentDetailsActivity upcoming = open(upcomingTournamentDetailsActivity.class);
		assertEquals("Desert open", text(upcoming, R.id.title));
		// Not subscribed yet: the layout holds no subscribed marker, so the lookup gives null.
		assertNull(upcoming.findViewById(R.id.tournament_subscribed));
		upcoming.findViewById(R.id.bt_confirm_tournament).performClick();
		// The subscribe call must finish before the server's list is read and before the screen is
		// reopened.
		waitUntilIdle();
		assertTrue(upcoming.isFinishing());
		// Row 0, "Desert open", is tournament 2 on the server.
		assertTrue(server.tournaments.tournament(2).subscribed.contains(ann));
		// The same row now opens the subscribed layout: it has the marker and no confirm button.
		tab.getListView().performItemClick(null, 0, 0);
		upcomingTournamentDetailsActivity subscribed = open(upcomingTournamentDetailsActivity.class);
		assertNotNull(subscribed.findViewById(R.id.tournament_subscribed));
		assertNull(subscribed.findViewById(R.id.bt_confirm_tournament));
		// My results of a tournament Ann was not in: the screen opens with no fights.
		tab.getListView().performItemClick(null, 2, 2);
		open(finishedTournamentDetailsActivity.class).findViewById(R.id.bt_see_my_tournament_results).performClick();
		waitUntilIdle();
		// A null adapter means the screen set no list.
		assertNull(open(finishedTournamentDroidFightActivity.class).getListAdapter());
	}

	@Test
	public void dueTournamentIsFoughtAndItsResultsOpen() {
		Droid ann = account("Ann");
		call(ann, "subscribeTournament", "id_tournament", 2);
		TournamentCalls.Tournament t = server.tournaments.tournament(2);
		synchronized (server.state) {
			// A due time one millisecond in the past makes the tournament due. The change is made
			// holding server.state's monitor, as the other reads of server state in these tests
			// are.
			t.due = System.currentTimeMillis() - 1;
		}
		tournamentActivity tab = tab(7, "tournamentActivity");
		// Once fought, "Desert open" moves to the finished slot, row 2.
		assertEquals("Desert open", dataManager.getInstance().mTournamentList.get(2).title);
		tab.getListView().performItemClick(null, 2, 2);
		finishedTournamentDetailsActivity details = open(finishedTournamentDetailsActivity.class);
		// The message is the date text itself, so a failure shows it; the pattern wants digits, a
		// dash, digits, " at ", then digits.
		assertTrue(text(details, R.id.display_date), text(details, R.id.display_date).matches("\\d+-\\d+ at \\d+.*"));
		details.findViewById(R.id.bt_see_my_tournament_results).performClick();
		waitUntilIdle();
		finishedTournamentDroidFightActivity mine = open(finishedTournamentDroidFightActivity.class);
		assertEquals("Ann", text(mine, R.id.nickname));
		TournamentCalls.Result result = t.results.get(ann.id);
		// One row for each of Ann's fights: her wins plus her losses.
		assertCount(result.victory + result.defeat, mine);
		// Ann's first fight, and its replay.
		mine.getListView().performItemClick(null, 0, 0);
		finishedTournamentFightDetailsActivity fight = open(finishedTournamentFightDetailsActivity.class);
		// The tournament's first fight is taken as the first row of Ann's list.
		TournamentCalls.Fight first = t.fights.get(0);
		assertEquals(server.state.droids.get(first.idWinner).nickname, text(fight, R.id.winner_txt));
		fight.findViewById(R.id.bt_fight).performClick();
		// The fight button sends getFight before the load screen starts.
		assertEquals("getFight", dataManager.method);
		nextStarted(playFightLoadActivity.class);
		details.findViewById(R.id.bt_see_tournament_fighters).performClick();
		assertCount(4, open(finishedTournamentDroidActivity.class));
		// The finalist: the winner and the fights it won.
		details.findViewById(R.id.bt_see_tournament_finalist).performClick();
		finishedTournamentDroidFightActivity champion = open(finishedTournamentDroidFightActivity.class);
		// Four fighters give three fights, and index 2 is the final, so the champion's list holds
		// the 2 fights it won.
		TournamentCalls.Fight last = t.fights.get(2);
		assertEquals(server.state.droids.get(last.idWinner).nickname, text(champion, R.id.nickname));
		assertCount(2, champion);
	}

	@Test
	public void finishedTournamentListsAreClearedTogetherOnAnEmptyOrBadAnswer() {
		Droid ann = account("Ann");
		startApp();
		dataManager dm = dataManager.getInstance();
		// The answer for tournament 1 is kept so the lists can be filled again before each bad
		// answer.
		String spring = call(ann, "getFinishedTournamentDetails", "id_tournament", 1);
		dataManager.websResult = spring;
		parseWebResult.parseFinishedTournamentDetails();
		assertEquals(4, dm.mFinishedTournamentDroid.size());
		assertEquals(3, dm.mFinishedTournamentFight.size());
		// A tournament not yet fought answers nothing.
		dataManager.websResult = call(ann, "getFinishedTournamentDetails", "id_tournament", 2);
		parseWebResult.parseFinishedTournamentDetails();
		assertEquals(0, dm.mFinishedTournamentDroid.size());
		assertEquals(0, dm.mFinishedTournamentFight.size());
		dataManager.websResult = spring;
		// The lists are refilled first, so that emptying them has to come from the cut-off answer.
		parseWebResult.parseFinishedTournamentDetails();
		// "<tournament_fight" is 17 characters, so adding 20 cuts the answer 3 characters into the
		// first fight's attributes.
		dataManager.websResult = spring.substring(0, spring.indexOf("<tournament_fight") + 20);
		parseWebResult.parseFinishedTournamentDetails();
		assertEquals(0, dm.mFinishedTournamentDroid.size());
		assertEquals(0, dm.mFinishedTournamentFight.size());
	}
}
