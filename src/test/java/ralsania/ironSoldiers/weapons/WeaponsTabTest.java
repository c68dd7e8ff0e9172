/*
 * Opens the weapons tab for a new account and checks the list against the server's weapon table,
 * including the fields of one row. It then checks that showing the tab again makes no request,
 * while the menu's refresh asks again.
 */
package ralsania.ironSoldiers.weapons;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gameserver.Fights;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;

public class WeaponsTabTest extends AppTestBase {

	/** The tab lists the server's weapons once; refresh asks again. */
	@Test
	public void weaponsTabListsTheServerWeaponsAndRefreshes() {
		account("Ava");
		ironSoldiersActivity main = startApp();
		main.loadView(2);
		waitUntilIdle();
		weaponActivity tab = (weaponActivity) main.getLocalActivityManager().getActivity("weaponActivity");
		dataManager dm = dataManager.getInstance();
		// The flag records that the list was requested, which is why showing the tab again does
		// not ask a second time.
		assertEquals(true, dm.mWeaponListAsked);
		ListView list = tab.getListView();
		assertEquals(Fights.WEAPONS.size(), list.getAdapter().getCount());
		Fights.Weapon cannon = Fights.weapon(2);
		// Row 1 is expected to show weapon id 2.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(cannon.name, ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
		assertEquals(cannon.price + " credits", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(cannon.damage, ((ProgressBar) row.findViewById(R.id.damage_pb)).getProgress());
		// The firing-rate bar shows 60000 divided by firingRate, so a rate of 1200 gives 50.
		assertEquals(60000 / cannon.firingRate, ((ProgressBar) row.findViewById(R.id.firing_rate_pb)).getProgress());
		assertEquals(cannon.bulletSpeed, ((ProgressBar) row.findViewById(R.id.bullet_speed_pb)).getProgress());
		assertEquals(cannon.magazineSize, ((ProgressBar) row.findViewById(R.id.magazine_size_pb)).getProgress());

		// shown again: no new call; the menu's refresh asks again
		dataManager.method = "";
		main.loadView(3);
		main.loadView(2);
		assertEquals("", dataManager.method);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		assertEquals("getWeaponList", dataManager.method);
		// Waits for the refreshed answer to come back before counting the rows again.
		waitUntilIdle();
		assertEquals(Fights.WEAPONS.size(), list.getAdapter().getCount());
	}
}
