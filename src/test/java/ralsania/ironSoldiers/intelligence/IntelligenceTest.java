/*
 * Tests the artificial intelligence tab and its editors. It checks the aggression and speed bars
 * and the tactic rows from login, and the basic intelligence editor that saves both percentages.
 * It also checks the tactic editor that adds, edits, moves, deletes and saves tactics, a refused
 * save, and translateTab. The editor works on a copy, dataManager.mTacticListTemp, with the
 * selected index in mTacticListTempPosition, while mTacticList keeps the list last loaded or
 * saved. bt_save sends the copy to the server, and a refused save leaves mTacticList as it was.
 */
package ralsania.ironSoldiers.intelligence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;

import gameserver.Droid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.artificialintelligence.artificialintelligenceActivity;
import ralsania.ironSoldiers.artificialintelligence.changeBasicIntelligenceActivity;
import ralsania.ironSoldiers.artificialintelligence.changeTacticActivity;
import ralsania.ironSoldiers.artificialintelligence.tacticDetailsActivity;
import ralsania.ironSoldiers.artificialintelligence.tacticLayout;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.tactic;
import ralsania.ironSoldiers.ironSoldiersActivity;

public class IntelligenceTest extends AppTestBase {

	/** A droid with the given tactics, each {conditions, actions}. */
	private Droid droid(String nickname, String[]... tactics) {
		Droid d = account(nickname);
		synchronized (server.state) {
			d.tactics.clear();
			for (String[] t : tactics) {
				d.tactics.add(t);
			}
		}
		return d;
	}

	private artificialintelligenceActivity intelligenceTab(ironSoldiersActivity main) {
		main.loadView(3);
		// After loadView(3) shows the tab, its activity is found by name in the main activity's
		// local activity manager.
		return (artificialintelligenceActivity) main.getLocalActivityManager().getActivity("artificialintelligenceActivity");
	}

	private static LinearLayout tacticRows(Activity tab) {
		return (LinearLayout) tab.findViewById(R.id.layout_tactic_list);
	}

	private static String text(tacticLayout row) {
		LinearLayout conditions = (LinearLayout) row.getChildAt(0), actions = (LinearLayout) row.getChildAt(1);
		// A tactic row holds a conditions layout and then an actions layout, each with its text at
		// child 1; joining both with "|" lets one string compare the two.
		return ((TextView) conditions.getChildAt(1)).getText() + "|" + ((TextView) actions.getChildAt(1)).getText();
	}

	private changeTacticActivity openTactics(ironSoldiersActivity main) {
		tacticRows(intelligenceTab(main)).getChildAt(0).performClick();
		// Any row opens the tactic editor, so the first one is clicked.
		return open(changeTacticActivity.class);
	}

	private static void select(changeTacticActivity a, int position) {
		// Clicks a row of the editor's ListView through Robolectric's shadow, which selects that
		// tactic; clicking the selected one again opens its details.
		shadowOf(a.getListView()).performItemClick(position);
	}

