/*
 * Menu screen with three text entries that open KhadamatePardakht, KhadamateAsli or Tashvighi.
 * onCreate first chooses between a Holo theme and the Compat menu helper, based on API level and
 * the presence of a hardware menu key, and only then sets the layout. It then applies fonts and
 * labels and registers this activity as the click listener for all three entries. onClick
 * dispatches on the view id. EasyTracker tracking starts in onStart and stops in onStop.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.Tashvighi;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.google.analytics.tracking.android.EasyTracker;
import com.support.menu.compat.Compat;

public class MainTitleService extends Activity implements View.OnClickListener {
	private static String CLASSNAME = "MainTitleService";
	private static String ONCREATE = "oncreate";
	private static String onClick = "onClick";
	private BugReporter bugReporter;
	/**
	 * Stays null on API 10 and below, and on devices that report a permanent menu key.
	 */
	private Compat mCompat;
	Typeface fontBold;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);

		try {
			// On API 11+ use the menu compat helper unless the device has a hardware menu key
			if (Build.VERSION.SDK_INT > 10) {
				try {
					if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
						// setTheme runs before setContentView, so the theme applies to the layout
						// inflated below.
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						mCompat = Utils.createCompat();
					}
				} catch (NoSuchMethodError e) {
					// hasPermanentMenuKey is absent before API 14, so on API 11–13 the call throws
					// NoSuchMethodError and the compat helper is used instead.
					mCompat = Utils.createCompat();
				}
			}
			setContentView(R.layout.accordion_title);

			fontBold = Farsi.GetFarsiFontBold(this);

			TextView text1 = (TextView) findViewById(R.id.text1);
			TextView text2 = (TextView) findViewById(R.id.text2);
			TextView text3 = (TextView) findViewById(R.id.text3);
			text1.setTypeface(fontBold);
			text2.setTypeface(fontBold);
			text3.setTypeface(fontBold);
			text1.setText(Farsi.Convert("خدمات پرداخت"));
			text2.setText(Farsi.Convert("خدمات اصلی"));
			text3.setText(Farsi.Convert("طرحهای تشویقی"));
			// All three entries share one listener, and onClick tells them apart by view id.
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);

			TextView title = (TextView) findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert("خدمات همراه اول"));
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
	}

	

	@Override
	public void onClick(View v) {
		try {
			// A click on any view other than these three ids falls through and starts nothing.
			switch (v.getId()) {
			case R.id.text1:
				Intent khadamatpardakht = new Intent(MainTitleService.this,
						KhadamatePardakht.class);
				startActivity(khadamatpardakht);
				break;
			case R.id.text2:
				Intent mainkhadamat = new Intent(MainTitleService.this,
						KhadamateAsli.class);
				startActivity(mainkhadamat);
				break;
			case R.id.text3:
				Intent tashvighi = new Intent(MainTitleService.this,
						Tashvighi.class);
				startActivity(tashvighi);
				break;
			}
		} catch (Exception e) {
			// A failing startActivity, such as an ActivityNotFoundException for an undeclared
			// activity, is reported instead of crashing the screen.
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}

	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance().activityStart(this);
	}
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	}
}
