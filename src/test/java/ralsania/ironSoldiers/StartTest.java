package ralsania.ironSoldiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import android.content.Intent;
import android.widget.ListView;

import ralsania.ironSoldiers.elements.miniFight;
import ralsania.ironSoldiers.miniFight.miniFightActivity;
import ralsania.ironSoldiers.miniFight.miniFightDetailsActivity;
import ralsania.ironSoldiers.miniFight.newMiniFightActivity;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The app starts against the server stand-in with no account yet. */
public class StartTest extends AppTestBase {

	@Test
	public void startsAndOpensEveryTabWithItsMenu() {
		ActivityController<ironSoldiersActivity> controller = Robolectric.buildActivity(ironSoldiersActivity.class).setup();
		ironSoldiersActivity main = controller.get();
		LinearLayout icons = (LinearLayout) main.findViewById(R.id.tab_widget_icon);
		assertEquals(9, icons.getChildCount());
		FrameLayout content = (FrameLayout) main.findViewById(R.id.tab_content);
		int[] menus = { 3, 1, 2, 1, 2, 2, 2, 2, 1 };
		for (int tab = 0; tab < 9; tab++) {
			main.loadView(tab);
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
			main.loadView(0);
			main.selectIcon(0);
			shadowOf(Looper.getMainLooper()).idle();
			View icon = icons.getChildAt(tab);
			int x = icons.getLeft() + icon.getLeft() + (icon.getPaddingLeft() + icon.getWidth()) / 2;
			if (icon.getWidth() <= icon.getPaddingLeft() || x >= bar.getWidth()) {
				break;
			}
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
				bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, icon.getHeight() / 2, 0));
			}
			assertSame(ids[tab], main.getLocalActivityManager().getActivity(ids[tab]).getWindow().getDecorView(), content.getChildAt(0));
			shown++;
		}
		assertEquals(5, shown);
	}

	/** SeparatedListAdapter shows the add row first, then the list: position n is the list's item n-1. */
	@Test
	public void listTabPutsTheAddRowBeforeTheItems() {
		ironSoldiersActivity main = Robolectric.buildActivity(ironSoldiersActivity.class).setup().get();
		dataManager dm = dataManager.getInstance();
		dm.mMiniFightListAsked = true;
		for (int n = 0; n < 2; n++) {
			miniFight f = new miniFight();
			f.nickname = "fighter" + n;
			dm.mMiniFightList.add(f);
		}
		main.loadView(5);
		miniFightActivity tab = (miniFightActivity) main.getLocalActivityManager().getActivity("miniFightActivity");
		ListView list = tab.getListView();
		assertEquals(3, list.getAdapter().getCount());
		assertSame(dm.mMiniFightList.get(1), list.getAdapter().getItem(2));

		list.performItemClick(null, 0, 0);
		Intent started = shadowOf(tab).getNextStartedActivity();
		assertEquals(newMiniFightActivity.class.getName(), started.getComponent().getClassName());
		list.performItemClick(null, 2, 2);
		started = shadowOf(tab).getNextStartedActivity();
		assertEquals(miniFightDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertSame(dm.mMiniFightList.get(1), dm.mMiniFight);
	}
}
