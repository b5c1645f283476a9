/*
 * Lists titles from a String array in list_row_sms rows. It also offers a confirmation dialog
 * that, when accepted, sends a given code by SMS to the fixed number 8989. getView binds only the
 * title's text and font. showCustomDialog builds a fresh Dialog on each call, fills it with the
 * item name, code and monthly price, and on confirm calls sendSMS and then dismisses. Errors in
 * each method are reported to BugReporter, tagged with the class name and the method name string.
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
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;

import ir.velvotia.ussd.R;
import ir.velvotia.pishkhan.Verification;

import java.util.HashMap;

public class LazyAdaptersmsService extends BaseAdapter {
	private static String CLASSNAME = "LazyAdaptersmsService";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";
	private static String callUSSD = "callUSSD";
	private BugReporter bugReporter;

	private Activity activity;
	private String[] data;
	/**
	 * Static and shared by all instances of this adapter; each constructor overwrites it with the
	 * inflater of its own activity.
	 */
	private static LayoutInflater inflater = null;
	Typeface fontBold;
	ImageView confirm;
	String[] code;
	HashMap<String, String> song;
	private String callstring;
	private TextView txt_dialog;
	private TextView txt_code;
	private TextView txt_extra;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	Dialog dialog;

	/**
	 * Position n shows titles[n]. The array is kept by reference, and its length is the row count.
	 */
	public LazyAdaptersmsService(Activity a, String[] titles) {
		bugReporter = new BugReporter(a.getApplicationContext(), Verification.APPNAME);
		fontBold = Farsi.GetFarsiFontBold(a);
		activity = a;
		data = titles;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {

			if (convertView == null)
				vi = inflater.inflate(R.layout.list_row_sms, null);

			TextView title = (TextView) vi.findViewById(R.id.title);
			TextView artist = (TextView) vi.findViewById(R.id.artist);
			// confirm is a field, so it holds only the image view of the most recently bound row.
			confirm = (ImageView) vi.findViewById(R.id.list_image);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(data[position]));
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getView);
			e.printStackTrace();
		}
		return vi;

	}

	protected void showCustomDialog(final String code, final String ava,
			String price) {
		try {
			// A new Dialog replaces the field on every call. The listeners below dismiss whichever
			// dialog the field holds at the moment of the click.
			dialog = new Dialog(activity, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list);

			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("انصراف"));

			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("تایید"));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert("شما در حال فعال سازی آوای انتظار"));
			txt_code.setTypeface(fontBold);
			// The code line is the item name, then a connecting phrase, then the code. Example:
			// ava "Song" with code "123" puts Song first and 123 last.
			txt_code.setText(Farsi.Convert(ava + " با کد " + code));
			txt_extra.setTypeface(fontBold);
			txt_extra
					.setText(Farsi.Convert("و با هزینه ماهیانه" + price + "تومان هستید"));
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The code is sent as the message body. Dismissal follows even when sending
					// failed, because sendSMS reports its own errors and returns nothing.
					sendSMS(code, "8989");
					dialog.dismiss();
				}
			});
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			// show runs last, so the dialog appears only after every view and listener is set. An
			// exception earlier in the method skips it entirely.
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	protected void sendSMS(String code, String phoneNumber) {

		try {
			SmsManager smsManager = SmsManager.getDefault();
			// The caller learns nothing about success. Exceptions from the hand-off are reported
			// and swallowed here.
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, sendSMS);
			e.printStackTrace();
		}

	}
}
