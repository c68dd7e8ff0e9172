package ralsania.ironSoldiers.challenge;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import gameserver.Droid;

import org.robolectric.shadows.ShadowAlertDialog;

import ralsania.ironSoldiers.AppTestBase;

/** What the challenge and tournament tests share: other players, a tap on a list row, a dialog's answer. */
public abstract class TabTestBase extends AppTestBase {

	/** A droid played by someone else (its calls go straight to the server). */
	protected Droid player(String nickname) {
		synchronized (server.state) {
			Droid d = server.state.newDroid(nickname);
			d.session = "other-" + nickname;
			return d;
		}
	}

	/** Taps a row 480 wide at x as a finger would: the row's touch listener, then the list's click. */
	protected static View tapRow(ListActivity activity, int position, float x) {
		ListView list = activity.getListView();
		View row = list.getAdapter().getView(position, null, list);
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		row.layout(0, 0, 480, row.getMeasuredHeight());
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0);
		row.dispatchTouchEvent(down);
		list.performItemClick(row, position, position);
		return row;
	}

	/** Presses a button of the dialog shown last. */
	protected static void answerDialog(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		waitUntilIdle();
	}

	protected static void assertCount(int expected, ListActivity activity) {
		assertEquals(expected, activity.getListAdapter().getCount());
	}
}
