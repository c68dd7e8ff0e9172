/*
 * Shows the shared current location, mDataManager.mLocation, which must be set before this screen
 * starts. It loads the map and field images, fills in the fee, name and two HTML descriptions, and
 * places a pin on a country map. The single button opens newChallengeDetailsActivity and closes
 * this screen.
 */
package ralsania.ironSoldiers.challenge;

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

public class locationDetailsActivity extends Activity implements View.OnClickListener {

	private dataManager mDataManager;
		
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_details);
		mDataManager = dataManager.getInstance(this);
		
		TextView uiTextView = (TextView) findViewById(R.id.title_txt);
		uiTextView.setTypeface(mDataManager.titleFont);
		uiTextView = (TextView) findViewById(R.id.ti_location);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView = (TextView) findViewById(R.id.ti_bet);
		uiTextView.setTypeface(mDataManager.textFont);
		
		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/", "map_"+mDataManager.mLocation.photo+".jpg", (ImageView) findViewById(R.id.iv_location_photo), false);
		mDataManager.mFilemanager.loadImage(mDataManager.URLAssets+"/maps/", "field_"+mDataManager.mLocation.photo+"_small.jpg", (ImageView) findViewById(R.id.iv_location_field_photo), false);
		
		uiTextView = (TextView) findViewById(R.id.location_fee);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(mDataManager.mLocation.display_fee);

		uiTextView = (TextView) findViewById(R.id.location_name);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(mDataManager.mLocation.name);
			
		uiTextView = (TextView) findViewById(R.id.location_description);
		uiTextView.setTypeface(mDataManager.textFont);
		// Both descriptions are rendered as HTML, so markup in the server text appears formatted
		// rather than as raw tags.
		uiTextView.setText(Html.fromHtml(mDataManager.mLocation.description));
			
		uiTextView = (TextView) findViewById(R.id.location_description2);
		uiTextView.setTypeface(mDataManager.textFont);
		uiTextView.setText(Html.fromHtml(mDataManager.mLocation.description2));
			
		// The pin is placed by padding: the country's position index selects x and y offsets from
		// the parallel countries_x and countries_y arrays, which are applied as left and top
		// padding.
		int pin_pos = mDataManager.getCountryPosition(mDataManager.mLocation.id_country);
		ImageView pin = (ImageView) findViewById(R.id.iv_pin_map);
		pin.setPadding(mDataManager.countries_x[pin_pos],mDataManager.countries_y[pin_pos], 0, 0);

		Button nextBT = (Button) findViewById(R.id.bt_challenge_here);
		nextBT.setOnClickListener(this);
				
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		mDataManager = dataManager.getInstance(this);
	}

	@Override
	public void onClick(View v) {
		// Only the challenge button registers this listener, so every click goes to the challenge
		// setup screen, and finish() drops this screen from the back stack.
		startActivity(new Intent(this, newChallengeDetailsActivity.class));
		finish();
	}

}
