/*
 * Shows a splash layout for two seconds, then finishes and opens either the verification screen or
 * the main screen, based on two preference files. The first launch always goes to verification and
 * clears the firstrun flag. Later launches reach the main screen only when deliveryStatus in
 * MyPref is true.
 */
package ir.velvotia.ussd;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreen extends Activity {
	SharedPreferences firstRun = null;
	SharedPreferences pref;// get pref
    String delivery;
    String msg = "";
    Intent verify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        
        firstRun = getSharedPreferences("firstTime", MODE_PRIVATE);
        pref = getApplication().getSharedPreferences("MyPref", MODE_PRIVATE);
        
        // Read once in onCreate, before the delay, so a change to deliveryStatus during the two
        // seconds is not seen.
        final boolean deliveredState = pref.getBoolean("deliveryStatus", false);
        /* New Handler to start the next activity 
         * and close this Splash-Screen after 2 seconds.*/
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                /* Create an Intent that will start the next activity. */
        	finish();
            // finish() only marks the splash for closing, so the startActivity calls below still
            // run. firstrun defaults to true, so a missing key counts as a first launch.
            if (firstRun.getBoolean("firstrun", true)) {
            	Intent verify = new Intent(SplashScreen.this, Verification.class);
                startActivity(verify);
		        // commit writes synchronously, so the flag is stored before the splash goes away.
		        firstRun.edit().putBoolean("firstrun", false).commit();
		    }
            else if(deliveredState) {
            	Intent verify = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(verify);
            }
            else {
            	Intent verify = new Intent(SplashScreen.this, Verification.class);
                startActivity(verify);
            }
            }
        }, 2000);
    }
}
