/*
 * Drives the first-start screens of the account package under Robolectric against the game server
 * from AccountTestBase. Every test checks both sides: views, toasts, the dataManager singleton and
 * stored preferences on the app side, and the droids and notifications held in server.state. After
 * each click the tests call waitUntilIdle so the server round trip finishes before they assert.
 * The three paths are creating an account from an empty start, logging in again with a session
 * already stored on the device, and moving an existing account to this device by email and a
 * one-time password.
 */
package ralsania.ironSoldiers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import gameserver.Droid;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.homeActivity;
import ralsania.ironSoldiers.ironSoldiersActivity;
import ralsania.ironSoldiers.notification.notificationDetailsActivity;

public class FirstStartTest extends AccountTestBase {

	/**
	 * Home runs as a child activity of the main screen's LocalActivityManager under the id
	 * homeActivity; the cast assumes that tab has already been created.
	 */
	private static homeActivity home(ironSoldiersActivity main) {
		return (homeActivity) main.getLocalActivityManager().getActivity("homeActivity");
	}

	private String homeNickname(ironSoldiersActivity main) {
		return ((TextView) home(main).findViewById(R.id.nickname)).getText().toString();
	}

	@Test
	public void firstStartCreatesTheAccountAndHomeShowsIt() {
		ironSoldiersActivity main = startMain();
		newAccountActivity form = open(newAccountActivity.class);
		waitUntilIdle();
		Spinner country = (Spinner) form.findViewById(R.id.country);
		// The spinner must list every country the server holds, in the server's order, so adapter
		// position 3 is the fourth country.
		assertEquals(server.state.countries.size(), country.getAdapter().getCount());
		assertEquals("Japan", country.getAdapter().getItem(3));

		// The droid count is taken before the click so the test can show that a rejected nickname
		// creates nothing on the server.
		int droids = server.state.droids.size();
		EditText nickname = (EditText) form.findViewById(R.id.nickname);
		nickname.setText("Al");
		form.findViewById(R.id.bt_create_account).performClick();
		// The too-short toast is already shown when the click returns, before waitUntilIdle, so
		// the two-letter nickname is refused on the device; the count check below confirms no
		// droid was added.
		assertEquals(form.getString(R.string.too_short), ShadowToast.getTextOfLatestToast());
		waitUntilIdle();
		assertEquals(droids, server.state.droids.size());

		nickname.setText("Nova");
		country.setSelection(3);
		form.findViewById(R.id.bt_create_account).performClick();
		waitUntilIdle();
		assertNull(dataManager.getInstance().act1);
		// The session saved in preferences is looked up on the server, which ties the device's
		// stored login to the droid just created.
		Droid nova = server.state.droidOfSession(prefs().getString("session_pass", ""));
		assertEquals("Nova", nova.nickname);
		// the session is a secret of its own, not the phone's hardware address
		WifiManager wifi = (WifiManager) form.getSystemService(Context.WIFI_SERVICE);
		assertNotEquals(wifi.getConnectionInfo().getMacAddress(), nova.session);
		// Spinner position 3 is saved as country id 4, so the form sends the zero-based position
		// plus one.
		assertEquals(4, nova.idCountry);
		// A new account receives a notification right away; the first one has the keyword
		// information, and Home opens it below.
		assertEquals("information", server.state.notificationsOf(nova).get(0).keyword);

		backToMain();
		assertEquals("Nova", homeNickname(main));
		// mDroid.credits is held as a string, so the server's number is concatenated onto an empty
		// string before the two are compared.
		assertEquals("" + nova.credits, dataManager.getInstance().mDroid.credits);
		// the welcome opens with its button's word
		((LinearLayout) home(main).findViewById(R.id.layout_notification_list)).getChildAt(0).performClick();
		assertEquals("Close", ((TextView) open(notificationDetailsActivity.class).findViewById(R.id.bt_link)).getText().toString());
	}

	@Test
	public void nextStartLogsInWithTheStoredSession() {
		// account seeds a droid whose session the test expects to find stored on the device; rank
		// and country are changed before startMain so that the login reply carries the new values.
		Droid vega = account("Vega");
		vega.idCountry = 2;
		vega.rank = 1234;
		ironSoldiersActivity main = startMain();
		dataManager dm = dataManager.getInstance();
		assertEquals(vega.session, dm.session_pass);
		assertEquals("Vega", homeNickname(main));
		assertEquals("1234", dm.mDroid.rank);
		// id_country comes back in the login reply and is turned into a name by getCountryName.
		assertEquals("United Kingdom", dm.getCountryName(dm.mDroid.id_country));
		// Login also stores the server's base URL as controler_unit, with the http scheme put in
		// front of server.address().
		assertEquals("http://" + server.address(), prefs().getString("controler_unit", ""));
	}

	@Test
	public void transferMovesTheAccountToThisPhone() {
		// Orion exists only on the server and holds another device's session, so this device
		// starts with no account of its own.
		Droid orion = server.state.newDroid("Orion");
		orion.session = "other-phone";
		orion.email = "orion@droids.example";
		ironSoldiersActivity main = startMain();
		open(newAccountActivity.class).findViewById(R.id.bt_transfert_account).performClick();
		waitUntilIdle();
		transfertAccountActivity transfer = open(transfertAccountActivity.class);
		((TextView) transfer.findViewById(R.id.et_email)).setText("orion@droids.example");
		// Sending the email makes the server set transferPassword on the droid, and the test reads
		// it from there.
		transfer.findViewById(R.id.bt_send_email).performClick();
		waitUntilIdle();
		assertEquals(transfer.getString(R.string.email_sent), ShadowToast.getTextOfLatestToast());

		// The stand-in prints the password on its console; the test reads it from the server's droid.
		String password = orion.transferPassword;
		TextView passwordField = (TextView) transfer.findViewById(R.id.et_password);
		// A password with an extra digit must fail: the session stays with the other device and no
		// droid is loaded locally.
		passwordField.setText(password + "0");
		transfer.findViewById(R.id.bt_send_password).performClick();
		waitUntilIdle();
		assertEquals(transfer.getString(R.string.error), ShadowToast.getTextOfLatestToast());
		assertEquals("other-phone", orion.session);
		assertNull(dataManager.getInstance().mDroid);

		passwordField.setText(password);
		transfer.findViewById(R.id.bt_send_password).performClick();
		waitUntilIdle();
		// The right password moves the session, so the server droid now holds the value saved in
		// preferences, and the one-time password is cleared.
		assertEquals(prefs().getString("session_pass", ""), orion.session);
		assertNull(orion.transferPassword);
		assertNull(dataManager.getInstance().act2);
		backToMain();
		assertEquals("Orion", homeNickname(main));
	}
}
