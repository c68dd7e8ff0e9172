/*
 * Shows the splash layout and stores this activity in the shared dataManager's
 * mySplashScreenActvity field, skipping that when getInstance returns null.
 */
package ralsania.ironSoldiers;

import android.app.Activity;
import android.os.Bundle;

public class splashScreenActivity extends Activity {

  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splashscreen);
    
    dataManager mDataManager = dataManager.getInstance();

    if(mDataManager != null){
      mDataManager.mySplashScreenActvity = this;
    }
    
  }

}
