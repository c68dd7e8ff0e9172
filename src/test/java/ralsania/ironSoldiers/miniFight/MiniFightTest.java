package ralsania.ironSoldiers.miniFight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import gameserver.Droid;

import org.junit.Test;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;

public class MiniFightTest extends AppTestBase {

	/** The tab lists the last mini fights; its add row opens the new mini fight, whose bar picks the opponent. */
	@Test
	public void newMiniFightIsFoughtAndListed() {
		Droid me = account("Ann");
		ironSoldiersActivity main = startApp();
		main.loadView(5);
		miniFightActivity tab = (miniFightActivity) main.getLocalActivityManager().getActivity("miniFightActivity");
		waitUntilIdle();
		ListView list = tab.getListView();
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		newMiniFightActivity add = open(newMiniFightActivity.class);
		((SeekBar) add.findViewById(R.id.difficulty)).setProgress(100);
		add.findViewById(R.id.bt_comfirm).performClick();
		waitUntilIdle();
		assertTrue(add.isFinishing());
		assertEquals(9, dataManager.getInstance().available_mini_fight_nbr);

		tab.findViewById(R.id.bt_refresh).performClick();
		waitUntilIdle();
		assertEquals(2, list.getAdapter().getCount());
		Droid strongest = server.miniFights.opponentsByStrength().get(4);
		assertEquals(strongest.nickname, dataManager.getInstance().mMiniFightList.get(0).nickname);
		assertEquals(1, me.nbFights);
	}
}
