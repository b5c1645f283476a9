/*
 * Shows a menu screen of three Farsi-labelled text entries, each opening a separate activity for a
 * group of services. onCreate picks a theme or Compat from API level and menu key, loads the
 * layout and font, and labels the entries and title. It then registers this activity as their
 * click listener, and onClick maps the tapped view id to the target activity. Errors in either
 * method go to bugReporter with a class and method tag. onStart/onStop report the screen to
 * EasyTracker.
 */
package ir.velvotia.pishkhan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

public class KhadamateHamrahAval extends Activity implements View.OnClickListener {
	Typeface fontBold;
	private static String CLASSNAME="KhadamateHamrahAval";
	private static String ONCREATE="oncreate";
	private static String onClick="onClick";
	private Compat mCompat;
	private BugReporter bugReporter;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//for bug collector
		bugReporter=new BugReporter(getApplicationContext(),Verification.APPNAME);
		try{
			// On API above 10, a hardware menu key gets the Holo no-action-bar theme; otherwise,
			// or on NoSuchMethodError, a Compat is created. This has to precede setContentView for
			// the theme to apply.
			if (Build.VERSION.SDK_INT> 10) {
			    try {
			        if(ViewConfiguration.get(this).hasPermanentMenuKey()) {
			            //device has the permanent key
			            this.setTheme(android.R.style.Theme_Holo_NoActionBar);
			        } else {
			            //device has no permanent menu key
			        	mCompat = Utils.createCompat();
			        }
			    } catch (NoSuchMethodError e) {
			        //The device less than ics
			    	mCompat = Utils.createCompat();
			    }
			}
			setContentView(R.layout.accordion_title);
			fontBold = FontFace.getInstance(this).getYEKAN();
			TextView text1=(TextView)findViewById(R.id.text1);
			TextView text2=(TextView)findViewById(R.id.text2);
			TextView text3=(TextView)findViewById(R.id.text3);
			text1.setTypeface(fontBold);
			text2.setTypeface(fontBold);
			text3.setTypeface(fontBold);
			text1.setText(Farsi.Convert(getResources().getString(R.string.payment_service)));
			text2.setText(Farsi.Convert(getResources().getString(R.string.main_service)));
			text3.setText(Farsi.Convert(getResources().getString(R.string.hortative_method)));
			// All three entries share the onClick below, which tells them apart by view id.
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			
			//set the activity title
			TextView title=(TextView)findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(getResources().getString(R.string.mci_service)));
		}catch (Exception e) {
			// Setup errors are reported and swallowed, leaving the activity open with whatever was
			// set before the failure.
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		};
	}

	@Override
	public void onClick(View v) {
		try{
		// text1, text2 and text3 open KhadamatePardakht, KhadamateAsli and Tashvighi in that
		// order; any other id is ignored.
		switch (v.getId()) {
		case R.id.text1:
			Intent khadamatpardakht=new Intent(this,KhadamatePardakht.class);
			startActivity(khadamatpardakht);
			break;

		case R.id.text2:
			Intent mainkhadamat=new Intent(this,KhadamateAsli.class);
			startActivity(mainkhadamat);
			break;
		case R.id.text3:
			Intent tashvighi=new Intent(this,Tashvighi.class);
			startActivity(tashvighi);
			break;

		default:
			break;
		}
		}catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}
	}

    @Override
    public void onStart() {
          super.onStart();
          // Start and stop calls pair up so EasyTracker records when this screen is visible.
          EasyTracker.getInstance(this).activityStart(this);        }

    @Override
    public void onStop() {
          super.onStop();
          EasyTracker.getInstance(this).activityStop(this);
    }

}
