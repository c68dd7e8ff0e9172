/*
 * Placeholder screen that applies the shared fonts to its message and title, and closes when the
 * return button is tapped.
 */
package ralsania.ironSoldiers.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class underConstructionActivity extends Activity implements OnClickListener {
	/**
	 * Kept only to read the font fields during onCreate.
	 */
	private dataManager mDataManager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.under_construction);
		mDataManager = dataManager.getInstance(this);
		
	    Button bt = (Button)findViewById(R.id.bt_return);
        bt.setOnClickListener(this);

	    TextView tv = (TextView)findViewById(R.id.under_construction_txt);
	    tv.setTypeface(mDataManager.textFont);
	    
	    tv = (TextView)findViewById(R.id.title_txt); 
	    tv.setTypeface(mDataManager.titleFont);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The only view with this listener is the return button, so any click finishes the screen
		// and goes back to the one that launched it.
		finish();
	}
}
