package ralsania.ironSoldiers.notification;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.account.changeAccountActivity;
import ralsania.ironSoldiers.account.editAvatarActivity;
import ralsania.ironSoldiers.challenge.finishedChallengeDetailsActivity;
import ralsania.ironSoldiers.challenge.pendingChallengeDetailsActivity;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.miniFight.miniFightDetailsActivity;
import ralsania.ironSoldiers.parseWebResult;
import ralsania.ironSoldiers.tournament.finishedTournamentDetailsActivity;

/**
 * It displays the details of a notification
 */

public class notificationDetailsActivity extends Activity implements
		View.OnClickListener, dataManagerEvents {
	// data manager
	private dataManager mDataManager;

	/**
	 * First create.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// parent
		super.onCreate(savedInstanceState);
		// get data manager
		mDataManager = dataManager.getInstance(this);

		// The layout depends on the keyword. The vote layout holds bt_yes and bt_no, and the other
		// layout holds bt_link. The button setup below must use the same test, or findViewById
		// returns null.
		if (mDataManager.mNotification.keyword.equals("vote")) {
			// Set layout
			setContentView(R.layout.notification_details_vote);
		} else {
			// Set layout
			setContentView(R.layout.notification_details);
		}

		// set activity
		mDataManager.act2 = this;

		// Text fields
		TextView t = (TextView) findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);
		// image
		mDataManager.mFilemanager
				.loadImage(mDataManager.URLAvatars,
						mDataManager.mNotification.img + ".jpg",
						(ImageView) findViewById(R.id.img), false);
		// date
		TextView t1 = (TextView) findViewById(R.id.display_date);
		t1.setTypeface(mDataManager.textFont);
		t1.setText(mDataManager.mNotification.display_date);
		// description
		TextView t2 = (TextView) findViewById(R.id.description_txt);
		t2.setTypeface(mDataManager.textFont);
		// The description is rendered as HTML, not shown as plain text.
		t2.setText(Html.fromHtml(mDataManager.mNotification.description));

		// titles
		TextView t3 = (TextView) findViewById(R.id.ti_date);
		t3.setTypeface(mDataManager.textFont);
		TextView t4 = (TextView) findViewById(R.id.description);
		t4.setTypeface(mDataManager.textFont);

		if (mDataManager.mNotification.keyword.equals("vote")) {
			// Set vote buttons
			Button bt = (Button) findViewById(R.id.bt_yes);
			bt.setText(R.string.bt_yes);
			bt.setOnClickListener(this);

			Button bt2 = (Button) findViewById(R.id.bt_no);
			bt2.setText(R.string.bt_no);
			bt2.setOnClickListener(this);
		} else {
			// Set link button
			Button bt = (Button) findViewById(R.id.bt_link);
			bt.setText(mDataManager.mNotification.link_label);
			bt.setOnClickListener(this);
		}

		// update notification is_new
		if (mDataManager.mNotification.is_new.equals("true")) {
			// The notification is marked read locally and the unread counter is decremented before
			// the server is told. The is_new check keeps this to one decrement per notification.
			mDataManager.mNotification.is_new = "false";
			mDataManager.new_notification_nbr--;
			mDataManager.mNotification.setup_isnew();
			// set read.
			mDataManager.clearParam();
			mDataManager.addParam("id_notification",
					""
							+ mDataManager.mNotification.id_notification);
			// The reply to this call reaches onWebsResult, which ignores it by method name.
			this.mDataManager.websCallWithoutDialog("setNotificationRead", this);
		}
	}

	/**
	 * Respond when the activity resume
	 */
	@Override
	protected void onResume() {
		// Parent
		super.onResume();
		// get data manager
		mDataManager = dataManager.getInstance(this);
	}

	/**
	 * Allows to respond to a press on the link button
	 */
	public void onClick(View v) {

		/**
		 * information does nothing excepted close the activities
		 */
		if (mDataManager.mNotification.keyword.equals("information")) {
			// close activities
			mDataManager.finishAllIntents();
		}

		// new_version opens the link page
		if (mDataManager.mNotification.keyword.equals("new_version")) {
			// close activities
			mDataManager.finishAllIntents();
			// open the link page
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(mDataManager.mNotification.link_page));
			startActivity(i);
		}

		/**
		 * update avatar => edit avatar activity
		 */
		if (mDataManager.mNotification.keyword.equals("update_avatar")) {
			// close activities
			mDataManager.finishAllIntents();
			// move to activity
			startActivity(new Intent(this, editAvatarActivity.class));
		}

		/**
		 * update email => change account activity
		 */
		if (mDataManager.mNotification.keyword.equals("update_email")) {
			// close activities
			mDataManager.finishAllIntents();
			// move to activity
			startActivity(new Intent(this, changeAccountActivity.class));
		}

		/**
		 * training_intro => select activity.
		 */
		if (mDataManager.mNotification.keyword.equals("training_intro")) {
			// close activities
			mDataManager.finishAllIntents();
			// select training menu
			mDataManager.selectIntent(1);
		}

		/**
		 * intelligence_intro => select activity.
		 */
		if (mDataManager.mNotification.keyword.equals("intelligence_intro")) {
			// close activities
			mDataManager.finishAllIntents();
			// select Intelligence menu
			mDataManager.selectIntent(3);
		}

		/**
		 * mini_fight_intro => select activity.
		 */
		if (mDataManager.mNotification.keyword.equals("mini_fight_intro")) {
			// close activities
			mDataManager.finishAllIntents();
			// select mini fight menu
			mDataManager.selectIntent(5);
		}

		/**
		 * mini_fight_over => display the mini fight details activity.
		 */
		if (mDataManager.mNotification.keyword.equals("mini_fight_over")) {
			// get data
			mDataManager.clearParam();
			// The fight named by the notification's id_fight parameter is searched for only within
			// the list this call returns.
			mDataManager.addParam("start", "0");
			// ask for the last fight
			this.mDataManager.websCall("getLastMiniFight", this);
		}

		/**
		 * challenge_new Display challenge details => pending
		 */
		if (mDataManager.mNotification.keyword.equals("challenge_new")
				|| mDataManager.mNotification.keyword
						.equals("challenge_waiting")) {
			// get the challenge
			mDataManager.clearParam();
			// ask for the challenge list
			this.mDataManager.websCall("getChallengeList", this);
		}

		/**
		 * challenge_over Display challenge details => finished
		 */
		if (mDataManager.mNotification.keyword.equals("challenge_over")) {
			// get the challenge
			mDataManager.clearParam();
			// ask for the challenge list
			this.mDataManager.websCall("getChallengeList", this);
		}

		/**
		 * tournament_over => show results
		 */
		if (mDataManager.mNotification.keyword.equals("tournament_over")) {
			// get the tournament
			// get data
			mDataManager.clearParam();
			// ask for the tournament list, which holds the finished ones
			this.mDataManager.websCall("getTournamentList", this);
		}

		/**
		 * vote
		 */
		if (mDataManager.mNotification.keyword.equals("vote")) {
			// get data
			mDataManager.clearParam();
			// set param
			mDataManager.addParam("id_notification",
					"" + mDataManager.mNotification.id_notification);
			// Any view other than bt_yes sends "no".
			if (v.getId() == R.id.bt_yes) {
				mDataManager.addParam("response", "yes");
			} else {
				mDataManager.addParam("response", "no");
			}
			// send the vote
			this.mDataManager.websCall("vote", this);
		}
	}

	/**
	 * respond to web result
	 */
	public void onWebsResult() {
		// dataManager.method holds the last web call made. The setNotificationRead reply must be
		// skipped, or the lookup and navigation below would run as soon as the screen opens.
		if (dataManager.method.equals("setNotificationRead")) {
			// do nothing here
		} else {
			// close activities
			if (dataManager.method.equals("vote")) {
				// After a vote, the activities are closed and no details screen follows.
				mDataManager.finishAllIntents();
			}
			// set mini fight asked
			if (dataManager.method.equals("getLastMiniFight")) {
				// The list is parsed before its flag is set, so the flag marks a list that is
				// already loaded.
				parseWebResult.parseFightList();
				mDataManager.mMiniFightListAsked = true;
			}
			// set challenge asked
			if (dataManager.method.equals("getChallengeList")) {
				parseWebResult.parseChallengeList();
				mDataManager.mChallengeListAsked = true;
			}
			// set tournament asked
			if (dataManager.method.equals("getTournamentList")) {
				parseWebResult.parseTournamentList();
				mDataManager.mTournamentListAsked = true;
			}

			// get parameters
			for (int n = 0; n < mDataManager.mNotification.name.size(); n++) {
				String name = mDataManager.mNotification.name.get(n);
				String value = mDataManager.mNotification.value.get(n);
				// The name and value lists are read by the same index, so value needs at least as
				// many entries as name. Every value goes through getInt, but only the id
				// parameters use the result.
				int intValue = mDataManager.getInt(value);
				// "id_challenge"
				if (name.equals("id_challenge") && (mDataManager.mNotification.keyword.equals("challenge_new") || mDataManager.mNotification.keyword
						.equals("challenge_waiting") || mDataManager.mNotification.keyword
						.equals("challenge_over"))) {
					// get a reference to the challenge
					mDataManager.mChallenge = null;
					// mChallenge is reset to null first, so an id missing from the list leaves it
					// null and the navigation below is skipped.
					for (int m = 0; m < mDataManager.mChallengeList.size(); m++) {
						if (mDataManager.mChallengeList.get(m).id_challenge == intValue) {
							// found it
							mDataManager.mChallenge = mDataManager.mChallengeList
									.get(m);
							break;
						}
					}
				}
				// "id_fight"
				if (name.equals("id_fight")
						&& mDataManager.mNotification.keyword
								.equals("mini_fight_over")) {
					// get a reference to the fight
					mDataManager.mMiniFight = null;
					// mMiniFight is reset before the search and stays null when no fight has this
					// id.
					for (int m = 0; m < mDataManager.mMiniFightList.size(); m++) {
						if (mDataManager.mMiniFightList.get(m).id_fight == intValue) {
							// found it
							mDataManager.mMiniFight = mDataManager.mMiniFightList
									.get(m);
							break;
						}
					}
				}
				// "id_tournament"
				if (name.equals("id_tournament")
						&& mDataManager.mNotification.keyword
								.equals("tournament_over")) {
					// get a reference to the tournament
					mDataManager.mTournament = null;
					for (int m = 0; m < mDataManager.mTournamentList.size(); m++) {
						if (mDataManager.mTournamentList.get(m).id_tournament == intValue) {
							// found it
							mDataManager.mTournament = mDataManager.mTournamentList
									.get(m);
							break;
						}
					}
				}
			}

			/**
			 * mini_fight_over => display the mini fight details activity.
			 */
			if (mDataManager.mMiniFightList != null
					&& mDataManager.mNotification.keyword
							.equals("mini_fight_over")) {
				// close activities and goto the new one
				mDataManager.finishAllIntents();
				// This is guarded by the list, not by mMiniFight, so the details screen opens
				// whether or not a matching fight was found.
				startActivity(new Intent(this, miniFightDetailsActivity.class));
				// Index 5 is the same menu that mini_fight_intro selects.
				mDataManager.selectIntent(5);
			}

			/**
			 * challenge_new Display challenge details => pending
			 */
			if (mDataManager.mChallenge != null
					&& (mDataManager.mNotification.keyword
							.equals("challenge_new") || mDataManager.mNotification.keyword
							.equals("challenge_waiting"))) {
				// close activities and goto the new one
				mDataManager.finishAllIntents();
				// Pending and finished challenges share the lookup above and differ only in the
				// screen opened.
				startActivity(new Intent(this,
						pendingChallengeDetailsActivity.class));
				mDataManager.selectIntent(6);
			}

			/**
			 * challenge_over Display challenge details => finished
			 */
			if (mDataManager.mChallenge != null
					&& mDataManager.mNotification.keyword
							.equals("challenge_over")) {
				// close activities and goto the new one
				mDataManager.finishAllIntents();
				startActivity(new Intent(this,
						finishedChallengeDetailsActivity.class));
				mDataManager.selectIntent(6);
			}

			/**
			 * tournament_over => show results
			 */
			if (mDataManager.mTournament != null
					&& mDataManager.mNotification.keyword
							.equals("tournament_over")) {
				// close activities and goto the new one
				mDataManager.finishAllIntents();
				startActivity(new Intent(this,
						finishedTournamentDetailsActivity.class));
				mDataManager.selectIntent(7);
			}

		}
	}
}
