/*
 * Shows the move-precision intro screen, styling its texts with the shared fonts and showing the
 * tutorial image, then waits for the play button. The click stores the game name and the droid's
 * current movePrecision score in the data manager, starts the game and closes this screen.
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

public class movePrecisionIntroActivity
	extends Activity
	implements View.OnClickListener
{
	/** Data manager reference. */
	private dataManager mDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_intro);

		mDataManager = dataManager.getInstance(this);

		//Button PLAY
		{
			Button	playButton	= (Button)findViewById(R.id.bt_play);
			playButton.setOnClickListener(this);
		}

		//TextView Intro
		{
			TextView	introTv;

			introTv	= (TextView)findViewById(R.id.intro_txt);
			introTv.setTypeface(mDataManager.textFont);
			introTv.setText(getString(R.string.move_precision_intro_txt));
		}

		//TextView title
		{
			TextView	titleTv;

			titleTv	= (TextView)findViewById(R.id.title_txt);
			titleTv.setTypeface(mDataManager.titleFont);
		}

		//ImageView Intro_img
		{
			ImageView	introImg;

			introImg	= (ImageView)findViewById(R.id.intro_img);
			introImg.setBackgroundResource(R.drawable.tuto2);
		}
	}

	@Override
	public void onClick(View v)
	{
		// gameResultActivity reads both values: the score is compared with currentHighScore, and
		// the name picks which droid field a new high score updates.
		mDataManager.gameName			= "movePrecision";
		mDataManager.currentHighScore	= mDataManager.mDroid.movePrecision;
		startActivity(new Intent(this, movePrecisionActivity.class));
		movePrecisionIntroActivity.this.finish();
	}
}
