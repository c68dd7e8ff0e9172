package ralsania.ironSoldiers.account;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ralsania.ironSoldiers.AppTestBase;
import ralsania.ironSoldiers.ironSoldiersActivity;

/** The main window kept with its controller, so a test can bring it back to the front. */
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
}
