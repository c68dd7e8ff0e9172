/*
 * Shows the result screen after a training game. The title and labels get the shared fonts, and
 * the points line is built from the score held in the shared data manager. The new-high-score
 * label is shown only when that score beats the stored high score. In that case the score is sent
 * with the game name through a web call, and it is copied into the droid field that matches one of
 * four known game names. onWebsResult is empty, so the reply to that call is ignored.
 */
package ralsania.ironSoldiers.training;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;

public class gameResultActivity
    extends Activity
	implements dataManagerEvents
{
	/** Data manager reference. */
	private dataManager mDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_result);

		mDataManager	= dataManager.getInstance(this);

		//TextView title
		{
			TextView	titleTxt;

			titleTxt	= (TextView)findViewById(R.id.title_txt);
			titleTxt.setTypeface(mDataManager.titleFont);
		}

		//TextView Points
		{
			TextView	youDidTv;
			TextView	pointsTv;

			youDidTv		= (TextView)findViewById(R.id.tv_you_did);
			youDidTv.setTypeface(mDataManager.textFont);

			pointsTv		= (TextView)findViewById(R.id.tv_points);
			// Builds the points line from the stored score, e.g. 350 becomes "350 " followed by
			// the points string.
			pointsTv.setText(new StringBuilder(String.valueOf(mDataManager.scoreResult)).append(" ").append(getString(R.string.tv_points)).toString());
		}

		//TextView NEW HIGH SCORE
		{
			TextView	newHighScoreTv;

			newHighScoreTv	= (TextView)findViewById(R.id.tv_new_high_score);
			newHighScoreTv.setTypeface(mDataManager.textFont);

			//if new high score achieved
			if (mDataManager.scoreResult	> mDataManager.currentHighScore)
			{
				//save score on webs
				{
					// Parameters are cleared before this call's game name and score are added.
					mDataManager.clearParam();
					mDataManager.addParam("gameName", mDataManager.gameName);
					mDataManager.addParam("score", "" + mDataManager.scoreResult);
					mDataManager.websCallWithoutDialog("saveHighScore", this);

					// Only the droid field matching gameName takes the new score; any other name
					// leaves the droid unchanged.
					if (mDataManager.gameName.equals("moveSpeed"))
					{
						mDataManager.mDroid.moveSpeed	= mDataManager.scoreResult;
					}
					if (mDataManager.gameName.equals("movePrecision"))
					{
						mDataManager.mDroid.movePrecision	= mDataManager.scoreResult;
					}
					if (mDataManager.gameName.equals("shootSpeed"))
					{
						mDataManager.mDroid.shootSpeed	= mDataManager.scoreResult;
					}
					if (mDataManager.gameName.equals("shootPrecision"))
					{
						mDataManager.mDroid.shootPrecision	= mDataManager.scoreResult;
					}
				}

				newHighScoreTv.setVisibility(View.VISIBLE);
			}
			else
			{
				// A score equal to the stored high score does not count as new, so the label stays
				// hidden.
				newHighScoreTv.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onWebsResult() {
	}

}
