/*
 * Account-transfer screen with two requests. One sends the entered email through
 * getEmailTransfertAccount, the other sends the entered password through transfertAccount, and
 * both pass this activity as listener. onWebsResult reacts only to a successful email request, by
 * showing a toast.
 */
package ralsania.ironSoldiers.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;

public class transfertAccountActivity extends Activity  implements View.OnClickListener, dataManagerEvents {
	private dataManager mDataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfert_account);

		// The no-argument getInstance is used here; onResume fetches the instance again with this
		// activity as argument.
		mDataManager = dataManager.getInstance();

		// Registers this screen on the shared data manager, as newAccountActivity does with act1.
		mDataManager.act2 = this;
		
		TextView tv = (TextView)findViewById(R.id.title_txt);
		tv.setTypeface(mDataManager.titleFont);

		TextView tv2 = (TextView)findViewById(R.id.tv_transfert_account1);
		tv2.setTypeface(mDataManager.textFont);
		TextView tv3 = (TextView)findViewById(R.id.tv_transfert_account2);
		tv3.setTypeface(mDataManager.textFont);

		TextView tv4 = (TextView)findViewById(R.id.tv_transfert_account3);
		tv4.setTypeface(mDataManager.textFont);
		TextView tv5 = (TextView)findViewById(R.id.tv_transfert_account4);
		tv5.setTypeface(mDataManager.textFont);

		Button btn = (Button)findViewById(R.id.bt_send_email);
		btn.setOnClickListener(this);
		btn = (Button)findViewById(R.id.bt_send_password);
		btn.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_help, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;

		switch (item.getItemId()) {
		case R.id.menu_help:
			mDataManager.idString_title = R.string.help_transfert_account_title;
			mDataManager.idString_text = R.string.help_transfert_account_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			ret = true;
			break;
		}

		return ret;
	}

	@Override
	protected void onResume() { 
		super.onResume();

		mDataManager = dataManager.getInstance(this);
	}  

	@Override
	public void onClick(View view) {
		TextView tv;
		switch (view.getId()) {
		case R.id.bt_send_email:
			// Each branch clears the parameters first, so only the single field read from the
			// screen is sent.
			mDataManager.clearParam();
			tv = ((TextView)findViewById(R.id.et_email));
			mDataManager.addParam("email", tv.getText().toString());
			mDataManager.websCall("getEmailTransfertAccount", this);
			break;

		case R.id.bt_send_password:
			mDataManager.clearParam();
			tv = ((TextView)findViewById(R.id.et_password));
			mDataManager.addParam("password", tv.getText().toString());
			mDataManager.websCall("transfertAccount", this);
			break;
		}
	}

	@Override
	public void onWebsResult() {
		// Only an "ok" answer to the email request is acted on. Replies to transfertAccount, and
		// any other result, produce no feedback here.
		if (dataManager.method.equals("getEmailTransfertAccount") && dataManager.websResult.equals("ok")) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.email_sent, Toast.LENGTH_SHORT);
			toast.show();
		}
	}  
}
