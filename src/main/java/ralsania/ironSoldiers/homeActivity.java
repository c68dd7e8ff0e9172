/*
 * Home screen showing the player's droid profile and notification list, read from the shared
 * dataManager singleton. onCreate styles the text views and builds the notification rows. It
 * starts an automatic login when not offline and either a session password exists or a network
 * error was flagged. Every web reply comes back through onWebsResult, which branches on
 * dataManager.method: a changed notification count triggers getNotification, whose parsed result
 * redraws the list, and any other method is handled as the login reply. A Handler polls the count
 * first 20 seconds after each resume and then every 10 seconds; polling stops on pause, on opening
 * a notification and on starting account creation.
 */
package ralsania.ironSoldiers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import ralsania.ironSoldiers.account.newAccountActivity;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.help.networkActivity;
import ralsania.ironSoldiers.notification.notificationDetailsActivity;
import ralsania.ironSoldiers.notification.notificationLayout;

public class homeActivity extends Activity implements View.OnClickListener,
		dataManagerEvents, mainPageEvents {

	/**
	 * Taken again in onResumePage through getInstance(this), so the field is refreshed each time
	 * the page resumes.
	 */
	private dataManager mDataManager;

	/**
	 * Skips one resume: it is set when account creation is launched, and the next resume clears it
	 * instead of relaunching. With the session still empty, the resume after that launches account
	 * creation again.
	 */
	private boolean newAccountStarted = false;
	private Handler mHandlerUpdateNotificationNbr = new Handler();

	/**
	 * Removing before posting keeps at most one pending copy of this task. Each run schedules the
	 * next poll 10 seconds later.
	 */
	private Runnable mTaskUpdateNotificationNbr = new Runnable() {
		public void run() {
			updateNotificationNbr();
			mHandlerUpdateNotificationNbr.removeCallbacks(this);
			mHandlerUpdateNotificationNbr.postDelayed(this, 10000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the inflated layout uses it.
		setTheme(R.style.defaultTheme);
		setContentView(R.layout.home);

		mDataManager = dataManager.getInstance();

		TextView txt = (TextView) findViewById(R.id.notification_nbr_txt);
		txt.setOnClickListener(this);
		FrameLayout framLay = (FrameLayout) findViewById(R.id.notification_nbr_layout);
		framLay.setOnClickListener(this);

		txt = (TextView) findViewById(R.id.nickname);
		txt.setTypeface(mDataManager.textFont);
		txt = (TextView) findViewById(R.id.contact_stats);
		txt.setTypeface(mDataManager.textFont);
		txt = (TextView) findViewById(R.id.rank);
		txt.setTypeface(mDataManager.textFont);
		txt = (TextView) findViewById(R.id.credits);
		txt.setTypeface(mDataManager.textFont);
		txt = (TextView) findViewById(R.id.weapon_title);
		txt.setTypeface(mDataManager.textFont);
		txt = (TextView) findViewById(R.id.weapon_text);
		txt.setTypeface(mDataManager.textFont);
		txt = (TextView) findViewById(R.id.intelligence_title);
		txt.setTypeface(mDataManager.textFont);
		txt = (TextView) findViewById(R.id.intelligence_text);
		txt.setTypeface(mDataManager.textFont);

		Log.i("NICONICO", "HOME create");

		// Example: online with an empty session and no network error, no login is sent, and
		// onResumePage opens account creation instead.
		if (!mDataManager.OFFLINEMODE
				&& (!mDataManager.session_pass.equals("") || mDataManager.networkError)) {
			// la connexion automatique affiche un splash screen
			mDataManager.displaySplashScreen = true;
			mDataManager.clearParam();
			mDataManager.addParam("operating_system", mDataManager.operating_system);
			mDataManager.addParam("version", mDataManager.version);
			// The reply comes back through onWebsResult and falls into the login branch.
			mDataManager.websCall("loginUser", this);
		}

		// creation de la liste des notifications
		LinearLayout l = (LinearLayout) findViewById(R.id.layout_notification_list);
		l.removeAllViews();
		notificationLayout nl;
		// One notificationLayout per entry, each with this activity as its click listener;
		// fillnotification rebuilds the list the same way later.
		for (int n = 0; n < mDataManager.mNotificationList.size(); n++) {
			nl = new notificationLayout(this);
			nl.mNotification = mDataManager.mNotificationList.get(n);
			nl.setup();
			nl.setOnClickListener(this);
			l.addView(nl);
		}

	}

	public void onClick(View v) {
		// Clicks do nothing until a droid is loaded, unless the app is offline.
		if (mDataManager.mDroid == null && (!mDataManager.OFFLINEMODE))
			return;

		// This is an exact class match, so only rows built as notificationLayout reach the details
		// screen.
		if (v.getClass().equals(notificationLayout.class)) {
			// Polling stops when a notification opens, and onResume starts it again.
			mHandlerUpdateNotificationNbr.removeCallbacks(mTaskUpdateNotificationNbr);
			// The selected notification is handed to the details activity through the shared
			// dataManager.
			mDataManager.mNotification = ((notificationLayout) v).mNotification;
			Intent i = new Intent(this, notificationDetailsActivity.class);
			startActivity(i);
			return;
		}

		switch (v.getId()) {
		case R.id.notification_nbr_txt:
		case R.id.notification_nbr_layout:
			// Scrolls to a fixed offset of 380 pixels, and only when the badge count is nonzero.
			if (mDataManager.new_notification_nbr != 0) {
				ScrollView scrollview = (ScrollView) findViewById(R.id.scrollpanel);
				scrollview.smoothScrollTo(0, 380); // TODO - mettre une var
			}
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		onPausePage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResumePage();
	}

	/**
	 * This is the pause path for both onPause and the mainPageEvents callback: it stops
	 * notification polling.
	 */
	public void onPausePage() {
		mHandlerUpdateNotificationNbr.removeCallbacks(mTaskUpdateNotificationNbr);
		Log.i("NICONICO", "HOME pause");
	}

	public void onResumePage() {
		mDataManager = dataManager.getInstance(this);
		Log.i("NICONICO", "HOME resume");

		// Execution continues after opening networkActivity, so the form and polling are still set
		// up underneath it.
		if (mDataManager.networkError) {
			startActivity(new Intent(this, networkActivity.class));
		}

		// This path is skipped while a network error is set, so an unreachable server does not
		// send the user to account creation.
		if (mDataManager.session_pass.equals("") && (!mDataManager.networkError)
				&& (!newAccountStarted)) {
			// new account start
			Log.i("NICONICO", "ouvre new account 2");
			mHandlerUpdateNotificationNbr.removeCallbacks(mTaskUpdateNotificationNbr);
			startActivity(new Intent(this, newAccountActivity.class));
			newAccountStarted = true;
		} else if (newAccountStarted)
			newAccountStarted = false;

		fillform();
		updateNotificationNbr();

		// The first poll comes 20 seconds after resume; the task then reschedules itself every 10
		// seconds.
		mHandlerUpdateNotificationNbr.removeCallbacks(mTaskUpdateNotificationNbr);
		mHandlerUpdateNotificationNbr.postDelayed(mTaskUpdateNotificationNbr, 20000);
	}

	public void onWebsResult() {
		// dataManager.method names the call that just returned, and it decides which branch
		// handles websResult.
		if (dataManager.method.equals("getNotificationNbr")) {
			int nbr = mDataManager.getInt(dataManager.websResult);
			// Example: a stored count of 2 and a server count of 3 triggers a full getNotification
			// fetch, while equal counts do nothing.
			if (nbr != mDataManager.new_notification_nbr) {
				// il y a un changement
				Log.i("NICONICO", "HOME pas meme nbr ! Call getNotifs");
				dataManager.busy = false;
				mDataManager.clearParam();
				// This needs mDroid to be loaded, because its id_country is sent with the request.
				mDataManager.addParam("id_country", "" + mDataManager.mDroid.id_country);
				mDataManager.websCallWithoutDialog("getNotification", this);

				// Pushes the next count poll 20 seconds past this fetch.
				mHandlerUpdateNotificationNbr.removeCallbacks(mTaskUpdateNotificationNbr);
				mHandlerUpdateNotificationNbr.postDelayed(mTaskUpdateNotificationNbr,
						20000);
			}
		} else if (dataManager.method.equals("getNotification")) {
			// The reply is parsed into dataManager before the screen is redrawn from it.
			parseWebResult.parseNotification();
			fillnotification();
		} else {
			// login
			if (mDataManager.session_pass.equals("")) {
				// new account start
				mHandlerUpdateNotificationNbr.removeCallbacks(mTaskUpdateNotificationNbr);
				startActivity(new Intent(this, newAccountActivity.class));

			} else {
				// affiche le form
				fillform();
			}
		}
	}

	/**
	 * Sends no parameters; the count arrives later in onWebsResult under getNotificationNbr.
	 */
	public void updateNotificationNbr() {
		mDataManager.clearParam();
		mDataManager.websCallWithoutDialog("getNotificationNbr", this);
	}

	public void fillform() {
		// Without a loaded droid the form keeps its layout defaults.
		if (mDataManager.mDroid != null) {

			TextView txt = (TextView) findViewById(R.id.nickname);

			// A missing nickname view means the layout is not available, so nothing is filled.
			if (txt == null) return;
			
			txt.setText(mDataManager.mDroid.nickname);
			txt = (TextView) findViewById(R.id.contact_stats);
			// The placeholders are swapped for bold values before HTML parsing, e.g. 12 fights
			// puts "<b>12</b>" where "_nbr_" was.
			txt.setText(Html
					.fromHtml(getString(R.string.tv_contact_stats)
							.replace("_nbr_",
									"<b>" + mDataManager.mDroid.nbFights + "</b>")
							.replace("_str_",
									"<b>" + mDataManager.mDroid.last_activity + "</b>")));

			// The flag is reset before loading, so only this fill forces a download and later
			// fills use the cached avatar.
			if (mDataManager.mDroid.refresh_avatar.equals("true")) {
				mDataManager.mDroid.refresh_avatar = "false";
				// The avatar is stored and fetched as its id plus ".jpg", so fileManager saves it
				// as JPEG.
				mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars,
						mDataManager.mDroid.avatar + ".jpg",
						(ImageView) findViewById(R.id.iv_avatar), true);
			} else {
				mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars,
						mDataManager.mDroid.avatar + ".jpg",
						(ImageView) findViewById(R.id.iv_avatar), false);
			}

			txt = (TextView) findViewById(R.id.rank);
			txt.setText(Html.fromHtml(getString(R.string.rank_title).replace("_nbr_",
					"<b>" + mDataManager.mDroid.rank + "</b>")));
			txt = (TextView) findViewById(R.id.credits);
			txt.setText(Html.fromHtml(getString(R.string.credit_title).replace("_nbr_",
					"<b>" + mDataManager.mDroid.credits + "</b>")));

			ProgressBar p = (ProgressBar) findViewById(R.id.move_speed_prog);
			p.setProgress(mDataManager.mDroid.moveSpeed);
			p = (ProgressBar) findViewById(R.id.move_precision_prog);
			p.setProgress(mDataManager.mDroid.movePrecision);
			p = (ProgressBar) findViewById(R.id.shoot_speed_prog);
			p.setProgress(mDataManager.mDroid.shootSpeed);
			p = (ProgressBar) findViewById(R.id.shoot_precision_prog);
			p.setProgress(mDataManager.mDroid.shootPrecision);

			txt = (TextView) findViewById(R.id.weapon_text);
			txt.setText(getString(R.string.weapon_text).replace("_nbr_",
					"" + mDataManager.nb_weapon));
			txt = (TextView) findViewById(R.id.intelligence_text);
			// The singular text is used only for exactly one tactic; zero and larger counts use
			// the plural string.
			if (mDataManager.nb_tactic == 1)
				txt.setText(getString(R.string.intelligence_text).replace("_nbr_",
						"" + mDataManager.nb_tactic));
			else
				txt.setText(getString(R.string.intelligence_text_plural).replace(
						"_nbr_", "" + mDataManager.nb_tactic));

			fillnotification();

		}
	}

	/**
	 * Rebuilds the whole list from mNotificationList and hides the badge when the count is 0. It
	 * also redraws credits, so mDroid must be non-null here.
	 */
	public void fillnotification() {

		// affiche new notification
		TextView txt = (TextView) findViewById(R.id.notification_nbr_txt);
		if (mDataManager.new_notification_nbr != 0) {
			txt.setText("" + mDataManager.new_notification_nbr);
			txt.setVisibility(View.VISIBLE);
		} else
			txt.setVisibility(View.INVISIBLE);

		// setup notification list
		LinearLayout l = (LinearLayout) findViewById(R.id.layout_notification_list);
		l.removeAllViews();
		notificationLayout nl;
		for (int n = 0; n < mDataManager.mNotificationList.size(); n++) {
			nl = new notificationLayout(this);
			nl.mNotification = mDataManager.mNotificationList.get(n);
			nl.setup();
			nl.setOnClickListener(this);
			l.addView(nl);
		}

		txt = (TextView) findViewById(R.id.credits);
		txt.setText(Html.fromHtml(getString(R.string.credit_title).replace("_nbr_",
				"<b>" + mDataManager.mDroid.credits + "</b>")));
	}

	/**
	 * The help screen gets its title and text ids through dataManager fields, set before launch.
	 * Menu ids not handled here return false.
	 */
	public boolean onMenuEvent(int menuId) {
		switch (menuId) {
		case R.id.menu_rules:
			mDataManager.idString_title = R.string.help_rules_title;
			mDataManager.idString_text = R.string.help_rules_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			return true;
		case R.id.menu_bug:
			startActivity(new Intent(this, sendErrorReportActivity.class));
			return true;
		case R.id.menu_about:
			mDataManager.idString_title = R.string.help_about_title;
			mDataManager.idString_text = R.string.help_about_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			return true;
		}
		return (false);
	}
}
