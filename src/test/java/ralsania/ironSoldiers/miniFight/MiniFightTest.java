/*
 * Tests the mini fight tab, tab 5. The list's first row adds a new fight at a chosen difficulty,
 * and an add with no mini fight left is refused. The details of a fought one show the opponent and
 * the result, open him as a contact, and start the replay at the chosen speed. Server-side effects
 * are checked on the Droid record returned by account.
 */
package ralsania.ironSoldiers.miniFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;


import gameserver.Droid;

import org.junit.Test;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.contact.contactDetailsActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.miniFight;
import ralsania.ironSoldiers.playFight.playFightLoadActivity;

public class MiniFightTest extends AppTestBase {

	private miniFightActivity miniFightTab() {
		return tab(5, "miniFightActivity");
	}

	/** The tab lists the last mini fights; its add row opens the new mini fight, whose bar picks the opponent. */
	@Test
	public void newMiniFightIsFoughtAndListed() {
		Droid me = account("Ann");
		miniFightActivity tab = miniFightTab();
		ListView list = tab.getListView();
		// With no fight yet, the list has one row: the add row at position 0.
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		newMiniFightActivity add = open(newMiniFightActivity.class);
		((SeekBar) add.findViewById(R.id.difficulty)).setProgress(100);
		add.findViewById(R.id.bt_comfirm).performClick();
		waitUntilIdle();
		assertTrue(add.isFinishing());
		// After one fight, the available mini fight count stored in dataManager is 9.
		assertEquals(9, dataManager.getInstance().available_mini_fight_nbr);

		tab.findViewById(R.id.bt_refresh).performClick();
		waitUntilIdle();
		// After refresh, the list holds the add row and the new fight, and the server droid counts
		// one fight.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(1, me.nbFights);
	}

	/** With no mini fight left, the server says too_much_fights and the screen stays. */
	@Test
	public void noMiniFightLeft() {
		Droid me = account("Ann");
		me.availableMiniFights = 0;
		miniFightTab().getListView().performItemClick(null, 0, 0);
		newMiniFightActivity add = open(newMiniFightActivity.class);
		add.findViewById(R.id.bt_comfirm).performClick();
		waitUntilIdle();
		// The refused add keeps the screen open, and no fight is counted on the server.
		assertFalse(add.isFinishing());
		assertEquals(0, me.nbFights);
	}

	/** The details show the opponent and the result; he opens as a contact; the replay starts at the chosen speed. */
	@Test
	public void detailsShowTheFightAndStartItsReplay() {
		Droid me = account("Ann");
		// The fight is made by calling subscribeMiniFight straight on the server, so the tab lists
		// it at row 1 after the add row.
		call(me, "subscribeMiniFight", "difficulty", 0);
		miniFightActivity tab = miniFightTab();
		miniFight listed = dataManager.getInstance().mMiniFightList.get(0);
		Droid opponent = server.state.droids.get(listed.id_droid_2);
		// won is read from the server's fight record, so the expected "Won" or "Lost" follows
		// whatever the server decided.
		boolean won = server.fights.winner(listed.id_fight) == me.id;
		tab.getListView().performItemClick(null, 1, 1);
		miniFightDetailsActivity details = open(miniFightDetailsActivity.class);
		assertEquals(opponent.nickname, ((TextView) details.findViewById(R.id.nickname)).getText().toString());
		assertEquals(won ? "Won" : "Lost", ((TextView) details.findViewById(R.id.display_status)).getText().toString());

		details.findViewById(R.id.nickname).performClick();
		nextStarted(contactDetailsActivity.class);
		assertEquals(opponent.id, dataManager.getInstance().mContact.id_droid);
		// Opened from a fight's details, the contact screen gets the opponent as mContact with
		// add_fighter_in_contact set.
		assertTrue(dataManager.getInstance().add_fighter_in_contact);

		((Spinner) details.findViewById(R.id.sp_play_speed)).setSelection(2);
		details.findViewById(R.id.bt_fight).performClick();
		nextStarted(playFightLoadActivity.class);
		// Speed position 2 is stored as play_fight_speed 4; the replay fetches through getFight,
		// and avatarFighter1 is the droid's avatar name plus ".jpg".
		assertEquals(4, dataManager.getInstance().play_fight_speed);
		assertEquals("getFight", dataManager.method);
		assertEquals("london", dataManager.getInstance().mLocation.photo);
		assertEquals(me.avatar + ".jpg", dataManager.getInstance().avatarFighter1);
		assertTrue(details.isFinishing());
	}
}
