/*
 * Lets the player change country, email and the email-notification flag and sends them to the
 * server with the changeProfileAccount call. The form is seeded from dataManager's mDroid; on
 * save, onClick checks the email, fills dataManager's parameter list and calls websCall with this
 * activity as listener, and onWebsResult then reads the static websResult to show an error or copy
 * the new values into mDroid and close. The email field starts unfocusable and is made editable by
 * a task posted 500 ms after each resume.
 */
package ralsania.ironSoldiers.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

public class changeAccountActivity extends Activity implements View.OnClickListener, dataManagerEvents {

  private dataManager mDataManager;

  private Spinner country;
  private CheckBox email_notification;
  private EditText email;

  /**
   * Created with the activity, so posted tasks run on the UI thread.
   */
  private Handler mHandlerUpdateDisplay = new Handler();
  private Runnable mTaskUpdateDisplay = new Runnable() {
    // Undoes the setFocusable(false) from onCreate so the email field can take focus and typing.
    public void run() {
      email.setClickable(true);
      email.setFocusable(true);
      email.setFocusableInTouchMode(true);

    }
  };

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.change_account);

    mDataManager = dataManager.getInstance(this);

    // Init fonts
    TextView tv = (TextView) findViewById(R.id.title_txt);
    tv.setTypeface(mDataManager.titleFont);
    tv = (TextView) findViewById(R.id.ti_country);
    tv.setTypeface(mDataManager.textFont);
    tv = (TextView) findViewById(R.id.ti_email);
    tv.setTypeface(mDataManager.textFont);

    country = (Spinner) findViewById(R.id.country);
    // countries_name feeds the spinner while countries_id is read with the same index here and at
    // save time, so both arrays must keep the same order and length.
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mDataManager.countries_name);
    adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
    country.setAdapter(adapter);
    // The loop does not stop on a match, so with repeated ids the last one wins; with no match the
    // spinner stays at position 0.
    for (int i = 0; i < mDataManager.countries_id.length; i++) {
      if (mDataManager.mDroid.id_country == mDataManager.countries_id[i]) {
        country.setSelection(i);
      }
    }

    email_notification = (CheckBox) findViewById(R.id.tv_email_notification);
    email_notification.setFocusable(true);
    email_notification.setTypeface(mDataManager.textFont);
    if ((mDataManager.mDroid.email_notification == null) || (!mDataManager.mDroid.email_notification.equals("true"))) {
      email_notification.setChecked(false);
    } else {
      email_notification.setChecked(true);
    }

    email = (EditText) findViewById(R.id.email);
    email.setText(mDataManager.mDroid.email);
    // Focus is switched back on by mTaskUpdateDisplay once the screen has resumed.
    email.setFocusable(false);

    // Init button
    Button savebt = (Button) findViewById(R.id.bt_save);
    savebt.setOnClickListener(this);

  }

  @Override
  protected void onResume() {
    super.onResume();

    mDataManager = dataManager.getInstance(this);

    // Runs the enabling task 500 ms later on every resume.
    mHandlerUpdateDisplay.postDelayed(mTaskUpdateDisplay, 500);

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_help, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {

    case R.id.menu_help:

      mDataManager.idString_title = R.string.help_change_account_title;
      mDataManager.idString_text = R.string.help_change_account_text;
      startActivity(new Intent(this, helpSimpleTextActivity.class));

      return true;

    default:
      return false;
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {

    case R.id.bt_save:

      String emailstr = email.getText().toString();

      // The email is checked only when it is non-empty or notifications are requested; an empty
      // email with notifications off is sent empty.
      if ((!emailstr.equals("")) || (email_notification.isChecked())) {

        int atIndex = emailstr.indexOf("@");
        int dotIndex = emailstr.lastIndexOf(".");
        if ((atIndex == -1) || (dotIndex == -1) || (atIndex > dotIndex)) {

          Toast toast = Toast.makeText(getApplicationContext(), R.string.email_not_valid, Toast.LENGTH_SHORT);
          toast.show();

          // Leaves the switch without sending anything.
          break;

        }

      }

      // params
      mDataManager.clearParam();
      mDataManager.addParam("id_country", "" + mDataManager.countries_id[country.getSelectedItemPosition()]);
      // The boolean is sent as "true" or "false", the same text mDroid stores.
      mDataManager.addParam("email_notification", "" + email_notification.isChecked());
      mDataManager.addParam("email", email.getText().toString());
      // The reply comes back later through onWebsResult on this activity.
      mDataManager.websCall("changeProfileAccount", this);

      break;

    }

  }

  @Override
  public void onWebsResult() {

    // Known error codes are matched first; any other reply without "ok" anywhere in it is a
    // generic error that also clears the isRegisteredUser preference.
    if (dataManager.websResult.equals("error_too_short")) {

      Toast toast = Toast.makeText(getApplicationContext(), R.string.too_short, Toast.LENGTH_SHORT);
      toast.show();

    } else if (dataManager.websResult.equals("error_available")) {

      Toast toast = Toast.makeText(getApplicationContext(), R.string.not_available, Toast.LENGTH_SHORT);
      toast.show();

    } else if (dataManager.websResult.indexOf("ok") == -1) {

      Toast toast = Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_SHORT);
      toast.show();

      mDataManager.setBooleanPreference("isRegisteredUser", false);

    } else {

      // Only on success are the form values copied into mDroid, so the account page refilled on
      // resume shows them.
      mDataManager.mDroid.id_country = mDataManager.countries_id[country.getSelectedItemPosition()];
      mDataManager.mDroid.email_notification = "" + email_notification.isChecked();
      mDataManager.mDroid.email = email.getText().toString();

      Toast toast = Toast.makeText(getApplicationContext(), R.string.change_ok, Toast.LENGTH_SHORT);
      toast.show();

      finish();

    }

    return;

  }

}
