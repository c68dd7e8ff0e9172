/*
 * Shows the training menu. onCreate sets fonts and icons, makes this activity the click listener
 * of the four game rows and fills their titles through showScores. onResume goes through
 * onResumePage, which fetches the shared data manager again and rewrites the titles, so a score
 * raised by a game shows on return. onClick opens the tapped game's intro only once a droid is
 * loaded. The help menu event sets the help title and text ids on the shared data manager before
 * starting the help screen.
 */
package ralsania.ironSoldiers.training;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.mainPageEvents;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

/**
 * Performance tab: the four training games, each with its icon, its title and the droid's current
 * score. A row opens the game's intro.
 */
public class trainingActivity extends Activity implements View.OnClickListener, mainPageEvents {

	private dataManager mDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training);

		// The shared data manager supplies the fonts here and the droid whose scores fill the
		// titles.
		mDataManager = dataManager.getInstance(this);

		TextView tv = (TextView) findViewById(R.id.title_txt);
		tv.setTypeface(mDataManager.titleFont);
		tv = (TextView) findViewById(R.id.tv_training_help);
		tv.setTypeface(mDataManager.textFont);

		((ImageView) findViewById(R.id.move_speed_icon)).setImageResource(R.drawable.move_speed);
		((ImageView) findViewById(R.id.move_precision_icon)).setImageResource(R.drawable.move_defense);
		((ImageView) findViewById(R.id.shoot_speed_icon)).setImageResource(R.drawable.shoot_speed);
		((ImageView) findViewById(R.id.shoot_precision_icon)).setImageResource(R.drawable.shoot_precision);

		// All four rows share this activity as listener; onClick tells them apart by view id.
		findViewById(R.id.move_speed_lay).setOnClickListener(this);
		findViewById(R.id.move_precision_lay).setOnClickListener(this);
		findViewById(R.id.shoot_speed_lay).setOnClickListener(this);
		findViewById(R.id.shoot_precision_lay).setOnClickListener(this);

		showScores();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumePage();
	}

	/** Each game's title with the droid's current score in it, once the droid is loaded. */
	private void showScores() {
		// The ternary gives an Integer, null while no droid is loaded, so showScore falls back to
		// the bare title.
		showScore(R.id.ti_move_speed_txt, R.string.ti_move_speed, mDataManager.mDroid == null ? null : mDataManager.mDroid.moveSpeed);
		showScore(R.id.ti_move_precision_txt, R.string.ti_move_precision, mDataManager.mDroid == null ? null : mDataManager.mDroid.movePrecision);
		showScore(R.id.ti_shoot_speed_txt, R.string.ti_shoot_speed, mDataManager.mDroid == null ? null : mDataManager.mDroid.shootSpeed);
		showScore(R.id.ti_shoot_precision_txt, R.string.ti_shoot_precision, mDataManager.mDroid == null ? null : mDataManager.mDroid.shootPrecision);
	}

	private void showScore(int idText, int idTitle, Integer score) {
		TextView tv = (TextView) findViewById(idText);
		tv.setTypeface(mDataManager.textFont);
		// With a score, "_str_" in training_score becomes the title and "_nbr_" the number; if
		// that template were "_str_: _nbr_", a title "Speed" with 12 would show "Speed: 12".
		tv.setText(score == null ? getString(idTitle) : getString(R.string.training_score).replace("_str_", getString(idTitle)).replace("_nbr_", String.valueOf(score)));
	}

	public void onClick(View v) {
		// The intros read the droid's high score, so nothing opens before the droid is loaded.
		if (mDataManager.mDroid == null) return;
		// Any other id matches no case and does nothing.
		switch (v.getId()) {
		case R.id.move_speed_lay:
			startActivity(new Intent(this, moveSpeedIntroActivity.class));
			break;
		case R.id.move_precision_lay:
			startActivity(new Intent(this, movePrecisionIntroActivity.class));
			break;
		case R.id.shoot_speed_lay:
			startActivity(new Intent(this, shootSpeedIntroActivity.class));
			break;
		case R.id.shoot_precision_lay:
			startActivity(new Intent(this, shootPrecisionIntroActivity.class));
			break;
		}
	}

	public void onResumePage() {
		mDataManager = dataManager.getInstance(this);
		// A game played since the last showing may have raised a score.
		showScores();
	}

	/**
	 * Nothing needs stopping when the page is left.
	 */
	public void onPausePage() {
	}

	/**
	 * Only the help item is handled and returns true; any other id returns false for the caller to
	 * handle.
	 */
	public boolean onMenuEvent(int menuId) {
		if (menuId == R.id.menu_help) {
			// Both ids are set on the shared manager before the help screen starts.
			mDataManager.idString_title = R.string.help_training_title;
			mDataManager.idString_text = R.string.help_training_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			return true;
		}
		return false;
	}
}
