/*
 * Shows the player's account page (avatar, nickname, country, email, notification and sharing
 * flags, fight statistics and groups), all read from the mDroid record on the shared dataManager.
 * fillForm runs at creation and again on every resume through onResumePage, so values changed by
 * the four edit screens that onClick starts appear when the user comes back. The help entry is
 * handled in onMenuEvent, which stores the help title and text resource ids on dataManager before
 * starting the help activity.
 */
package ralsania.ironSoldiers.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.mainPageEvents;

public class accountActivity extends Activity implements View.OnClickListener, mainPageEvents {

  /**
   * Shared singleton taken in onCreate; every field shown here comes from it.
   */
  private dataManager mDataManager;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.account);

    mDataManager = dataManager.getInstance();

    // Init fonts
    TextView tv = (TextView) findViewById(R.id.title_txt);
    tv.setTypeface(mDataManager.titleFont);
    tv = (TextView) findViewById(R.id.tv_email_notification);
    tv.setTypeface(mDataManager.textFont);
    tv = (TextView) findViewById(R.id.tv_share_email);
    tv.setTypeface(mDataManager.textFont);
    tv = (TextView) findViewById(R.id.ti_social);
    tv.setTypeface(mDataManager.textFont);
    tv = (TextView) findViewById(R.id.ti_settings);
    tv.setTypeface(mDataManager.textFont);

    // Combined with the call in onResume, the form is filled twice when the screen first opens.
    fillForm();

    // Init button
    Button changebt = (Button) findViewById(R.id.bt_change_account);
    changebt.setOnClickListener(this);
    Button changeSocialbt = (Button) findViewById(R.id.bt_change_account_social);
    changeSocialbt.setOnClickListener(this);
    Button editAvatarbt = (Button) findViewById(R.id.bt_edit_avatar);
    editAvatarbt.setOnClickListener(this);
    Button changeOpenGLbt = (Button) findViewById(R.id.bt_change_opengl);
    changeOpenGLbt.setOnClickListener(this);

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Refilling on each resume picks up edits saved in the screens opened from onClick.
    onResumePage();
  }

  @Override
  public void onPausePage() {
  }

  @Override
  public void onResumePage() {

    fillForm();

  }

  /**
   * Does nothing while mDroid is null, leaving the layout's own texts.
   */
  private void fillForm() {

    // Fill all form fields
    if (mDataManager.mDroid != null) {

      // param if i must refresh the avatar
      if (mDataManager.mDroid.refresh_avatar.equals("true")) {

        // reset param
        mDataManager.mDroid.refresh_avatar = "false";
        // force a fresh file image
        mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, mDataManager.mDroid.avatar + ".jpg",
            (ImageView) findViewById(R.id.iv_avatar), true);
      } else {
        // use cache file image
        mDataManager.mFilemanager.loadImage(mDataManager.URLAvatars, mDataManager.mDroid.avatar + ".jpg",
            (ImageView) findViewById(R.id.iv_avatar), false);
      }

      // The fields are set in layout order, each with the shared text font applied again.
      TextView tv = (TextView) findViewById(R.id.nickname);
      tv.setText(mDataManager.mDroid.nickname);
      tv.setTypeface(mDataManager.textFont);
      tv = (TextView) findViewById(R.id.country);
      // The stored numeric country id is turned into a display name by dataManager.
      tv.setText(mDataManager.getCountryName(mDataManager.mDroid.id_country));
      tv.setTypeface(mDataManager.textFont);
      tv = (TextView) findViewById(R.id.email);
      tv.setTypeface(mDataManager.textFont);
      // A null or empty email shows the missing-email text in the red colour instead of a blank
      // field.
      if ((mDataManager.mDroid.email == null) || (mDataManager.mDroid.email.equals(""))) {
        tv.setText(R.string.email_missing);
        tv.setTextColor(getResources().getColor(R.color.PrimaryRedColor));
      } else {
        tv.setText(mDataManager.mDroid.email);
        tv.setTextColor(getResources().getColor(R.color.TextColor));
      }

      tv = (TextView) findViewById(R.id.email_notifications);
      tv.setTypeface(mDataManager.textFont);
      // Only the exact string "true" counts as enabled; null, "false" or any other value shows no
      // in red.
      if ((mDataManager.mDroid.email_notification == null) || (!mDataManager.mDroid.email_notification.equals("true"))) {
        tv.setText(R.string.no);
        tv.setTextColor(getResources().getColor(R.color.PrimaryRedColor));
      } else {
        tv.setText(R.string.yes);
        tv.setTextColor(getResources().getColor(R.color.PrimaryGreenColor));
      }

      tv = (TextView) findViewById(R.id.share_email);
      tv.setTypeface(mDataManager.textFont);
      if ((mDataManager.mDroid.public_email == null) || (!mDataManager.mDroid.public_email.equals("true"))) {
        tv.setText(R.string.no);
        tv.setTextColor(getResources().getColor(R.color.PrimaryRedColor));
      } else {
        tv.setText(R.string.yes);
        tv.setTextColor(getResources().getColor(R.color.PrimaryGreenColor));
      }

      tv = (TextView) findViewById(R.id.contact_stats);
      tv.setTypeface(mDataManager.textFont);

      // The template carries the placeholders _nbr_ and _str_, replaced with bold HTML and
      // rendered through Html.fromHtml; a template "Fights: _nbr_" with nbFights 12 would become
      // "Fights: <b>12</b>".
      String blob = getString(R.string.tv_contact_stats);

      blob = blob.replace("_nbr_", "<b>" + mDataManager.mDroid.nbFights + "</b>");
      blob = blob.replace("_str_", "<b>" + mDataManager.mDroid.last_activity + "</b>");

      tv.setText(Html.fromHtml(blob));

      tv = (TextView) findViewById(R.id.group);
      tv.setTypeface(mDataManager.textFont);
      // Null or empty groups show the empty text in red.
      if ((mDataManager.mDroid.groups == null) || (mDataManager.mDroid.groups.equals(""))) {
        tv.setText(R.string.empty);
        tv.setTextColor(getResources().getColor(R.color.PrimaryRedColor));
      } else {
        tv.setText(mDataManager.mDroid.groups);
        tv.setTextColor(getResources().getColor(R.color.TextColor));
      }

    }

  }

  @Override
  public boolean onMenuEvent(int itemID) {

    // Returns true only for the help item; any other id returns false so it is left unhandled
    // here.
    switch (itemID) {

    case R.id.menu_help:

      // The help screen gets its title and text as string resource ids set on the shared
      // dataManager, not as Intent extras.
      mDataManager.idString_title = R.string.help_account_title;
      mDataManager.idString_text = R.string.help_account_text;
      startActivity(new Intent(this, helpSimpleTextActivity.class));

      return true;

    default:
      return false;
    }

  }

  @Override
  public void onClick(View v) {

    // Each button opens its own edit screen; no result is awaited, the page refreshes through
    // onResume when it shows again.
    switch (v.getId()) {
    case R.id.bt_edit_avatar:
      startActivity(new Intent(this, editAvatarActivity.class));
      break;
    case R.id.bt_change_account:
      startActivity(new Intent(this, changeAccountActivity.class));
      break;
    case R.id.bt_change_account_social:
      startActivity(new Intent(this, changeAccountSocialActivity.class));
      break;
    case R.id.bt_change_opengl:
      startActivity(new Intent(this, changeOpenGLActivity.class));
      break;

    }

  }

}
