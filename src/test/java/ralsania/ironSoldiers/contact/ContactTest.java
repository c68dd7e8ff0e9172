package ralsania.ironSoldiers.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import gameserver.Droid;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.challenge.newChallengeLocationActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.parseWebResult;

public class ContactTest extends AppTestBase {

	/** Touches a list row at x as a finger would, then clicks it. */
	static void tap(ListView list, int position, float x) {
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0);
		row.dispatchTouchEvent(down);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static void tapRightEdge(ListView list, int position) {
		tap(list, position, list.getWidth() - 10);
	}

	private contactActivity contactTab(Droid me, int... contacts) {
		for (int id : contacts) {
			me.contacts.add(id);
		}
		return tab(4, "contactActivity");
	}

	/** The list from getContact, again on refresh; a tap opens the details; the marked rows, confirmed, are removed together. */
	@Test
	public void contactsAreListedOpenedAndRemoved() {
		Droid me = account("Ann");
		contactActivity tab = contactTab(me, 1, 2, 3);
		ListView list = tab.getListView();
		assertEquals(4, list.getAdapter().getCount());

		tap(list, 1, 100);
		assertEquals(server.state.droids.get(1).nickname, dataManager.getInstance().mContact.nickname);
		nextStarted(contactDetailsActivity.class);

		me.contacts.add(4);
		assertTrue(tab.onMenuEvent(R.id.menu_refresh));
		waitUntilIdle();
		assertEquals(5, list.getAdapter().getCount());

		tapRightEdge(list, 1);
		tapRightEdge(list, 3);
		assertEquals(1, dataManager.getInstance().mContactList.get(2).selection);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntilIdle();
		assertEquals("[2, 4]", me.contacts.toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(server.state.droids.get(2).nickname, dataManager.getInstance().mContactList.get(0).nickname);
	}

	/** A mark cancelled is taken back; nothing is removed. */
	@Test
	public void cancelledRemovalUnmarks() {
		Droid me = account("Ann");
		contactActivity tab = contactTab(me, 1);
		tapRightEdge(tab.getListView(), 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dataManager.getInstance().mContactList.get(0).selection);
		assertEquals(1, me.contacts.size());
	}

	/** Search by group with a word; the droids checked are added together and show in the contact list. */
	@Test
	public void searchedDroidsAreAdded() {
		Droid me = account("Ann");
		contactActivity tab = contactTab(me);
		tab.getListView().performItemClick(null, 0, 0);
		contactSearchIntroActivity intro = open(contactSearchIntroActivity.class);
		intro.findViewById(R.id.bt_search_group).performClick();
		contactSearchActivity search = open(contactSearchActivity.class);
		((EditText) search.findViewById(R.id.et_word)).setText("scrap");
		search.findViewById(R.id.bt_search).performClick();
		waitUntilIdle();
		ListView found = search.getListView();
		assertEquals(3, found.getAdapter().getCount());
		View add = search.findViewById(R.id.bt_add_contact);
		assertEquals(View.INVISIBLE, add.getVisibility());

		tap(found, 0, 10);
		tap(found, 2, 10);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		waitUntilIdle();
		assertTrue(search.isFinishing());
		Droid first = server.state.droids.get(dataManager.getInstance().mFoundContactList.get(0).id_droid);
		Droid third = server.state.droids.get(dataManager.getInstance().mFoundContactList.get(2).id_droid);
		assertEquals("[" + first.id + ", " + third.id + "]", me.contacts.toString());
		tab.onResumePage();
		assertEquals(3, tab.getListView().getAdapter().getCount());
	}

	/** A found droid's details: his data, then add him, and challenge him. */
	@Test
	public void detailsAddAndChallenge() {
		Droid me = account("Ann");
		contactTab(me);
		contactSearchActivity search = openSearch("nickname", "gizmo");
		tap(search.getListView(), 0, 200);
		contactDetailsActivity details = open(contactDetailsActivity.class);
		Droid gizmo = server.state.droids.get(4);
		assertEquals("Gizmo", ((TextView) details.findViewById(R.id.nickname)).getText().toString());
		assertEquals("Rank: " + gizmo.rank, ((TextView) details.findViewById(R.id.rank)).getText().toString());
		assertEquals("Japan", ((TextView) details.findViewById(R.id.country)).getText().toString());
		assertEquals("Hidden", ((TextView) details.findViewById(R.id.email)).getText().toString());

		details.findViewById(R.id.bt_add_in_contacts).performClick();
		waitUntilIdle();
		assertTrue(me.contacts.contains(gizmo.id));
		assertEquals(1, dataManager.getInstance().mContactList.size());

		details.findViewById(R.id.bt_challenge_him).performClick();
		nextStarted(newChallengeLocationActivity.class);
	}

	/** A droid already in the contacts opens without the add button. */
	@Test
	public void contactAlreadyKeptHasNoAddButton() {
		Droid me = account("Ann");
		contactTab(me, 4);
		contactSearchActivity search = openSearch("nickname", "gizmo");
		tap(search.getListView(), 0, 200);
		contactDetailsActivity details = open(contactDetailsActivity.class);
		assertNull(details.findViewById(R.id.bt_add_in_contacts));
	}

	private contactSearchActivity openSearch(String look, String word) {
		dataManager.getInstance().search = look;
		contactSearchActivity search = org.robolectric.Robolectric.buildActivity(contactSearchActivity.class).setup().get();
		waitUntilIdle();
		if (!word.equals("")) {
			((EditText) search.findViewById(R.id.et_word)).setText(word);
			search.findViewById(R.id.bt_search).performClick();
			waitUntilIdle();
		}
		return search;
	}

	/** getContactHandler fills the found list for searchContact and the contact list for any other call. */
	@Test
	public void handlerFillsTheListOfTheCall() {
		Droid me = account("Ann");
		contactTab(me, 1);
		dataManager dm = dataManager.getInstance();
		dataManager.websResult = "<NewDataSet><Schema1><droid id_droid=\"8\" nickname=\"Found\"/><droid id_droid=\"9\"/></Schema1></NewDataSet>";
		dataManager.method = "searchContact";
		parseWebResult.parseContact();
		assertEquals(2, dm.mFoundContactList.size());
		assertEquals("Found", dm.mFoundContactList.get(0).nickname);
		assertEquals(1, dm.mContactList.size());
		assertEquals(1, dm.nb_contact);

		dataManager.method = "removeContact";
		parseWebResult.parseContact();
		assertEquals(2, dm.mContactList.size());
		assertEquals(2, dm.nb_contact);
		dataManager.websResult = "";
		parseWebResult.parseContact();
		assertEquals(0, dm.mContactList.size());
		assertEquals(2, dm.mFoundContactList.size());
	}

	/** A preset search runs at once and lists its droids; a word under three letters is not sent. */
	@Test
	public void searchKinds() {
		Droid me = account("Ann");
		contactTab(me);
		dataManager dm = dataManager.getInstance();
		// on a touch screen, where only the layout gives a view the focus
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		contactSearchActivity search = openSearch("beginners", "");
		// past the half second after which it hides the keyboard from the focused view, it still
		// lists its droids (Robolectric answers getCurrentFocus from its own field: it is handed the
		// window's focus, as Android would)
		shadowOf(search).setCurrentFocus(search.getWindow().getDecorView().findFocus());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(dm.mFoundContactList.size() > 0);
		assertEquals(dm.mFoundContactList.size(), search.getListView().getCount());
		// left before the half second: no view has the focus then
		openSearch("mostactive", "").finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dataManager.method = "";
		openSearch("name", "xy");
		assertEquals("", dataManager.method);
	}
}
