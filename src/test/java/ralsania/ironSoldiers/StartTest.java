package ralsania.ironSoldiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
}
