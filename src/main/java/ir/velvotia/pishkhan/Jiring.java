/*
 * Shows a full-screen confirm dialog for MainActivity.JIRING_CODE as soon as the screen is
 * created. Yes dials that code as a call and no does not, and both dismiss the dialog and finish
 * the activity. Errors while building the dialog or starting the call go to the bug reporter,
 * tagged with this class and the failing method's name, and are printed. Analytics are told when
 * the screen starts and stops.
 */
package ir.velvotia.pishkhan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

/**
 * Asks to dial the Jiring code; yes dials it, no closes the screen.
 */
public class Jiring extends Activity {

	/**
	 * These strings tag bug reports; the two method tags name the methods whose catch blocks pass
	 * them.
	 */
	private static String CLASSNAME = "Jiring";
	private static String showCustomDialog = "showCustomDialog";
	private static String callUSSD = "callUSSD";
	private BugReporter bugReporter;
	/**
	 * Kept in a field so that both click listeners dismiss the same dialog.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the dialog is built, because the catch blocks of both methods report
		// through it.
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);
		showCustomDialog(MainActivity.JIRING_CODE);
	}

	protected void showCustomDialog(final String code) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);

			Button btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			Button btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			TextView txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			TextView txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
			txt_code.setText(code);
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The call is started before finish, while the activity can still start it.
					callUSSD(code);
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	protected void callUSSD(String scode) {
		try {
			// The code's last character is replaced by an encoded '#', so "*123#" goes out as
			// tel:*123%23. Left unencoded, '#' would begin a URI fragment. An empty code makes
			// substring throw, and that error is reported.
			String callstring = scode.substring(0, scode.length() - 1) + Uri.encode("#");
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callstring));
			startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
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
