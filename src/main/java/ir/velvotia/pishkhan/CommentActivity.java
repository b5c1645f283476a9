package ir.velvotia.pishkhan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ir.velvotia.pishkhan.bug.BugReporter;

/**
 * Opens this app's page in the market app, where the user leaves a comment, and closes.
 */
public class CommentActivity extends Activity {

	private static String CLASSNAME = "CommentActivity";
	private static String ONCREATE = "oncreate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// With no app able to open market: links, startActivity throws; that is reported
			// instead of crashing, and finish below still runs either way.
			Intent market = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getPackageName()));
			startActivity(market);
		} catch (Exception e) {
			new BugReporter(getApplicationContext(), Verification.APPNAME).sendError(e,
					CLASSNAME, ONCREATE);
		}
		finish();
	}
}
