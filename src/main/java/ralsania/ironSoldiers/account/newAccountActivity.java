/*
 * Account-creation screen. It fills a country spinner from the data manager's country names,
 * fetching the list from the server first when none is cached; onWebsResult fills the spinner once
 * that reply is parsed. The create button checks the nickname, stores it as a preference and sends
 * it with the chosen country id. The other button opens the account-transfer screen.
 */
package ralsania.ironSoldiers.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.help.helpSimpleTextActivity;
import ralsania.ironSoldiers.parseWebResult;

public class newAccountActivity extends Activity implements View.OnClickListener, dataManagerEvents {
	private dataManager mDataManager;

	private EditText nickname;
	private Spinner country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_account);

		mDataManager = dataManager.getInstance(this);

		TextView tv = (TextView)findViewById(R.id.tv_welcome_title);
		tv.setTypeface(mDataManager.textFont);
		tv = (TextView)findViewById(R.id.tv_welcome_text);
		tv.setTypeface(mDataManager.textFont);
		tv = (TextView)findViewById(R.id.ti_nickname);
		tv.setTypeface(mDataManager.textFont);
		tv = (TextView)findViewById(R.id.ti_country);
		tv.setTypeface(mDataManager.textFont);

		tv = (TextView)findViewById(R.id.bt_transfert_account);
		tv.setTypeface(mDataManager.textFont);
		tv.setOnClickListener(this);
		Button btn = (Button)findViewById(R.id.bt_create_account);
		btn.setOnClickListener(this);

		nickname = (EditText) findViewById(R.id.nickname);

		country = (Spinner) findViewById(R.id.country);

		// An empty country array triggers a getCountryList call with this activity as listener.
		// The spinner stays empty until onWebsResult runs.
		if (mDataManager.countries_id.length == 0) { //aucun pays dispo
			mDataManager.clearParam();
			mDataManager.websCall("getCountryList", this);
		} else {
			// Spinner position n matches countries_id[n] because countries_name and countries_id
			// are filled at the same index.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(newAccountActivity.this, 
					android.R.layout.simple_spinner_item, mDataManager.countries_name);
			adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
			country.setAdapter(adapter);
		}

		mDataManager.act1 = this;
	}

	@Override
	protected void onResume() { 
		super.onResume();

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
			mDataManager.idString_title = R.string.help_new_account_title;
			mDataManager.idString_text = R.string.help_new_account_text;
			startActivity(new Intent(this, helpSimpleTextActivity.class));
			ret = true;
			break;
		}

		return ret;
	}

	@Override
	public void onWebsResult() {
		// The static method field holds the name of the web call being answered, so only the
		// country-list reply is handled here. The spinner is rebuilt from the freshly parsed
		// names.
		if (dataManager.method.equals("getCountryList")) {
			parseWebResult.parseCountryList();

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(newAccountActivity.this, 
					android.R.layout.simple_spinner_item, mDataManager.countries_name);
			adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
			country.setAdapter(adapter);

		}
	}  

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_transfert_account:
			startActivity(new Intent(this, transfertAccountActivity.class));
			break;

		case R.id.bt_create_account:
			//verification de la saisie
			if (nickname.getText().toString().length() < 3) {
				Toast toast = Toast.makeText(getApplicationContext(), R.string.too_short, Toast.LENGTH_SHORT);
				toast.show();
			} else {
				mDataManager.setPreference("nickname", nickname.getText().toString());

				int country_id = 0;
				// The bounds check covers no selection, where the position is -1, and a spinner
				// holding more entries than countries_id. In those cases country id 0 is sent.
				if ((country.getSelectedItemPosition() >= 0) && (country.getSelectedItemPosition() < mDataManager.countries_id.length)) {
					country_id = mDataManager.countries_id[country.getSelectedItemPosition()]; 
				}

				// clearParam comes first so that parameters left from an earlier call are not sent
				// along with nickname and id_country.
				mDataManager.clearParam();
				mDataManager.addParam("nickname", nickname.getText().toString());
				mDataManager.addParam("id_country", ""+country_id);
				// Unlike the country request, this call passes null as the listener rather than
				// this activity.
				mDataManager.websCall("createAccount", null);
			}
			break;

		}
	}
}
