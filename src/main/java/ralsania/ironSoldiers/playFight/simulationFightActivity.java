/*
 * Sets up a practice fight: onCreate builds a difficulty slider starting at 50 and a speed spinner
 * fed by dataManager.play_speed, and onClick turns those choices into state on the dataManager
 * singleton before opening playFightLoadActivity and closing itself.
 */
package ralsania.ironSoldiers.playFight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.elements.location;

public class simulationFightActivity extends Activity implements View.OnClickListener{

	private dataManager mDataManager;
	
	private Spinner play_speed;
	private SeekBar difficulty_percent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simulation_fight);

		mDataManager = dataManager.getInstance(this);

		//SeekBar declaration
		difficulty_percent = (SeekBar) findViewById(R.id.difficulty_percent);
		//default set is in the middle
		difficulty_percent.setProgress(50);
		
		//Spinner with play speed possibility
		play_speed = (Spinner) findViewById(R.id.sp_play_speed);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataManager.play_speed);
		adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
		play_speed.setAdapter(adapter);
		
		//The button play
		Button play = (Button) findViewById(R.id.bt_fight);
		play.setOnClickListener(this);
		
		//** TYPE FACE **/
		TextView ti_fight_simulation = (TextView) findViewById(R.id.title_txt);
		ti_fight_simulation.setTypeface(mDataManager.titleFont);

		TextView ti_difficulty = (TextView) findViewById(R.id.ti_difficulty);
		ti_difficulty.setTypeface(mDataManager.textFont);

		TextView ti_play_speed = (TextView) findViewById(R.id.ti_play_speed);
		ti_play_speed.setTypeface(mDataManager.textFont);
	}

	@Override
	public void onClick(View v) {

		//fixed place for the simulation
		final location l = new location();
		// The location is fixed; its photo makes playFightViewTexture load field_london.jpg as the
		// background.
		l.id_location = 3;
		l.photo = "london";
		mDataManager.mLocation = l;
		
		//send avatar
		
		mDataManager.avatarFighter1 = mDataManager.mDroid.avatar + ".jpg";
		mDataManager.avatarFighter2 = "";
		
		// Spinner position p gives speed 2 to the power p, e.g. position 3 gives 8; a position
		// outside 0 to 4 leaves play_fight_speed unchanged.
		final int play_speed_pos = play_speed.getSelectedItemPosition();
		if(play_speed_pos == 0) mDataManager.play_fight_speed = 1;
		if(play_speed_pos == 1) mDataManager.play_fight_speed = 2;
		if(play_speed_pos == 2) mDataManager.play_fight_speed = 4;
		if(play_speed_pos == 3) mDataManager.play_fight_speed = 8;
		if(play_speed_pos == 4) mDataManager.play_fight_speed = 16;
		// clearParam runs first, so the slider value as text is the only parameter set before
		// method becomes testTactic.
		mDataManager.clearParam();
		mDataManager.addParam("difficulty", "" + difficulty_percent.getProgress());
		dataManager.method = "testTactic";
		startActivity(new Intent(this, playFightLoadActivity.class));
		// finish() removes this screen from the back stack, so leaving the fight does not return
		// here.
		this.finish();
	}
}
