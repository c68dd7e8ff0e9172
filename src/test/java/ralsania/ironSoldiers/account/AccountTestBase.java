package ralsania.ironSoldiers.account;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.ironSoldiersActivity;

/** The main window kept with its controller, so a test can bring it back to the front or start it again. */
abstract class AccountTestBase extends AppTestBase {
	protected ActivityController<ironSoldiersActivity> mainController;

	protected ironSoldiersActivity startMain() {
		mainController = Robolectric.buildActivity(ironSoldiersActivity.class).setup();
		waitUntilIdle();
		return mainController.get();
	}

	/** The main window comes back to the front, as when the screen opened over it closes. */
	protected void backToMain() {
		mainController.pause().resume();
		waitUntilIdle();
	}

	/** The app is closed and started again: a new process, so a new data manager; the preferences stay. */
	protected ironSoldiersActivity restartMain() throws Exception {
		mainController.pause().stop().destroy();
		Field instance = dataManager.class.getDeclaredField("instanceOfDataManager");
		instance.setAccessible(true);
		instance.set(null, null);
		return startMain();
	}
}
