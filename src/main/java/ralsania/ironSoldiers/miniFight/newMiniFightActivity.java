package ralsania.ironSoldiers.miniFight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;

/**
 * This activity allows to create a new miniFight.
 */
public class newMiniFightActivity extends Activity implements
		View.OnClickListener, dataManagerEvents {
	// data manager
	private dataManager mDataManager;

	/**
	 * First create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// parent
		super.onCreate(savedInstanceState);
		// Set layout
		setContentView(R.layout.new_mini_fight);
		// Set buttons
		Button b = (Button) findViewById(R.id.bt_comfirm);
		b.setOnClickListener(this);
		// get data manager
		mDataManager = dataManager.getInstance(this);

		// Text fields
		TextView t = (TextView) findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);

		TextView t1 = (TextView) findViewById(R.id.tv_new_mini_fight_description);
		t1.setTypeface(mDataManager.textFont);
		TextView t2 = (TextView) findViewById(R.id.tv_easy);
		t2.setTypeface(mDataManager.textFont);
		TextView t3 = (TextView) findViewById(R.id.tv_hard);
		t3.setTypeface(mDataManager.textFont);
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
	 * respond to the button pressed
	 */
	public void onClick(View v) {
		// Only the confirm button is handled. The difficulty is sent as the seek bar progress in
		// decimal.
		switch (v.getId()) {
		// new miniFight
		case R.id.bt_comfirm:
			// try to create a new miniFight
			// get difficulty
			SeekBar sk = (SeekBar) findViewById(R.id.difficulty);
			// clear param
			mDataManager.clearParam();
			// add difficulty
			mDataManager.addParam("difficulty", "" + sk.getProgress());
			// subscribe to a miniFight.
			this.mDataManager.websCall("subscribeMiniFight", this);
			break;
		}
	}

	/**
	 * respond to web result
	 */
	public void onWebsResult() {
		// if too_much_fights
		if (dataManager.websResult.equals("too_much_fights")) {
			// Display toast
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.too_much_fights, Toast.LENGTH_SHORT);
			// On too_much_fights the activity stays open, so the user can change the difficulty
			// and confirm again.
			toast.show();
		} else {
			// update miniFight available
			int availableFights = -1;
			try {
				// Integer.decode also accepts hex ("0x...") and leading-zero octal forms. A reply
				// that is not a number leaves availableFights at -1.
				availableFights = Integer.decode(dataManager.websResult);
			} catch (NumberFormatException n) {
				// do nothing
			}
			// -1 means "no number received", so a reply of -1 itself is also ignored. In either
			// case the success toast still shows and the activity still closes.
			if (availableFights != -1) {
				mDataManager.available_mini_fight_nbr = availableFights;
			}
			// Display toast
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.new_mini_fight_succes, Toast.LENGTH_SHORT);
			toast.show();
			// close activity
			finish();
		}

	}
}
