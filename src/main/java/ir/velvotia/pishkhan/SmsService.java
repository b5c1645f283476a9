/*
 * Shows a titled menu of eight SMS-service category buttons and opens the service list for
 * whichever category is tapped. The activity is its own click listener: onCreate wires every
 * button to it, and onClick picks the category by view id. For that category it starts
 * ShowSmsServiceList with a display title and a category key. Errors raised during setup or a tap
 * are passed to BugReporter with a class and method tag, then swallowed. onStart and onStop report
 * the screen's visibility to the analytics tracker.
 */
package ir.velvotia.pishkhan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

/**
 * Implementing View.OnClickListener lets one onClick method serve all buttons; the case is chosen
 * by the clicked view's id.
 */
public class SmsService extends Activity implements View.OnClickListener {
	/**
	 * Shared by every case; each tap overwrites it with a fresh Intent before starting the list
	 * activity.
	 */
	Intent showList;
	Typeface fontBold;
	public SharedPreferences serviceListPreferences;
	String customfield, listService;
	String result;
	SharedPreferences smsServicePref = null;
	/**
	 * CLASSNAME, ONCREATE and onClick are tags passed to BugReporter.sendError to record where an
	 * exception came from.
	 */
	private static String CLASSNAME = "SmsService";
	private static String ONCREATE = "oncreate";
	private static String onClick = "onClick";
	private BugReporter bugReporter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the try block so the catch below can always report. Like the other
		// activities, it uses the application context and Verification.APPNAME.
		bugReporter = new BugReporter(this.getApplicationContext(), Verification.APPNAME);
		try {

			// Must run before the findViewById calls; if they ran first they would return null and
			// the setTypeface call would throw into the catch.
			setContentView(R.layout.sms_service);

			fontBold = FontFace.getInstance(SmsService.this).getYEKAN();
			TextView title = (TextView) findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			// The title resource goes through Farsi.Convert before display, while the titles put
			// into the intents in onClick are passed as raw resource strings.
			title.setText(Farsi.Convert(getResources().getString(
					R.string.sms_services)));

			ImageButton btnArt = (ImageButton) findViewById(R.id.btn_art);
			ImageButton btnNews = (ImageButton) findViewById(R.id.btn_news);
			ImageButton btnFun = (ImageButton) findViewById(R.id.btn_fun);
			ImageButton btnHealth = (ImageButton) findViewById(R.id.btn_health);
			ImageButton btnReligion = (ImageButton) findViewById(R.id.btn_religion);
			ImageButton btnGame = (ImageButton) findViewById(R.id.btn_game);
			ImageButton btnSport = (ImageButton) findViewById(R.id.btn_sport);
			ImageButton btnEvent = (ImageButton) findViewById(R.id.btn_event);

			// All eight buttons share this activity as their listener, so adding a button needs
			// both a listener line here and a case in onClick.
			btnArt.setOnClickListener(this);
			btnNews.setOnClickListener(this);
			btnFun.setOnClickListener(this);
			btnHealth.setOnClickListener(this);
			btnReligion.setOnClickListener(this);
			btnGame.setOnClickListener(this);
			btnSport.setOnClickListener(this);
			btnEvent.setOnClickListener(this);

		} catch (Exception e) {
			// Any failure here, such as an id missing from the layout, is reported and swallowed,
			// so the activity stays open with only the buttons wired before the failure.
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			// Each case differs only in the title resource and the category key. For example,
			// btn_news sends the R.string.news text with "news", and btn_fun sends
			// R.string.intertainment with "sargarmi". A click from a view with any other id
			// matches no case and does nothing.
			switch (v.getId()) {
			case R.id.btn_art:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.culture_art));
				// The key is spelled exactly "urlCAt"; every case uses this spelling, so any code
				// reading the extra must use it too.
				showList.putExtra("urlCAt", "art-culture");
				startActivity(showList);
				break;
			case R.id.btn_news:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.news));
				showList.putExtra("urlCAt", "news");
				startActivity(showList);
				break;
			case R.id.btn_fun:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.intertainment));
				showList.putExtra("urlCAt", "sargarmi");
				startActivity(showList);
				break;
			case R.id.btn_health:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.healthy_family));
				showList.putExtra("urlCAt", "health");
				startActivity(showList);
				break;
			case R.id.btn_game:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.game));
				showList.putExtra("urlCAt", "game");
				startActivity(showList);
				break;
			case R.id.btn_religion:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.religine));
				showList.putExtra("urlCAt", "religion");
				startActivity(showList);
				break;
			case R.id.btn_event:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.special_case));
				showList.putExtra("urlCAt", "event");
				startActivity(showList);
				break;
			case R.id.btn_sport:
				showList = new Intent(SmsService.this, ShowSmsServiceList.class);
				showList.putExtra("title", getResources().getString(
						R.string.sport));
				showList.putExtra("urlCAt", "sport");
				startActivity(showList);
				break;
			}
		} catch (Exception e) {
			// Covers resource lookup and startActivity failures for every case, tagged with the
			// "onClick" method name.
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracker sees the time the screen is visible.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
