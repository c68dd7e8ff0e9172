package ralsania.ironSoldiers.weapons;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import gameserver.Droid;
import gameserver.Fights;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.ironSoldiersActivity;

public class WeaponsTabTest extends AppTestBase {

	/** The tab lists the server's weapons once; refresh asks again; help shows the weapons help. */
	@Test
	public void weaponsTabListsTheServerWeaponsAndRefreshes() {
		Droid d = account("Ava");
		ironSoldiersActivity main = startApp();
		main.loadView(2);
		waitUntilIdle();
		weaponActivity tab = (weaponActivity) main.getLocalActivityManager().getActivity("weaponActivity");
		dataManager dm = dataManager.getInstance();
		assertEquals(true, dm.mWeaponListAsked);
		ListView list = tab.getListView();
		assertEquals(Fights.WEAPONS.size(), list.getAdapter().getCount());
		Fights.Weapon cannon = Fights.weapon(2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(cannon.name, ((TextView) row.findViewById(R.id.name_txt)).getText().toString());
		assertEquals(cannon.price + " credits", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(cannon.damage, ((ProgressBar) row.findViewById(R.id.damage_pb)).getProgress());
		assertEquals(60000 / cannon.firingRate, ((ProgressBar) row.findViewById(R.id.firing_rate_pb)).getProgress());
		assertEquals(cannon.bulletSpeed, ((ProgressBar) row.findViewById(R.id.bullet_speed_pb)).getProgress());
		assertEquals(cannon.magazineSize, ((ProgressBar) row.findViewById(R.id.magazine_size_pb)).getProgress());
		assertEquals("false", dm.mWeaponList.get(1).selected);

		// shown again: no new call; the menu's refresh asks again and reads what changed
		dataManager.method = "";
		main.loadView(3);
		main.loadView(2);
		assertEquals("", dataManager.method);
		synchronized (server.state) {
			d.weapons.add(2);
		}
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_refresh));
		assertEquals("getWeaponList", dataManager.method);
		waitUntilIdle();
		assertEquals("true", dm.mWeaponList.get(1).selected);
		assertEquals(Fights.WEAPONS.size(), list.getAdapter().getCount());

		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_help));
		nextStarted(helpSimpleTextActivity.class);
		assertEquals(R.string.help_weapon_text, dm.idString_text);
	}
}
