/*
 * Shows four spinners for rendering settings held in dataManager (draw priority, texture filter,
 * wrap mode and texture environment mode) and writes the chosen values back when the user saves.
 * onCreate fills each spinner from a fixed two-entry string array and then posts mTask 100 ms
 * later to select the entries that match the current dataManager values. onClick maps each
 * selected position back to a value, persists the settings with setOpenGL_preferences and closes
 * the screen. The position-to-value mapping in mTask and in onClick must mirror each other and the
 * order of the arrays.
 */
package ralsania.ironSoldiers.account;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;

public class changeOpenGLActivity extends Activity implements View.OnClickListener {
	
	//tools
	private dataManager mDataManager;
	
	private Handler mHandler=new Handler();
	/**
	 * Converts stored values to spinner positions. mDrawPriority 1 selects position 0, and any
	 * other value selects 1. filter GL_NEAREST selects 0 and wrap GL_REPEAT selects 0. Any value
	 * that does not equal the first option falls to position 1.
	 */
	private Runnable mTask = new Runnable() {
			public void run() { 
				if (mDataManager.mDrawPriority == 1) {
					spDrawPriority.setSelection(0);
				}else {
					spDrawPriority.setSelection(1);
				}
				
				if (mDataManager.filter == GL10.GL_NEAREST) {
					spFilter.setSelection(0);
				}else {
					spFilter.setSelection(1);
				}
				
				
				if (mDataManager.wrap == GL10.GL_REPEAT) {
					spWrap.setSelection(0);
				}else {
					spWrap.setSelection(1);
				}
				
				
				if (mDataManager.environementMode == GL10.GL_MODULATE) {
					spEnvironementMode.setSelection(0);
				}else {
					spEnvironementMode.setSelection(1);
				}
			}
	};
	
	/**
	 * Spinners are assigned in onCreate before mTask is posted, so mTask finds them set.
	 */
	private Spinner spDrawPriority;
	private Spinner spFilter;
	private Spinner spWrap;
	private Spinner spEnvironementMode;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_opengl);
        
        mDataManager = dataManager.getInstance(this);
        
        TextView t = (TextView)findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);
		
		t = (TextView)findViewById(R.id.ti_draw_priority);
		t.setTypeface(mDataManager.textFont);
		t = (TextView)findViewById(R.id.ti_filter);
		t.setTypeface(mDataManager.textFont);
		t = (TextView)findViewById(R.id.ti_wrap);
		t.setTypeface(mDataManager.textFont);
		t = (TextView)findViewById(R.id.ti_environement_mode);
		t.setTypeface(mDataManager.textFont);
		
		// The array order fixes what each position means: position 0 is always the value that
		// mTask tests for first.
		String[] tab = { "PRIORITY_NORMAL", "PRIORITY_VBO"};
				
		spDrawPriority = (Spinner)findViewById(R.id.sp_draw_priority);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tab);
			adapter.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
			spDrawPriority.setAdapter(adapter);
		
			
		String[] tab2 = { "GL_NEAREST", "GL_LINEAR" };
		
		spFilter = (Spinner)findViewById(R.id.sp_filter);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tab2);
			adapter1.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
			spFilter.setAdapter(adapter1);
		
		
		String[] tab3 = { "GL_REPEAT", "GL_CLAMP_TO_EDGE" };
		
		spWrap = (Spinner)findViewById(R.id.sp_wrap);
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tab3);
			adapter2.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
			spWrap.setAdapter(adapter2);
			
		String[] tab4 = { "GL_MODULATE", "GL_MODULATE" };
			
		spEnvironementMode = (Spinner)findViewById(R.id.sp_environement_mode);
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tab4);
			adapter3.setDropDownViewResource(R.layout.new_simple_spinner_dropdown_item);
			spEnvironementMode.setAdapter(adapter3);			
		
				
		Button b = (Button)findViewById(R.id.bt_save);			
		b.setOnClickListener(this);
		
		// Removing any pending run before posting keeps a single delayed selection queued.
		mHandler.removeCallbacks(mTask);
		mHandler.postDelayed(mTask, 100);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Re-fetches the shared instance so onClick writes to the current one.
		mDataManager = dataManager.getInstance(this);
	}
    
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			// The mapping is inverted. For example, choosing "PRIORITY_VBO" (position 1) stores 0,
			// and mTask shows 0 as position 1 again.
			if (spDrawPriority.getSelectedItemPosition() == 0) {
				mDataManager.mDrawPriority = 1;
			}else {
				mDataManager.mDrawPriority = 0;
			}
			
			if (spFilter.getSelectedItemPosition() == 0) {
				mDataManager.filter = GL10.GL_NEAREST;
			}else {
				mDataManager.filter = GL10.GL_LINEAR;
			}
			
			if (spWrap.getSelectedItemPosition() == 0) {
				mDataManager.wrap = GL10.GL_REPEAT;
			}else {
				// GL_CLAMP_TO_EDGE is taken from GL11, not GL10.
				mDataManager.wrap = GL11.GL_CLAMP_TO_EDGE;
			}
			
			if (spEnvironementMode.getSelectedItemPosition() == 0) {
				mDataManager.environementMode = GL10.GL_MODULATE;
			}else {
				mDataManager.environementMode = GL10.GL_MODULATE;
			}
			
			
			// Called once all four fields are assigned, so every chosen value is persisted
			// together.
			mDataManager.setOpenGL_preferences();
			
			// Closes the screen right after saving; leaving by other means stores nothing.
			finish();
			break;
		}
	}
}
