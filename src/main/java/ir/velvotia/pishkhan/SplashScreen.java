/*
 * Launch screen that decides which activity follows it. It reads "showPageAgain" from the "MyPref"
 * preferences. If that flag is true, which it is when the key is absent, the splash layout stays
 * up for two seconds. It then routes to Verification on first run or when no delivery was
 * recorded, and to MainActivity otherwise. If the flag is false, it goes straight to MainActivity.
 * A first-run flag in the "firstTime" preferences is cleared after the first routing, so later
 * launches depend only on "deliveryStatus".
 */
package ir.velvotia.pishkhan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.ussd.R;

public class SplashScreen extends Activity {

	Intent verify;
	SharedPreferences firstRun = null;
	SharedPreferences prefSplash, sumbitDone;
	SharedPreferences.Editor editor;
	String msg = "", delivery;
	private static String CLASSNAME = "SplashScreen";
	private static String ONCREATE = "oncreate";
	private BugReporter bugReporter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		// Created after setContentView but before the try, so the catch can report any routing
		// failure.
		bugReporter = new BugReporter(this.getApplicationContext(), Verification.APPNAME);

		try {
			// Each of these reference pairs is overwritten on the next statement: firstRun ends up
			// as the "firstTime" file and sumbitDone as "MyPref".
			firstRun = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			firstRun = getSharedPreferences("firstTime", MODE_PRIVATE);

			sumbitDone = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			sumbitDone = getSharedPreferences("SubmitShow", MODE_PRIVATE);

			sumbitDone = getApplicationContext().getSharedPreferences("MyPref",
					MODE_PRIVATE);

			Boolean showPageAgain = sumbitDone.getBoolean("showPageAgain",
					true);
			// A missing key counts as true, so a fresh install always takes the delayed path.
			if (showPageAgain == true) {
				prefSplash = getApplication().getSharedPreferences("MyPref",
						MODE_PRIVATE);
				// Read once, before the delay, and captured as a final local; a change to
				// "deliveryStatus" during the two seconds is not seen.
				final boolean deliveredState = prefSplash.getBoolean(
						"deliveryStatus", false);

				// Created on the UI thread in onCreate, so the posted Runnable also runs on the UI
				// thread after 2000 ms.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						// Finishing before starting the next activity keeps the splash out of the
						// back stack; startActivity still works from a finishing activity.
						finish();

						boolean isFirstRun = firstRun.getBoolean("firstrunmain",
								true);

						// First run takes precedence: with "firstrunmain" and "deliveryStatus"
						// both true, the user still goes to Verification.
						if (isFirstRun) {

							Intent verify = new Intent(SplashScreen.this, Verification.class);
							startActivity(verify);
							// Written with commit after the activity is started, so the second
							// launch falls through to the "deliveryStatus" check.
							firstRun.edit().putBoolean("firstrunmain", false)
									.commit();

						} else if (deliveredState) {
							Intent verify = new Intent(SplashScreen.this,
									MainActivity.class);
							startActivity(verify);

						} else {
							// Not a first run and no delivery recorded: the user is sent back to
							// Verification.
							Intent verify = new Intent(SplashScreen.this,
									Verification.class);
							startActivity(verify);

						}

					}
				}, 2000L);
			} else {
				// With "showPageAgain" false, there is no delay and MainActivity opens
				// immediately.
				Intent i = new Intent(SplashScreen.this,MainActivity.class);
				startActivity(i);
				finish();
			}

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
