/*
 * Checks the main activity's options menu with Robolectric. The rules and about items each open
 * the simple help screen with their own title and text, and the bug item starts the error report
 * screen. On tabs 1 to 8, the help item stores that tab's help title in dataManager, and refresh,
 * where a list call is named, starts that call. Each test logs in through account and startApp
 * first.
 */
package ralsania.ironSoldiers.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;
import ralsania.ironSoldiers.sendErrorReportActivity;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

public class HelpMenuTest extends AppTestBase {

	@Test
	public void homeMenuOpensRulesAboutAndBugReport() {
		account("Zed");
		ironSoldiersActivity main = startApp();
		// Each row holds the menu item id, then the string ids the help screen must show as its
		// title and its text.
		int[][] items = { { R.id.menu_rules, R.string.help_rules_title, R.string.help_rules_text },
				{ R.id.menu_about, R.string.help_about_title, R.string.help_about_text } };
		for (int[] item : items) {
			assertTrue(main.onOptionsItemSelected(new RoboMenuItem(item[0])));
			helpSimpleTextActivity help = open(helpSimpleTextActivity.class);
			assertEquals(main.getString(item[1]), HomeTest.text(help, R.id.title_txt));
			assertEquals(main.getString(item[2]), HomeTest.text(help, R.id.tv_text));
		}
		assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bug)));
		nextStarted(sendErrorReportActivity.class);
	}

	@Test
	public void everyTabHelpShowsItsTextAndRefreshAsksItsListAgain() {
		account("Zed");
		ironSoldiersActivity main = startApp();
		// Both arrays are indexed by the tab number passed to loadView; a null in lists skips the
		// refresh check for that tab.
		int[] titles = { 0, R.string.help_training_title, R.string.help_weapon_title, R.string.help_intelligence_title,
				R.string.help_contacts_title, R.string.help_mini_fight_title, R.string.help_challenge_title,
				R.string.help_tournament_title, R.string.help_account_title };
		String[] lists = { null, null, "getWeaponList", null, "getContact", "getLastMiniFight", "getChallengeList",
				"getTournamentList", null };
		for (int tab = 1; tab < 9; tab++) {
			main.loadView(tab);
			waitUntilIdle();
			assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help)));
			nextStarted(helpSimpleTextActivity.class);
			assertEquals(titles[tab], dataManager.getInstance().idString_title);
			if (lists[tab] != null) {
				assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh)));
				// Checked before waitUntilIdle while busy is still true, so dataManager.method
				// still names the request this refresh started.
				assertTrue(dataManager.busy);
				assertEquals(lists[tab], dataManager.method);
				waitUntilIdle();
			}
		}
	}
}
