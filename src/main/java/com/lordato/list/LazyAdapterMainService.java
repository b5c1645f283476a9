/*
 * Backs a list of services whose rows show a service name, and turns a tap on a row's image into a
 * dialog offering to switch that service on or off by SMS. getView binds each position and
 * installs a listener that passes the row's "description", "teltosms", "activaton" and
 * "deactivation" values to showCustomDialogF. In that dialog the yes button sends the activation
 * code and the no button sends the deactivation code, both to the number from "teltosms", while a
 * third button only closes it. All sending goes through sendSMS.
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
import android.widget.Toast;

import ir.velvotia.pishkhan.farsi.support.Farsi;

import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterMainService extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private static LayoutInflater inflater = null;
	HashMap<String, String> song;
	String[] code;
	Dialog dialog;
	private Button btn_no_dialog, btn_yes_dialog;
	private TextView  txt_dialog;
	private TextView txt_code;
	private TextView txt_extra;

	private String callstring;
	Button btn_close;
	Typeface fontBold;
	ImageView confirm;

	/**
	 * The typeface is loaded once and shared by every row and dialog; the list is held by
	 * reference, so later changes by the caller affect getCount and what a click reads.
	 */
	public LazyAdapterMainService(Activity a, ArrayList<HashMap<String, String>> d) {
		
		
		fontBold=Farsi.GetFarsiFontBold(a);
		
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
		// Only a null convertView inflates a new row; a recycled row keeps its layout and gets its
		// title and listener set again below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.mains_list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		TextView artist = (TextView) vi.findViewById(R.id.artist); // artist name
		confirm=(ImageView)vi.findViewById(R.id.list_image);
		
		HashMap<String, String> mservice = new HashMap<String, String>();
		mservice = data.get(position);
		
		title.setTypeface(fontBold);
		// Only the service name is written; the artist view is looked up but never given text by
		// this adapter.
		title.setText(Farsi.Convert(mservice
				.get("nameService")));

		
		// Values are read from the list when the image is clicked, not when the row is bound, and
		// the listener is reset on every bind so a recycled row always refers to its current
		// position. The key names are used exactly as the data map spells them.
		confirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCustomDialogF(
						data.get(position).get("description"),
						data.get(position).get("teltosms"),
						data.get(position).get("activaton"),
						data.get(position).get("deactivation"));
			}
		});
		
		
		return vi;
	}

	
	// run dialog main service
	protected void showCustomDialogF(String description, final String teltosmsm,
			final String activeCode, final String deactiveCode)


	{
		// A new dialog is built per click and stored in the shared field that all three button
		// listeners dismiss through. requestWindowFeature has to precede setContentView, which has
		// to precede the findViewById lookups.
		dialog = new Dialog(activity,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);

		dialog.setContentView(R.layout.dialog_list_new);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_close = (Button) dialog.findViewById(R.id.btn_close);
		
		// Closing sends nothing, unlike the no button, which also sends the deactivation code.
		btn_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});

		
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("غیرفعال کردن"));
		
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("فعال کردن "));
		
		
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		
	    
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(description));

		// click button
		btn_yes_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Activation sends activeCode as the body to the number from "teltosms", then
				// shows a long toast; the toast only means the message was handed to SmsManager,
				// since no delivery callback exists.
				sendSMS(activeCode, teltosmsm);
				Toast t = Toast.makeText(activity, "اطلاعات شما ارسال شد - از طریق پیامک مطلع می شوید",Toast.LENGTH_LONG);
				t.show();
				dialog.dismiss();

			}
		});

		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deactivation goes to the same number as activation but shows no toast before the
				// dialog closes.
				sendSMS(deactiveCode, teltosmsm);
				dialog.dismiss();
			}
		});

		dialog.show();

		
	}

	// send SMS
	protected void sendSMS(String code, String phoneNumber) {
		// Null service centre means the default one; null sent and delivery intents leave no way
		// to learn the outcome. SEND_SMS permission is required, otherwise a SecurityException is
		// thrown.
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, code, null, null);
	}
	
	
	
}
