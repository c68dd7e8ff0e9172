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

/**
 * The shoot Speed training intro activity
 * 
 */
public class shootSpeedIntroActivity extends Activity implements View.OnClickListener {

	private dataManager mDataManager ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same training_intro layout as the precision intro. Only the text, image, game name and
		// activity differ.
		setContentView(R.layout.training_intro);
		
		// Get the dataManager instance
		mDataManager = dataManager.getInstance(this);
		
		// Set the PLAY button to start the activity when clicked
		Button b = (Button)findViewById(R.id.bt_play);
		b.setOnClickListener(this);
		
		TextView tv = (TextView)findViewById(R.id.intro_txt);
		tv.setTypeface(mDataManager.textFont);
		tv.setText(getString(R.string.shoot_speed_intro_txt));
		
		TextView titleTv = (TextView)findViewById(R.id.title_txt);
		titleTv.setTypeface(mDataManager.titleFont);
		
		ImageView iv = (ImageView)findViewById(R.id.intro_img);
		iv.setBackgroundResource(R.drawable.tuto3);
	}
	
	@Override
	public void onClick(View viewClicked) {
		
		// Store some game data in the dataManager
		mDataManager.gameName="shootSpeed";
		// gameName and currentHighScore must be set before the game activity starts, since the
		// game later launches the result screen.
		mDataManager.currentHighScore = mDataManager.mDroid.shootSpeed;
		
		// Start the activity
		startActivity(new Intent(this, shootSpeedActivity.class));
		
		// Finish current activity
		finish();
	}
	
}
