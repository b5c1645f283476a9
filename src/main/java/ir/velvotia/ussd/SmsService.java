/*
 * Shows a menu of eight SMS-service categories, each an image button that onCreate wires to this
 * activity as its click listener. onClick maps the pressed button's id to a display title and a
 * category slug. It then launches ShowSmsServiceList with them as the "title" and "urlCAt" extras.
 * onStart and onStop bracket the visible lifetime with EasyTracker calls, and errors in setup or
 * clicks go to BugReporter.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Verification;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.google.analytics.tracking.android.EasyTracker;

public class SmsService extends Activity implements View.OnClickListener {
	public SharedPreferences serviceListPreferences;
	String listService;
	Intent showList;
	String customfield;
	String result;
	Typeface fontBold;

	SharedPreferences smsServicePref = null;

	private BugReporter bugReporter;
	private static String CLASSNAME = "SmsService";
	private static String ONCREATE = "oncreate";
	private static String onClick = "onClick";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reporter is built before the try block so that the catch below can always use it,
		// even when layout inflation fails.
		bugReporter = new BugReporter(getApplicationContext(),
				Verification.APPNAME);
		try {
			setContentView(R.layout.sms_service);
			fontBold = Farsi.GetFarsiFontBold(this);
			TextView title = (TextView) findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert("سرویس های پیامکی"));
			ImageButton art = (ImageButton) findViewById(R.id.btn_art);

			ImageButton news = (ImageButton) findViewById(R.id.btn_news);

			ImageButton fun = (ImageButton) findViewById(R.id.btn_fun);

			ImageButton health = (ImageButton) findViewById(R.id.btn_health);

			ImageButton religion = (ImageButton) findViewById(R.id.btn_religion);

			ImageButton game = (ImageButton) findViewById(R.id.btn_game);

			ImageButton sport = (ImageButton) findViewById(R.id.btn_sport);

			ImageButton event = (ImageButton) findViewById(R.id.btn_event);

			// All eight buttons share this activity as their listener, so onClick tells them apart
			// only by view id.
			art.setOnClickListener(this);
			news.setOnClickListener(this);
			fun.setOnClickListener(this);
			health.setOnClickListener(this);
			religion.setOnClickListener(this);
			game.setOnClickListener(this);
			sport.setOnClickListener(this);
			event.setOnClickListener(this);

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		try {
			// An id with no matching case falls through the switch and does nothing.
			switch (v.getId()) {

			case R.id.btn_art:
				// Each case stores a fresh Intent in the shared showList field, and only the two
				// extras differ between cases.
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "فرهنگ و هنر");
				// Extra keys are case-sensitive, so the list screen must read exactly "urlCAt".
				// Its value is the category slug, for example "art-culture" for the art button.
				showList.putExtra("urlCAt", "art-culture");
				startActivity(showList);
				break;

			case R.id.btn_news:
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "اخبار");
				showList.putExtra("urlCAt", "news");
				startActivity(showList);
				break;

			case R.id.btn_fun:
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "سرگرمی");
				showList.putExtra("urlCAt", "sargarmi");
				startActivity(showList);
				break;

			case R.id.btn_health:
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "سلامت و خانواده");
				showList.putExtra("urlCAt", "health");
				startActivity(showList);
				break;

			case R.id.btn_religion:
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "دین و مذهب");
				showList.putExtra("urlCAt", "religion");
				startActivity(showList);
				break;

			case R.id.btn_game:
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "بازی");
				showList.putExtra("urlCAt", "game");
				startActivity(showList);
				break;

			case R.id.btn_sport:
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "ورزش");
				showList.putExtra("urlCAt", "sport");
				startActivity(showList);
				break;
			case R.id.btn_event:
				showList = new Intent(this, ShowSmsServiceList.class);
				showList.putExtra("title", "مناسبتی");
				showList.putExtra("urlCAt", "event");
				startActivity(showList);
				break;

			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}

	}
	@Override
	public void onStart() {
	    super.onStart();
	    // activityStart here and activityStop in onStop must stay paired, one call for each start
	    // and stop of this screen.
	    EasyTracker.getInstance().activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	  }
}
