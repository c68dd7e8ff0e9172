package ralsania.ironSoldiers.playFight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import ralsania.ironSoldiers.R;
import ralsania.ironSoldiers.dataManager;
import ralsania.ironSoldiers.dataManagerEvents;
import ralsania.ironSoldiers.elements.fight;
import ralsania.ironSoldiers.elements.weapon;
import ralsania.ironSoldiers.fileManagerEvents;
import ralsania.ironSoldiers.parseWebResult;

/** This activity displays a percentage load while assets are loaded. */
public class playFightLoadActivity extends Activity implements fileManagerEvents, dataManagerEvents {
	  private dataManager mDataManager;
	  private ArrayList<String> elements;
	  private ArrayList<String> paths;
	  private int elementsSize=0;
	  private int elementsLoaded=0;
	  private int elementsFailed=0;
	  private ProgressBar prog;
	  private Handler mHandlerUpdateNbr = new Handler();
	  private int percent;
	  private int percentWebs;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.load_fight);
        
        percent=0;
        percentWebs=0;
        // Removing first keeps the ticker from being posted twice. It then runs every 100 ms until
        // the activity finishes.
        mHandlerUpdateNbr.removeCallbacks(mTaskUpdateNbr);
        mHandlerUpdateNbr.postDelayed(mTaskUpdateNbr, 100);
        prog=(ProgressBar)findViewById(R.id.load_percent);
		mDataManager=dataManager.getInstance(this);
		mDataManager.websCallWithoutDialog(dataManager.method, this);
		TextView t=(TextView)findViewById(R.id.title_txt);
		t.setTypeface(mDataManager.titleFont);
	}
	  
	 /** Gets called when result from webserver gets back. */
	 public void onWebsResult() {
		// If no fight is parsed, nothing is loaded and the bar is left to the ticker alone.
		fight f=parseWebResult.parseFight();
	    if (f!=null) {
	    	mDataManager.mFight=f;
	    	// paths and elements are parallel lists: entry n of one belongs with entry n of the
	    	// other.
	    	paths=new ArrayList<String>();
	    	elements=new ArrayList<String>();
	    	paths.add("maps/");
	    	elements.add("field_"+mDataManager.mLocation.photo+".jpg");
	    	for (int n=0;n<mDataManager.mFight.weapons.size();n++) {
	    		weapon w=mDataManager.mFight.weapons.get(n);
	    		int id=w.id_weapon;
		    	// Weapons sharing an id are fetched once. Each distinct id adds four images:
		    	// bullet, cannon, spark and explosion.
		    	if (elements.indexOf("bullet_"+id+".png")==-1) {
			    	paths.add("weapons/");
			    	elements.add("bullet_"+id+".png");
			    	paths.add("weapons/");
			    	elements.add("cannon_"+id+".png");
			    	paths.add("weapons/");
			    	elements.add("spark_"+id+".png");
			    	paths.add("weapons/");
			    	elements.add("explosion_"+id+".png");
		    	}
	    	}
	    	
	    	elementsSize=elements.size();
		    elementsLoaded=0;
		    // elementsSize is at least 1 because the map image is always added, so the division in
		    // onResult never divides by zero.
		    for (int n=0;n<elementsSize;n++)
		    	mDataManager.mFilemanager.preLoadImage(mDataManager.URLAssets+paths.get(n),elements.get(n), false, this);
		}
	}
	 
	/** Gets called when one image has been loaded. */
	public void onResult(String remoteUrl, String imageName) {
		elementsLoaded++;
		// Images share the last 40 percent with integer division. For example, 9 images give 4
		// each, so the bar ends at 96. With more than 40 images each step is 0.
		percent+=40/elementsSize;
		prog.setProgress(percent);
		Log.i("NICONICO","LOAD "+elementsLoaded+" OF "+elementsSize);
		// The fight view starts only once every image has reported success.
		if (elementsLoaded==elementsSize) {
			Intent i = new Intent(this, playFightViewActivity.class);
			startActivity(i);
			finish();
		}
	}
	
	/** Gets called when one image couldn't be loaded (try again). */
	public synchronized void onError(String remoteUrl, String imageName) {
		// Retried three times in all at most; past that the fight can't be shown and the screen closes.
		if (++elementsFailed<=3) mDataManager.mFilemanager.preLoadImage(remoteUrl,imageName, false, this);
		else finish();
	}
	
	
	/** Use a UI thread to update the loading prcentage. */
	private Runnable mTaskUpdateNbr = new Runnable() {
	   public void run() {
		   // The ticker fills at most the first 60 percent, one percent per 100 ms, while the
		   // server answers.
		   if (percentWebs<60) {
			   percentWebs++;
			   percent++;
			   prog.setProgress(percent);
		   }
		   mHandlerUpdateNbr.removeCallbacks(mTaskUpdateNbr);
		   if (!isFinishing()) mHandlerUpdateNbr.postDelayed(this, 100);
	   }
	};
}
