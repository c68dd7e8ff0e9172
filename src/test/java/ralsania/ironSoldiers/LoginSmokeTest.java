package ralsania.ironSoldiers;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class LoginSmokeTest extends AppTestBase {
	@Test
	public void storedSessionLogsIn() {
		account("Zed");
		ironSoldiersActivity main = startApp();
		waitFor("droid", () -> dataManager.getInstance().mDroid != null && dataManager.getInstance().mDroid.nickname.equals("Zed"));
		homeActivity home = (homeActivity) main.getLocalActivityManager().getActivity("homeActivity");
		waitFor("home", () -> ((TextView) home.findViewById(R.id.nickname)).getText().toString().contains("Zed"));
	}
}
