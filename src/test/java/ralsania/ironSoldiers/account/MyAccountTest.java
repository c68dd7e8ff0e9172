/*
 * Covers the My account tab. Each test seeds the logged-in droid Vega, opens the tab, and follows
 * one edit screen. It then checks the server droid's fields and what the tab shows once control
 * returns to it. The text helper reads from page, which openMyAccount sets, so openMyAccount must
 * run first; the OpenGL test fetches main and page again after restartMain. The avatar test drives
 * the editor with raw touch events, follows the upload to the server and to Home, and then serves
 * an empty element image to make the editor close.
 */
package ralsania.ironSoldiers.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import gameserver.Droid;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.homeActivity;
import ralsania.ironSoldiers.ironSoldiersActivity;

public class MyAccountTest extends AccountTestBase {
	/**
	 * main and page are set by openMyAccount and are used by the text helper and by the later
	 * steps of each test.
	 */
	private ironSoldiersActivity main;
	private accountActivity page;

	/** Logged in as Vega, on the My account tab. */
	private Droid openMyAccount() {
		Droid vega = account("Vega");
		main = startMain();
		// loadView(8) switches the main screen to the My account tab; its activity is then fetched
		// by id from the LocalActivityManager.
		main.loadView(8);
		page = (accountActivity) main.getLocalActivityManager().getActivity("accountActivity");
		return vega;
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void changeAccountSavesAndShowsOnReturn() {
		Droid vega = openMyAccount();
		// A droid seeded with no email shows the email_missing text where the address would go.
		assertEquals(page.getString(R.string.email_missing), text(R.id.email));
		page.findViewById(R.id.bt_change_account).performClick();
		changeAccountActivity form = open(changeAccountActivity.class);
		((Spinner) form.findViewById(R.id.country)).setSelection(2);
		((TextView) form.findViewById(R.id.email)).setText("vega@droids.example");
		((CheckBox) form.findViewById(R.id.tv_email_notification)).setChecked(false);
		// Country position 2 is saved as id 3, the same offset of one that the creation form uses.
		form.findViewById(R.id.bt_save).performClick();
		waitUntilIdle();
		assertEquals("vega@droids.example", vega.email);
		assertEquals(3, vega.idCountry);
		assertEquals(false, vega.emailNotification);

		backToMain();
		assertEquals("vega@droids.example", text(R.id.email));
		assertEquals("United States", text(R.id.country));
		// With email notifications turned off, the tab shows the localized no.
		assertEquals(page.getString(R.string.no), text(R.id.email_notifications));
	}

	@Test
	public void changeSocialSavesAndShowsOnReturn() {
		Droid vega = openMyAccount();
		page.findViewById(R.id.bt_change_account_social).performClick();
		changeAccountSocialActivity form = open(changeAccountSocialActivity.class);
		((CheckBox) form.findViewById(R.id.public_email)).setChecked(true);
		((TextView) form.findViewById(R.id.name)).setText("Vega Star");
		((TextView) form.findViewById(R.id.group)).setText("Foundry");
		// The name is saved on the server but never read back; the tab only shows share_email as
		// yes and the group text.
		form.findViewById(R.id.bt_save).performClick();
		waitUntilIdle();
		assertEquals(true, vega.publicEmail);
		assertEquals("Vega Star", vega.name);
		assertEquals("Foundry", vega.groups);

		backToMain();
		assertEquals(page.getString(R.string.yes), text(R.id.share_email));
		assertEquals("Foundry", text(R.id.group));
	}

	@Test
	public void openGLSettingsAreReadBackAtNextStart() throws Exception {
		openMyAccount();
		page.findViewById(R.id.bt_change_opengl).performClick();
		changeOpenGLActivity form = open(changeOpenGLActivity.class);
		// Advances the main looper 200 ms so that the form's posted main-thread work has run
		// before the spinners are changed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		((Spinner) form.findViewById(R.id.sp_draw_priority)).setSelection(1);
		((Spinner) form.findViewById(R.id.sp_filter)).setSelection(1);
		((Spinner) form.findViewById(R.id.sp_wrap)).setSelection(1);
		// No waitUntilIdle follows: the save is checked only through what the next start reads
		// back.
		form.findViewById(R.id.bt_save).performClick();

		// restartMain starts the app again, so draw priority, filter and wrap in dataManager come
		// from the stored settings.
		restartMain();
		dataManager dm = dataManager.getInstance();
		// Position 1 on each spinner gives draw priority 0, filter GL_LINEAR and the clamp-to-edge
		// wrap.
		assertEquals(0, dm.mDrawPriority);
		assertEquals(GL10.GL_LINEAR, dm.filter);
		assertEquals(0x812F, dm.wrap); // GL_CLAMP_TO_EDGE
		// And the settings screen shows them again.
		main = mainController.get();
		main.loadView(8);
		page = (accountActivity) main.getLocalActivityManager().getActivity("accountActivity");
		page.findViewById(R.id.bt_change_opengl).performClick();
		form = open(changeOpenGLActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(1, ((Spinner) form.findViewById(R.id.sp_filter)).getSelectedItemPosition());
		// The environment mode was never changed, so its spinner shows the first position.
		assertEquals(0, ((Spinner) form.findViewById(R.id.sp_environement_mode)).getSelectedItemPosition());
	}

	@Test
	public void editedAvatarIsUploadedAndHomeShowsIt() {
		Droid vega = openMyAccount();
		// Vega has a saved setup of the parts.
		String elements = call(vega, "getAvatarElement").replace("avatar_setup=\"\"", "avatar_setup=\"1|4|7|10|13|16\"");
		server.register("getAvatarElement", r -> elements);
		page.findViewById(R.id.bt_edit_avatar).performClick();
		editAvatarActivity editor = open(editAvatarActivity.class);
		waitUntilIdle();
		waitFor("the avatar elements", () -> editor.ready);
		editor.findViewById(R.id.bt_next).performClick();
		// Touch the mouth, then drag it 10 pixels down.
		float top = editor.mSurfaceView.getTop();
		// The mouth point is given for a 320-wide layout and scaled by screenWidth/320; with a
		// screenWidth of 480, (160, 207) becomes (240, 310.5). The surface view's top is added
		// because the activity receives touches in window coordinates.
		float x = 160 * dataManager.getInstance().screenWidth / 320f, y = 207 * dataManager.getInstance().screenWidth / 320f;
		long t = SystemClock.uptimeMillis();
		editor.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y + top, 0));
		// touching holds the index of the part under the finger, and the mouth is expected to be
		// 6.
		assertEquals(6, editor.touching);
		editor.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + top + 10, 0));
		editor.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + top + 10, 0));
		editor.findViewById(R.id.bt_save).performClick();
		// refresh_avatar becomes the string true once the upload reply is parsed, and the local
		// avatar name then equals the server's.
		waitFor("the upload", () -> "true".equals(dataManager.getInstance().mDroid.refresh_avatar));
		assertEquals(vega.avatar, dataManager.getInstance().mDroid.avatar);

		// loadView(0) switches to Home, which then loads the uploaded avatar image.
		main.loadView(0);
		homeActivity home = (homeActivity) main.getLocalActivityManager().getActivity("homeActivity");
		ImageView avatar = (ImageView) home.findViewById(R.id.iv_avatar);
		// The uploaded avatar is 480 pixels wide; the placeholder images are smaller.
		waitFor("the new avatar on Home", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 480);
		// The server keeps uploaded images keyed by the avatar name plus .jpg.
		assertTrue(server.state.avatarImages.containsKey(vega.avatar + ".jpg"));
		// An element image the server gives empty: the editor stops loading and closes.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Deleting the cached file makes the editor download mouth_1.png from the server again,
		// and the server now returns zero bytes.
		page.deleteFile("mouth_1.png");
		server.state.avatarImages.put("mouth_1.png", new byte[0]);
		// Home's own call must answer first, or the editor's call would be refused as busy.
		waitUntilIdle();
		page.findViewById(R.id.bt_edit_avatar).performClick();
		editAvatarActivity broken = open(editAvatarActivity.class);
		waitFor("the editor to close", broken::isFinishing);
	}
}
