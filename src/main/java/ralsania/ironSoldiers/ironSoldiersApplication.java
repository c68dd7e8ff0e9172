/*
 * Application start-up hook that initialises the ErrorReporter singleton with the application
 * context.
 */
package ralsania.ironSoldiers;

import android.app.Application;

public class ironSoldiersApplication extends Application {
    @Override
    public void onCreate() {
            super.onCreate();

            //initialize error reporting
            ErrorReporter.getInstance().Init(getApplicationContext());
    }
}
