/*
 * Smoke tests of the main window against the in-process server with no account yet. One test loads
 * each of the nine tabs directly and checks that the content frame holds one view and the tab's
 * menu has its expected size. The other taps the icons drawn on the bar and checks that each tap
 * puts that tab's activity window into the content frame.
 */
package ralsania.ironSoldiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** The app starts against the server stand-in with no account yet. */
public class StartTest extends AppTestBase {

	@Test
	public void startsAndOpensEveryTabWithItsMenu() {
		ActivityController<ironSoldiersActivity> controller = Robolectric.buildActivity(ironSoldiersActivity.class).setup();
		ironSoldiersActivity main = controller.get();
		LinearLayout icons = (LinearLayout) main.findViewById(R.id.tab_widget_icon);
		assertEquals(9, icons.getChildCount());
		FrameLayout content = (FrameLayout) main.findViewById(R.id.tab_content);
		// Expected menu size for tabs 0 to 8, read from a fresh menu each time.
		int[] menus = { 3, 1, 2, 1, 2, 2, 2, 2, 1 };
		for (int tab = 0; tab < 9; tab++) {
			main.loadView(tab);
			// A single child means each loadView replaced the previous tab's view instead of
			// adding to it.
			assertEquals(1, content.getChildCount());
			assertNotNull(content.getChildAt(0));
			Menu menu = new RoboMenu(main);
			assertTrue(main.onPrepareOptionsMenu(menu));
			assertEquals(menus[tab], menu.size());
		}
	}

	/** From the start, a tap on each icon drawn on the bar opens that icon's tab. */
	@Test
	public void tapOnEachIconShownOpensItsTab() {
		String[] ids = { "homeActivity", "trainingActivity", "weaponActivity", "artificialintelligenceActivity", "contactActivity" };
		ironSoldiersActivity main = startApp();
		View bar = main.findViewById(R.id.tab_widget);
		LinearLayout icons = (LinearLayout) main.findViewById(R.id.tab_widget_icon);
		FrameLayout content = (FrameLayout) main.findViewById(R.id.tab_content);
		int shown = 0;
		for (int tab = 0; tab < ids.length; tab++) {
			// Going back to tab 0 first makes each tap start from the same state.
			main.loadView(0);
			main.selectIcon(0);
			shadowOf(Looper.getMainLooper()).idle();
			View icon = icons.getChildAt(tab);
			// Aims at the middle of the icon's area to the right of its left padding; with icons
			// at 0, an icon at 120, padding 10 and width 90, x = 0 + 120 + 100/2 = 170.
			int x = icons.getLeft() + icon.getLeft() + (icon.getPaddingLeft() + icon.getWidth()) / 2;
			// An icon with no width beyond its padding, or lying past the bar's right edge, is not
			// drawn, so the loop stops there.
			if (icon.getWidth() <= icon.getPaddingLeft() || x >= bar.getWidth()) {
				break;
			}
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				// The touch goes to the bar, not the icon, so the bar's own touch handling has to
				// work out which tab was hit.
				bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, icon.getHeight() / 2, 0));
			}
			// The content's child must be that very activity's decor view; the tab id is the
			// failure message.
			assertSame(ids[tab], main.getLocalActivityManager().getActivity(ids[tab]).getWindow().getDecorView(), content.getChildAt(0));
			shown++;
		}
		// Five icons are expected on the bar even though nine tabs exist.
		assertEquals(5, shown);
	}
}
