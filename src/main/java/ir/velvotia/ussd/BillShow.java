/*
 * Screen whose three buttons are each tied to a fixed USSD code. Tapping a button opens a
 * confirmation dialog that shows the code, and confirming dials it as a tel: URI through
 * ACTION_CALL. onCreate sets the fonts, labels and listeners. showCustomDialog builds the dialog,
 * and callUSSD encodes the code and starts the call. EasyTracker is started in onStart and stopped
 * in onStop.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Verification;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.google.analytics.tracking.android.EasyTracker;

public class BillShow extends Activity {
	private static String CLASSNAME = "BillShow";
	private static String ONCREATE = "oncreate";
	private static String showCustomDialog = "showCustomDialog";
	private static String callUSSD = "callUSSD";
	private BugReporter bugReporter;

	Typeface fontBold;
	/**
	 * Set by callUSSD from the code it receives and read when it builds the tel: URI.
	 */
	private String callstring;

	Dialog dialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls in the try block below.
		setContentView(R.layout.bill_layout);
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);

		try {
			fontBold = Farsi.GetFarsiFontBold(this);
			TextView title = (TextView) findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert("صورت حساب"));
			TextView title1 = (TextView) findViewById(R.id.txt_t1);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert("مشترکین دایمی همراه اول"));
			TextView title5 = (TextView) findViewById(R.id.txt_t5);
			title5.setTypeface(fontBold);
			title5.setText(Farsi.Convert("مشترکین اعتباری همراه اول"));
			Button t5 = (Button) findViewById(R.id.btn_t5);
			t5.setTypeface(fontBold);
			t5.setText(Farsi.Convert("دریافت موجودی"));
			Button btn2 = (Button) findViewById(R.id.txt_t2);
			btn2.setTypeface(fontBold);
			btn2.setText(Farsi.Convert("رویت قبض پایان دوره"));

			Button btn3 = (Button) findViewById(R.id.txt_t3);
			btn3.setTypeface(fontBold);
			btn3.setText(Farsi.Convert("رویت قبض میان دوره"));

			// Each listener passes a fixed code. The dialog shows it exactly as given, and
			// callUSSD encodes it only when dialing.
			btn2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomDialog("*111*111#");

				}
			});
			btn3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomDialog("*111*112#");

				}
			});
			t5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomDialog("*140*11#");

				}
			});

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}

	}

	/**
	 * Only Resources.NotFoundException is caught here, so other exceptions raised while building
	 * the dialog propagate to the click listener that called this method.
	 */
	protected void showCustomDialog(final String code) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			Button btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("انصراف"));
			Button btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("تایید"));
			TextView txt_dialog = (TextView) dialog
					.findViewById(R.id.txt_dialog);
			TextView txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.title_dialog)));
			txt_code.setText(code);
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// callUSSD starts the call activity before dismiss runs. dismiss acts on the
					// dialog field, which each call to showCustomDialog replaces.
					callUSSD(code);
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	protected void callUSSD(String code) {
		try { // the trailing "#" must be URL-encoded in the tel: URI
			if (code.startsWith("*") && code.endsWith("#")) {
				// Example: "*111*111#" becomes "*111*111" plus Uri.encode("#"), which is "%23", so
				// the URI is "tel:*111*111%23".
				callstring = code.substring(0, code.length() - 1);
				callstring += Uri.encode("#");
			}
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ callstring));
			// ACTION_CALL dials directly rather than opening the dialer. Any exception from
			// starting it, such as a SecurityException when call permission is not granted, is
			// reported and swallowed.
			startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so EasyTracker records the span during which this
		// screen is visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
