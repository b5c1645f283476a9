/*
 * Binds each String[] row of a service list to a row view with a title, a per-message price
 * sentence and two buttons that send an SMS straight from the device. Each row array is read by
 * index: 0 is the title, 1 the price, 2 the destination number and 3 the command text. getView
 * gives both buttons a listener that calls sendSMS with the same number, and the deactivate button
 * prefixes the command with "off". Exceptions in getView and sendSMS are passed to BugReporter
 * along with the class name and method name strings held in the static fields.
 */
package com.lordato.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;

import ir.velvotia.ussd.R;
import ir.velvotia.pishkhan.Verification;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LazyAdapterDetailService extends BaseAdapter {
	private static String CLASSNAME = "LazyAdapterDetailService";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";
	private BugReporter bugReporter;

	private Activity activity;
	private List<String[]> data;
	/**
	 * Static, so it is shared by every instance of this adapter; each constructor call replaces it
	 * with the inflater of the most recent activity.
	 */
	private static LayoutInflater inflater = null;
	Typeface fontBold;
	JSONObject mainJson;
	ImageView confirm;
	String[] code;
	HashMap<String, String> song;
	private String callstring;
	Button btn_close;
	private TextView txt_dialog;
	private TextView txt_code;
	private TextView txt_extra;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	Dialog dialog;

	/**
	 * The list is kept by reference, so getCount and getView read whatever the caller's list holds
	 * at the time they run.
	 */
	public LazyAdapterDetailService(Activity a, List<String[]> list) {
		bugReporter = new BugReporter(a.getApplicationContext(), Verification.APPNAME);
		fontBold = Farsi.GetFarsiFontBold(a);
		activity = a;
		data = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself rather than the row array; getItemId does the same.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {

			// A recycled convertView is reused as it is, and only a fresh row inflates
			// sms_service_detail. Both paths then reset the labels, fonts and listeners, so no
			// text or listener from a previous row survives.
			if (convertView == null)
				vi = inflater.inflate(R.layout.sms_service_detail, null);

			TextView title = (TextView) vi.findViewById(R.id.title);
			TextView description = (TextView) vi.findViewById(R.id.description);
			Button activebtn = (Button) vi.findViewById(R.id.active);
			activebtn.setText(Farsi.Convert("فعالسازی"));
			activebtn.setTypeface(fontBold);

			Button deactivebtn = (Button) vi.findViewById(R.id.deactive);
			deactivebtn.setText(Farsi.Convert("غیرفعالسازی"));
			deactivebtn.setTypeface(fontBold);

			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(data.get(position)[0]));

			description.setTypeface(fontBold);
			// The sentence is built from the title at index 0 and the price at index 1, and then
			// passed through Farsi.Convert as a whole.
			description.setText(Farsi
					.Convert(" شما در حال فعالسازی سرویس پیامکی "
							+ data.get(position)[0]
							+ "هستید.به ازای هر پیامک  "
							+ data.get(position)[1] + " تومان "));

			// position is final, so each listener captures its own row. Because rows are recycled,
			// the listeners are set again on every bind instead of only when the row is inflated.
			activebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the code from index 3 to the number at index 2.
					// The toast appears only if sendSMS handed the message over.
					if (sendSMS(data.get(position)[3], data.get(position)[2]))
						Toast.makeText(
								activity,
								"اطلاعات شما ارسال شد - از طریق پیامک مطلع می شوید",
								Toast.LENGTH_LONG).show();
				}
			});

			deactivebtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: for a row whose index 3 is "A1", this sends "offA1" to the same
					// index-2 number that activation uses.
					if (sendSMS("off" + data.get(position)[3],
							data.get(position)[2]))
						Toast.makeText(
								activity,
								"اطلاعات شما ارسال شد - از طریق پیامک مطلع می شوید",
								Toast.LENGTH_LONG).show();
				}
			});

		} catch (Exception e) {
			// The exception is reported and swallowed, so the view is returned in whatever state
			// binding had reached.
			bugReporter.sendError(e, CLASSNAME, getView);
			e.printStackTrace();
		}
		return vi;

	}

	/**
	 * No delivery or sent intents are passed, so the outcome is never reported back; failures at
	 * hand-off are logged through the bug reporter and give false.
	 */
	protected boolean sendSMS(String code, String phoneNumber) {

		try {
			SmsManager smsManager = SmsManager.getDefault();
			// The null second argument leaves the service centre to the platform default. A true
			// result only means that this call did not throw.
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);
			return true;
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, sendSMS);
			e.printStackTrace();
			return false;
		}

	}
}