	private static String order() {
		// Joins each tactic's condition_list in the copy with spaces, for example "health_more_60
		// health_more_40 health_more_80".
		StringBuilder sb = new StringBuilder();
		for (tactic t : dataManager.getInstance().mTacticListTemp) {
			sb.append(t.condition_list).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void intelligenceTabShowsTheLoginData() {
		Droid d = droid("Ivy", new String[] { "health_less_40,3_missed_shoots", "use_next_weapon" },
				new String[] { "loop_5_sec", "wait_1_sec" });
		d.agressivePercent = 70;
		d.speedPercent = 20;
		artificialintelligenceActivity tab = intelligenceTab(startApp());
		assertEquals(70, ((ProgressBar) tab.findViewById(R.id.agressive_percent)).getProgress());
		assertEquals(20, ((ProgressBar) tab.findViewById(R.id.speed_percent)).getProgress());
		LinearLayout rows = tacticRows(tab);
		assertEquals(2, rows.getChildCount());
		// Each translated keyword ends in a newline, so the first tactic's two conditions show as
		// two lines.
		assertEquals(tab.getString(R.string.health_less_40) + "\n" + tab.getString(R.string._3_missed_shoots) + "\n|"
				+ tab.getString(R.string.use_next_weapon) + "\n", text((tacticLayout) rows.getChildAt(0)));
	}

	@Test
	public void basicIntelligenceIsSavedAndShown() {
		Droid d = account("Bea");
		ironSoldiersActivity main = startApp();
		artificialintelligenceActivity tab = intelligenceTab(main);
		tab.findViewById(R.id.agressive_percent).performClick();
		changeBasicIntelligenceActivity edit = open(changeBasicIntelligenceActivity.class);
		((SeekBar) edit.findViewById(R.id.sk_agressive_percent)).setProgress(85);
		((SeekBar) edit.findViewById(R.id.sk_speed_percent)).setProgress(15);
		edit.findViewById(R.id.bt_save).performClick();
		waitUntilIdle();
		assertTrue(edit.isFinishing());
		assertEquals(85, d.agressivePercent);
		assertEquals(15, d.speedPercent);
		tab.onResumePage();
		assertEquals(85, ((ProgressBar) tab.findViewById(R.id.agressive_percent)).getProgress());
		// the next login reads it back
		dataManager.getInstance().mDroid = null;
		startApp();
		waitFor("the login", () -> dataManager.getInstance().mDroid != null);
		assertEquals(15, dataManager.getInstance().mDroid.speedPercent);
	}

	@Test
	public void tacticIsAddedEditedAndSaved() {
		Droid d = droid("Cy", new String[] { "loop_3_sec,health_loose_10", "wait_1_sec" });
		ironSoldiersActivity main = startApp();
		changeTacticActivity edit = openTactics(main);
		select(edit, 0);
		// opened and left as it is, the tactic stays; one choice changes only its entry
		select(edit, 0);
		// The second click on the already selected row opened tacticDetailsActivity.
		tacticDetailsActivity details = open(tacticDetailsActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		tactic first = dataManager.getInstance().mTacticListTemp.get(0);
		assertEquals("loop_3_sec,health_loose_10|wait_1_sec", first.condition_list + "|" + first.action_list);
		((Spinner) ((LinearLayout) details.findViewById(R.id.ly_condition)).getChildAt(1)).setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("loop_3_sec,health_more_80|wait_1_sec", first.condition_list + "|" + first.action_list);
		details.finish();
		// The added tactic is at index 0 of the copy, with use_weapon_1 as its default action.
		edit.findViewById(R.id.bt_add).performClick();
		details = open(tacticDetailsActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("use_weapon_1", dataManager.getInstance().mTacticListTemp.get(0).action_list);
		details.findViewById(R.id.bt_add_condition).performClick();
		LinearLayout conditions = (LinearLayout) details.findViewById(R.id.ly_condition);
		((Spinner) conditions.getChildAt(1)).setSelection(17);
		((Spinner) ((LinearLayout) details.findViewById(R.id.ly_action)).getChildAt(0)).setSelection(7);
		shadowOf(Looper.getMainLooper()).idle();
		details.finish();
		// The new tactic comes first, while mTacticList still holds one tactic, so edits stay in
		// the copy until saved.
		assertEquals("health_more_80,empty_armo loop_3_sec,health_more_80", order());
		assertEquals(1, dataManager.getInstance().mTacticList.size());
		edit.findViewById(R.id.bt_save).performClick();
		waitUntilIdle();
		assertTrue(edit.isFinishing());
		// Saving sends both tactics, so the server droid now has 2 and nb_tactic follows.
		assertEquals(2, d.tactics.size());
		assertArrayEquals(new String[] { "health_more_80,empty_armo", "wait_3_sec" }, d.tactics.get(0));
		assertEquals(2, dataManager.getInstance().nb_tactic);
		// onResumePage is called by hand so the tab redraws from the saved list.
		artificialintelligenceActivity tab = intelligenceTab(main);
		tab.onResumePage();
		assertEquals(2, tacticRows(tab).getChildCount());
	}

	@Test
	public void tacticsMoveWithinTheEndsAndTheLastOneStays() {
		droid("Dot", new String[] { "health_more_80", "use_weapon_1" }, new String[] { "health_more_60", "use_weapon_2" },
				new String[] { "health_more_40", "use_weapon_3" });
		changeTacticActivity edit = openTactics(startApp());
		select(edit, 0);
		// Moving the first tactic up changes nothing. Of the three moves down, two carry
		// health_more_80 to the end, and the third stops at index 2, the last.
		edit.findViewById(R.id.bt_move_up).performClick();
		assertEquals("health_more_80 health_more_60 health_more_40", order());
		edit.findViewById(R.id.bt_move_down).performClick();
		edit.findViewById(R.id.bt_move_down).performClick();
		edit.findViewById(R.id.bt_move_down).performClick();
		assertEquals("health_more_60 health_more_40 health_more_80", order());
		assertEquals(2, dataManager.getInstance().mTacticListTempPosition);
		edit.findViewById(R.id.bt_move_up).performClick();
		assertEquals("health_more_60 health_more_80 health_more_40", order());

		// delete down to one: the last one is refused
		edit.findViewById(R.id.bt_delete).performClick();
		select(edit, 0);
		edit.findViewById(R.id.bt_delete).performClick();
		assertEquals("health_more_40", order());
		select(edit, 0);
		edit.findViewById(R.id.bt_delete).performClick();
		assertEquals("health_more_40", order());
		assertEquals(edit.getString(R.string.tactic_list_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedSaveLeavesTheLiveList() {
		Droid d = droid("Eve", new String[] { "health_more_80", "use_weapon_1" }, new String[] { "loop_3_sec", "wait_1_sec" });
		ironSoldiersActivity main = startApp();
		changeTacticActivity edit = openTactics(main);
		select(edit, 1);
		// The copy now has three tactics, while mTacticList and the server keep two.
		edit.findViewById(R.id.bt_add).performClick();
		select(edit, 2);
		// the account went to another device meanwhile: the server refuses the session
		synchronized (server.state) {
			// A session that no longer matches the app's makes the save fail with the
			// R.string.error toast; the editor stays open and both lists keep 2 tactics.
			d.session = "elsewhere";
		}
		edit.findViewById(R.id.bt_save).performClick();
		waitUntilIdle();
		assertEquals(edit.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertEquals(false, edit.isFinishing());
		assertEquals(2, dataManager.getInstance().mTacticList.size());
		assertEquals(2, d.tactics.size());
		// left without saving, the editor opens on the live list again
		edit.finish();
		edit = openTactics(main);
		assertEquals("health_more_80 loop_3_sec", order());
		select(edit, 0);
		assertEquals(1, dataManager.getInstance().mTacticListTemp.get(0).selection);
	}

	@Test
	public void translateTabKeepsOrderAndLength() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// getInstance is given this bare activity, so translateTab can read the app's strings
		// without startApp.
		dataManager dm = dataManager.getInstance(a);
		// An unknown keyword gives "" in its place, so the output keeps the input's length and
		// order.
		assertArrayEquals(new String[] { a.getString(R.string.wait_5_sec), "", a.getString(R.string.health_more_80) },
				dm.translateTab(new String[] { "wait_5_sec", "no_such_keyword", "health_more_80" }));
		String[] conditions = dm.translateTab(dataManager.conditions);
		assertEquals(dataManager.conditions.length, conditions.length);
		assertEquals(a.getString(R.string.empty_armo), conditions[17]);
	}
}
