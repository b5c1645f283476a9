/*
 * Backs a list whose rows each show a title and an artist from a map of strings, and turns a tap
 * on a row's image into a confirmation dialog that can send one SMS. getView binds a position to
 * its map and installs a click listener. That listener passes the row's "songcode", "title" and
 * "price" values to showCustomDialog, whose confirm button passes the code to sendSMS as the
 * message body. The Activity, the list and the bold typeface are fixed at construction and shared
 * by every row and dialog.
 */
package com.lordato.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;

import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	private static LayoutInflater inflater = null;
	HashMap<String, String> song;
	String[] code;
	Dialog dialog;
	private Button btn_no_dialog, btn_yes_dialog;
	private TextView txt_code, txt_dialog, txt_extra;
	private String callstring;
	Typeface fontBold;
	ImageView confirm;

	/**
	 * The bold typeface is read once here, so every row and dialog reuses the same Typeface
	 * object. The list is kept by reference, so changes the caller makes to it show up in getCount
	 * and in later clicks.
	 */
	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {

		fontBold = Farsi.GetFarsiFontBold(a);

		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

		return data.size();

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// Only a null convertView inflates a new row; a recycled row is reused, and both texts and
		// the listener are set again below, so nothing from its earlier position stays visible.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
																	// name
		confirm = (ImageView) vi.findViewById(R.id.list_image);

		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);

		title.setTypeface(fontBold);
		title.setText(Farsi.Convert(song.get("title")));

		artist.setTypeface(fontBold);
		artist.setText(Farsi.Convert(song.get("artist")));

		// The listener is replaced on every bind, so a recycled row's image opens the dialog for
		// its current position. It reads the list at click time, not bind time, so if the list
		// changed in between, the values come from whatever map now sits at that index.
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomDialog(data.get(position).get("songcode"),
						data.get(position).get("title"),
						data.get(position).get("price"));
			}
		});

		return vi;
	}

	// run dialog service
	protected void showCustomDialog(final String code, String title,
			String extra) {
		// Each call builds a new dialog and stores it in the shared field; the button listeners
		// dismiss through that field, so they close the most recently created dialog.
		// requestWindowFeature must run before setContentView, and setContentView before the
		// findViewById calls, or the lookups find nothing.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_list);

		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		// set font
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
		// Title and code are joined by a fixed phrase, and the price sits between two fixed
		// phrases on the next line; string concatenation turns a null title, code or price into
		// the word null before Farsi.Convert sees it.
		txt_code.setText(Farsi.Convert(title + " با کد " + code));
		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert("و با هزینه ماهیانه" + extra + "تومان هستید"));

		// click button
		btn_yes_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row's code becomes the message text sent to the fixed number; the dialog
				// closes as soon as the send is handed to SmsManager, without waiting for any
				// result.
				sendSMS(code, "8989");
				dialog.dismiss();

			}
		});

		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	// send SMS
	protected void sendSMS(String code, String phoneNumber) {
		// A null service centre uses the default one, and null sent and delivery intents mean no
		// callback reports success or failure. The call needs the SEND_SMS permission, and without
		// it the platform throws a SecurityException.
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, code, null, null);
	}
}
