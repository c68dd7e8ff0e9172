package ralsania.ironSoldiers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import gameserver.Droid;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.homeActivity;
import ralsania.ironSoldiers.ironSoldiersActivity;

public class FirstStartTest extends AccountTestBase {

	@Test
	public void firstStartCreatesTheAccountAndHomeShowsIt() {
		ironSoldiersActivity main = startMain();
		newAccountActivity form = open(newAccountActivity.class);
		waitUntilIdle();
		Spinner country = (Spinner) form.findViewById(R.id.country);
		assertEquals(server.state.countries.size(), country.getAdapter().getCount());
		assertEquals("Japan", country.getAdapter().getItem(3));

		EditText nickname = (EditText) form.findViewById(R.id.nickname);
		nickname.setText("Al");
		form.findViewById(R.id.bt_create_account).performClick();
		assertEquals(form.getString(R.string.too_short), ShadowToast.getTextOfLatestToast());
		int droids = server.state.droids.size();
		assertEquals(droids, server.state.droids.size());

		nickname.setText("Nova");
		country.setSelection(3);
		form.findViewById(R.id.bt_create_account).performClick();
		waitUntilIdle();
		assertNull(dataManager.getInstance().act1);
		Droid nova = server.state.droidOfSession(prefs().getString("session_pass", ""));
		assertEquals("Nova", nova.nickname);
		assertEquals(4, nova.idCountry);

		backToMain();
		homeActivity home = (homeActivity) main.getLocalActivityManager().getActivity("homeActivity");
		assertEquals("Nova", ((TextView) home.findViewById(R.id.nickname)).getText().toString());
				assertEquals("Nova", dataManager.getInstance().mDroid.nickname);
	}
}
