/*
 * Lets the user add a message to a stored error report and send both with the sendErrorReport
 * call. The report text comes from dataManager.errorContentToSend, which is expected to be filled
 * before this screen opens; when the reply arrives, onWebsResult clears it and closes the screen
 * whatever the reply says.
 */
package ralsania.ironSoldiers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class sendErrorReportActivity extends Activity implements View.OnClickListener, dataManagerEvents {

  private dataManager mDataManager;

  /* Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.send_error_report);

    mDataManager = dataManager.getInstance(this);

    // Init fonts
    TextView tv = (TextView) findViewById(R.id.title_txt);
    tv.setTypeface(mDataManager.titleFont);
    tv = (TextView) findViewById(R.id.ti_error_report);
    tv.setTypeface(mDataManager.textFont);

    // Init the button
    Button sendReportButton = (Button) findViewById(R.id.bt_send_report);
    sendReportButton.setOnClickListener(this);

  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onWebsResult() {

    mDataManager.errorContentToSend = "";

    finish();

  }

  @Override
  public void onClick(View v) {

    // Parameters are cleared first so values left by an earlier call are not sent with the report.
    mDataManager.clearParam();
    mDataManager.addParam("message", ((EditText) findViewById(R.id.et_message)).getText().toString());
    mDataManager.addParam("report", mDataManager.errorContentToSend);

    mDataManager.websCall("sendErrorReport", this);

  }

}
