/*
 * Tests the challenge tab and the screens it opens. Other players, made with TabTestBase.player,
 * act by calling the server directly, while Ann plays through the app. Each test sets up
 * challenges with subscribeChallenge or answerChallenge, opens tab 6 and taps rows with tapRow. It
 * then follows the detail screens that start and checks both the server's challenge records,
 * looked up by id, and the list in dataManager. Row 0 of the tab is the add row, so challenges
 * begin at row 1; the x passed to tapRow chooses between marking a row at the right edge and
 * opening it at 100.
 */
package ralsania.ironSoldiers.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import gameserver.ChallengeCalls;
import gameserver.Droid;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.contact.contactDetailsActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.playFight.playFightLoadActivity;

public class ChallengeTest extends TabTestBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The server numbers challenges from 1 in the order they are subscribed, and the ids below
	 * rely on that.
	 */
	private ChallengeCalls.Challenge challenge(int id) {
		return server.challenges.challenge(id);
	}

	@Test
	public void tabListsChallengesAndDismissesTheMarkedOnes() {
		Droid bob = player("Bob"), cid = player("Cid"), dan = player("Dan");
		Droid ann = account("Ann");
		for (Droid d : new Droid[] { bob, cid, dan }) {
			// Bob, Cid and Dan each challenge Ann at location 1 without adding a contact, which
			// gives challenges 1, 2 and 3.
			call(d, "subscribeChallenge", "id_droid_2", ann.id, "id_location", 1, "add_contact", false);
		}
		challengeActivity tab = tab(6, "challengeActivity");
		dataManager dm = dataManager.getInstance();
		// The add row, then the challenges, newest first.
		assertCount(4, tab);
		assertEquals("Dan", dm.mChallengeList.get(0).nickname);
		// The right edge marks the row; "no" unmarks it.
		tapRow(tab, 1, 470);
		assertEquals(1, dm.mChallengeList.get(0).selection);
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, dm.mChallengeList.get(0).selection);
		assertCount(4, tab);
		// Two rows marked, then "yes": both go in one dismissChallenge.
		tapRow(tab, 1, 470);
		// Rows 1 and 3 are Dan and Bob, challenges 3 and 1, so Cid's challenge 2 stays and becomes
		// the first row.
		tapRow(tab, 3, 470);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertCount(2, tab);
		assertEquals("Cid", dm.mChallengeList.get(0).nickname);
		assertEquals("dismissed", challenge(3).action2);
		assertEquals("dismissed", challenge(1).action2);
		assertEquals("", challenge(2).action2);
	}

	@Test
	public void rowOpensFinishedOrPendingDetailsWithTheActionsOfTheTurn() {
		Droid bob = player("Bob");
		Droid ann = account("Ann");
		call(bob, "subscribeChallenge", "id_droid_2", ann.id, "id_location", 1, "add_contact", false);
		call(ann, "subscribeChallenge", "id_droid_2", bob.id, "id_location", 1, "add_contact", false);
		// A droid of the server's own calls at once: the fight is over.
		call(ann, "subscribeChallenge", "id_droid_2", 1, "id_location", 1, "add_contact", false);
		challengeActivity tab = tab(6, "challengeActivity");
		// Newest first: row 1 is the finished fight against droid 1, row 2 is Ann's challenge
		// waiting for Bob, and row 3 is Bob's challenge that Ann must answer.
		tapRow(tab, 1, 100);
		nextStarted(finishedChallengeDetailsActivity.class);
		// Waiting for Bob: dismiss only.
		tapRow(tab, 2, 100);
		pendingChallengeDetailsActivity waiting = open(pendingChallengeDetailsActivity.class);
		// While waiting on the other side, the call button is left out of the view tree
		// altogether.
		assertNull(waiting.findViewById(R.id.bt_call));
		waiting.findViewById(R.id.bt_dismiss).performClick();
		waitUntilIdle();
		assertTrue(waiting.isFinishing());
		// Dismissing from the challenger's side writes action1, whereas the list dismissal in the
		// first test wrote action2 for the challenged side.
		assertEquals("dismissed", challenge(2).action1);
		// Ann's turn: call, bet, dismiss.
		tapRow(tab, 3, 100);
		pendingChallengeDetailsActivity turn = open(pendingChallengeDetailsActivity.class);
		assertNotNull(turn.findViewById(R.id.bt_call));
		assertNotNull(turn.findViewById(R.id.bt_bet));
		assertEquals("Bob", text(turn, R.id.nickname));
	}

	@Test
	public void callFightsAndTheListShowsTheResult() {
		Droid bob = player("Bob");
		Droid ann = account("Ann");
		call(bob, "subscribeChallenge", "id_droid_2", ann.id, "id_location", 2, "add_contact", false);
		challengeActivity tab = tab(6, "challengeActivity");
		// Location 2 costs 100 credits, so the status is the call text with _nbr_ replaced by 100.
		assertEquals(tab.getString(R.string.challenge_call).replace("_nbr_", "100"), dataManager.getInstance().mChallengeList.get(0).display_status);
		tapRow(tab, 1, 100);
		pendingChallengeDetailsActivity details = open(pendingChallengeDetailsActivity.class);
		details.findViewById(R.id.bt_call).performClick();
		waitUntilIdle();
		assertTrue(details.isFinishing());
		ChallengeCalls.Challenge c = challenge(1);
		// Calling matches Bob's bet, so bet2 is 100, and the server fights at once and sets
		// idFight.
		assertNotEquals(0, c.idFight);
		assertEquals(100, c.bet2);
		tab.onResume();
		String status = dataManager.getInstance().mChallengeList.get(0).display_status;
		// The expected text follows the winner recorded on the server, since the fight's outcome
		// is not fixed.
		assertEquals(tab.getString(c.winner == ann ? R.string.challenge_win : R.string.challenge_loose), status);
	}

	@Test
	public void betDialogRaisesWithinTheBoundsTheCodeAllows() {
		Droid bob = player("Bob");
		Droid ann = account("Ann");
		// Ann challenges at location 2 for 100 credits and Bob raises to 150, so Ann has 50 to
		// match.
		call(ann, "subscribeChallenge", "id_droid_2", bob.id, "id_location", 2, "add_contact", false);
		call(bob, "answerChallenge", "id_challenge", 1, "action_droid", "bet", "bet", 150);
		challengeActivity tab = tab(6, "challengeActivity");
		tapRow(tab, 1, 100);
		pendingChallengeDetailsActivity details = open(pendingChallengeDetailsActivity.class);
		details.findViewById(R.id.bt_bet).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar seek = (SeekBar) dialog.findViewById(R.id.bet_seek);
		// The raise goes from 0 to what is to match (50); it starts at 10 %.
		assertEquals(50, seek.getMax());
		// Ten percent of the 50 maximum gives progress 5; bet_txt shows the 50 to match plus the
		// raise (55), and the total label shows 150 plus 5 (155).
		assertEquals(5, seek.getProgress());
		assertEquals("55 credits", ((TextView) dialog.findViewById(R.id.bet_txt)).getText().toString());
		assertEquals("155 credits", ((TextView) dialog.findViewById(R.id.bet_total_txt)).getText().toString());
		seek.setProgress(80);
		// SeekBar clamps progress to its maximum, so 80 becomes 50.
		assertEquals(50, seek.getProgress());
		dialog.findViewById(R.id.bt_bet_dialog).performClick();
		waitUntilIdle();
		ChallengeCalls.Challenge c = challenge(1);
		// A raise of 50 on top of the 150 to match brings Ann's bet to 200, and the turn passes to
		// player 2.
		assertEquals(200, c.bet1);
		assertEquals(2, c.player);
		assertEquals(tab.getString(R.string.challenge_waiting), dataManager.getInstance().mChallengeList.get(0).display_status);
	}

	@Test
	public void newChallengeGoesFromAContactToAPlaceAndIsSent() {
		Droid ann = account("Ann");
		Droid rusty = server.state.droids.get(1);
		// Contacts are changed under the server-state lock, as TabTestBase.player does, because
		// the server reads them from its own calls.
		synchronized (server.state) {
			ann.contacts.add(rusty.id);
		}
		challengeActivity tab = tab(6, "challengeActivity");
		// Row 0 is the add row, which starts the new-challenge flow at the contact list.
		tapRow(tab, 0, 100);
		newChallengeActivity contacts = open(newChallengeActivity.class);
		waitUntilIdle();
		assertEquals("Rusty", dataManager.getInstance().mContactList.get(0).nickname);
		contacts.getListView().performItemClick(null, 0, 0);
		contactDetailsActivity contact = open(contactDetailsActivity.class);
		contact.findViewById(R.id.bt_challenge_him).performClick();
		newChallengeLocationActivity places = open(newChallengeLocationActivity.class);
		waitUntilIdle();
		assertCount(3, places);
		// Item 1 of the three places is location id 2, Desert base, with a 100-credit fee.
		places.getListView().performItemClick(null, 1, 1);
		locationDetailsActivity place = open(locationDetailsActivity.class);
		assertEquals("Desert base", text(place, R.id.location_name));
		assertEquals("100 credits", text(place, R.id.location_fee));
		place.findViewById(R.id.bt_challenge_here).performClick();
		newChallengeDetailsActivity send = open(newChallengeDetailsActivity.class);
		assertEquals("Rusty", text(send, R.id.nickname));
		send.findViewById(R.id.bt_confirm_challenge).performClick();
		waitUntilIdle();
		assertTrue(send.isFinishing());
		ChallengeCalls.Challenge c = challenge(1);
		assertEquals(rusty, c.droid2);
		assertEquals(2, c.location.id);
		// Rusty called: the challenge shows as fought.
		tab.onResume();
		assertCount(2, tab);
		// The tab holds the add row plus this one challenge, which now carries the fight id the
		// server set.
		assertEquals(c.idFight, dataManager.getInstance().mChallengeList.get(0).id_fight);
	}

	@Test
	public void finishedChallengeShowsTheResultAndReplaysTheFight() {
		Droid ann = account("Ann");
		// Ann challenges droid 2 at location 3; being the server's own droid, it answers at once,
		// so the challenge is already finished when the tab opens.
		call(ann, "subscribeChallenge", "id_droid_2", 2, "id_location", 3, "add_contact", false);
		ChallengeCalls.Challenge c = challenge(1);
		challengeActivity tab = tab(6, "challengeActivity");
		tapRow(tab, 1, 100);
		finishedChallengeDetailsActivity details = open(finishedChallengeDetailsActivity.class);
		assertEquals("Bolt", text(details, R.id.nickname));
		assertEquals("Neon city", text(details, R.id.location_name));
		assertEquals(details.getString(c.winner == ann ? R.string.challenge_win : R.string.challenge_loose),
				text(details, R.id.display_status));
		// Replay sets dataManager.method to getFight and closes the details; the load screen then
		// fetches the fight into mFight.
		details.findViewById(R.id.bt_fight).performClick();
		assertTrue(details.isFinishing());
		assertEquals("getFight", dataManager.method);
		open(playFightLoadActivity.class);
		waitUntilIdle();
		assertNotNull(dataManager.getInstance().mFight);
	}
}
