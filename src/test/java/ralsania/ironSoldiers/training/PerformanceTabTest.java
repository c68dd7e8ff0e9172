/*
 * Sets the droid's four training scores on the server before login and checks that each row's
 * label shows them. It then clicks each row and checks that the row's intro screen is the next
 * activity started.
 */
package ralsania.ironSoldiers.training;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

import ralsania.ironSoldiers.R;

public class PerformanceTabTest extends TrainingTestBase {
	@Test
	public void rowsShowTheDroidsScoresAndOpenTheirIntros() {
		// The scores must be set before performanceTab, which reuses this droid and logs it in.
		droid = account("Trainee");
		droid.moveSpeed = 120;
		droid.movePrecision = 340;
		droid.shootSpeed = 560;
		droid.shootPrecision = 780;
		trainingActivity tab = performanceTab();
		assertEquals("Move speed: 120 points", ((TextView) tab.findViewById(R.id.ti_move_speed_txt)).getText().toString());
		assertEquals("Move precision: 340 points", ((TextView) tab.findViewById(R.id.ti_move_precision_txt)).getText().toString());
		assertEquals("Shoot speed: 560 points", ((TextView) tab.findViewById(R.id.ti_shoot_speed_txt)).getText().toString());
		assertEquals("Shoot precision: 780 points", ((TextView) tab.findViewById(R.id.ti_shoot_precision_txt)).getText().toString());

		tab.findViewById(R.id.move_speed_lay).performClick();
		nextStarted(moveSpeedIntroActivity.class);
		tab.findViewById(R.id.move_precision_lay).performClick();
		nextStarted(movePrecisionIntroActivity.class);
		tab.findViewById(R.id.shoot_speed_lay).performClick();
		nextStarted(shootSpeedIntroActivity.class);
		tab.findViewById(R.id.shoot_precision_lay).performClick();
		nextStarted(shootPrecisionIntroActivity.class);
	}
}
