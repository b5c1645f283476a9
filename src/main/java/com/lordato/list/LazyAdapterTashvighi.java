/*
 * Backs a list whose rows each show a title, and turns a tap on a row's image into a confirmation
 * dialog that dials the row's USSD code. getView binds each position and installs a listener that
 * sends the row's "ussdcode" into showCustomDialog. Confirming there calls callUSSD, which encodes
 * a trailing "#" and starts an ACTION_CALL intent from the Activity.
 */
package com.lordato.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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

public class LazyAdapterTashvighi extends BaseAdapter {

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

	public LazyAdapterTashvighi(Activity a,
			ArrayList<HashMap<String, String>> d) {

		// One bold typeface is shared by every row and dialog; the list is kept by reference, so
		// the caller's later edits show up in getCount and in what a click reads.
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
		// A new row is inflated only when convertView is null; recycled rows have their title and
		// click listener set again below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.mains_list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
																	// name
		confirm = (ImageView) vi.findViewById(R.id.list_image);

		HashMap<String, String> mservice = new HashMap<String, String>();
		mservice = data.get(position);

		title.setTypeface(fontBold);
		title.setText(Farsi.Convert(mservice.get("title")));

		// Because the listener is replaced on every bind and reads the list only when clicked, a
		// recycled row always dials the code at its current position.
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomDialog(data.get(position).get(
						"ussdcode"));
			}
		});

		return vi;
	}

	// run dialog
	protected void showCustomDialog(final String code)

	{
		// Each click creates a new dialog held in the shared field that both button listeners
		// dismiss through; requestWindowFeature must run before setContentView.
		dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);

		dialog.setContentView(R.layout.dialog);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));

		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));

		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_code = (TextView) dialog.findViewById(R.id.txt_code);

		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(activity.getResources().getString(
				R.string.title_dialog)));
		// The code appears raw, without typeface or Farsi.Convert, so what the user confirms
		// matches what callUSSD receives.
		txt_code.setText(code);

		// click button
		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btn_yes_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialling starts before the dialog is dismissed.
				callUSSD(code);
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	// call USSD
	protected void callUSSD(String code) {

		String ussd = code;

		// Inside a tel: URI an unencoded "#" starts the fragment and would drop out of the number,
		// so a code that starts with "*" and ends with "#" has that last "#" replaced with its
		// encoded form. Example: "*555*1#" becomes "*555*1" plus "%23", so the URI is
		// "tel:*555*1%23". All other codes are passed through unchanged.
		if (ussd.startsWith("*") && ussd.endsWith("#")) {
			callstring = ussd.substring(0, ussd.length() - 1);
			callstring = callstring + Uri.encode("#");
		} else {
			callstring = ussd;
		}

		// ACTION_CALL places the call directly and requires the CALL_PHONE permission, without
		// which a SecurityException is thrown; launching from the Activity keeps it in the app's
		// task.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ callstring));
		activity.startActivity(intent);

	}

}
