package ralsania.ironSoldiers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gameserver.Droid;
import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app against the game server stand-in, started in-process on a free port of this
 * machine and named to the app through the setting it already has (controler_unit).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected GameServer server;

	@Before
	public void startServer() throws Exception {
		server = new GameServer(0);
		server.start();
		// The data manager is a singleton with static call state: each test starts from a new one.
		Field instance = dataManager.class.getDeclaredField("instanceOfDataManager");
		instance.setAccessible(true);
		instance.set(null, null);
		dataManager.busy = false;
		dataManager.waiting_dialog = true;
		dataManager.method = "";
		dataManager.websResult = "";
		prefs().edit().putString("controler_unit", "http://" + server.address()).commit();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DroidCombat", 0);
	}

	/** A droid of the server's, played by this app from its next start. */
	protected Droid account(String nickname) {
		synchronized (server.state) {
			Droid d = server.state.newDroid(nickname);
			d.session = "session-" + nickname;
			prefs().edit().putString("session_pass", d.session).commit();
			return d;
		}
	}

	/** A call of that droid to the server: name, value, ... */
	protected String call(Droid d, String method, Object... nameValues) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("session_pass", d.session);
		for (int n = 0; n + 1 < nameValues.length; n += 2) {
			params.put(String.valueOf(nameValues[n]), String.valueOf(nameValues[n + 1]));
		}
		return server.call(method, params);
	}

	/** Starts the app and waits until its login has answered. */
	protected ironSoldiersActivity startApp() {
		ActivityController<ironSoldiersActivity> controller = Robolectric.buildActivity(ironSoldiersActivity.class).setup();
		waitUntilIdle();
		return controller.get();
	}

	/** Starts the app logged in and shows that tab; answers its page once its list has come. */
	@SuppressWarnings("unchecked")
	protected <T extends ListActivity> T tab(int index, String id) {
		ironSoldiersActivity main = startApp();
		main.loadView(index);
		waitUntilIdle();
		return (T) main.getLocalActivityManager().getActivity(id);
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until no web call is running. */
	protected static void waitUntilIdle() {
		waitFor("the web call to answer", () -> !dataManager.busy);
	}

	/** The next activity started of that class (others started before it are passed over), or fails. */
	protected static Intent nextStarted(Class<? extends Activity> cls) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		fail("no " + cls.getSimpleName() + " was started");
		return null;
	}

	/** Creates and shows the next started activity of that class, as its host would. */
	protected static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, nextStarted(cls)).setup().get();
	}
}
