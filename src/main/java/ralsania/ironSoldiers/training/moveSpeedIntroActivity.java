/*
 * Shows the intro screen for the move-speed training game. onCreate fills the training_intro
 * layout's text, fonts and picture from the shared dataManager, and the play button is its only
 * click source. onClick records which game is played and its current high score in that shared
 * instance, then starts moveSpeedActivity and finishes, so Back does not return here.
 */
package ralsania.ironSoldiers.training;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class moveSpeedIntroActivity extends Activity implements View.OnClickListener  {

	private dataManager mDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_intro);
    	mDataManager = dataManager.getInstance(this);
    	
    	// buttons
        Button b;
        b = (Button) findViewById(R.id.bt_play);
        b.setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.intro_txt);
		tv.setTypeface(mDataManager.textFont);
		tv.setText(getString(R.string.move_speed_intro_txt));

		tv = (TextView) findViewById(R.id.title_txt);
		tv.setTypeface(mDataManager.titleFont);

		ImageView img = (ImageView) findViewById(R.id.intro_img);
		img.setBackgroundResource(R.drawable.tuto1);
	}
	
	@Override
	public void onClick(View v) {
    	// set the game to play and its current high score
    	mDataManager.gameName="moveSpeed";
    	// The Intent carries no extras, so the game name and the high score taken from
    	// mDroid.moveSpeed pass to the next screen only through this shared dataManager instance.
    	mDataManager.currentHighScore=mDataManager.mDroid.moveSpeed;
    	
    	// launch the game activity
		startActivity(new Intent(moveSpeedIntroActivity.this, moveSpeedActivity.class));
		finish();
	}
}
