/*
 * Shows a list of string maps as rows with a service name. Tapping a row's image opens a dialog
 * with the service description and activate, deactivate and close buttons. The click handler reads
 * "description", "teltosms", "activaton" and "deactivation" from the row when tapped and passes
 * them to showCustomDialogF. Activate and deactivate each send their own code as an SMS to the
 * same "teltosms" number and then close the dialog; close only dismisses it. Errors are caught,
 * reported with a class and method label, and not rethrown.
 */
package ir.velvotia.pishkhan.suggested.list;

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

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterMainService extends BaseAdapter {
	private Activity activity;
	/**
	 * Rows are keyed maps, so a missing key gives null, and that null is what reaches the dialog
	 * text or sendSMS.
	 */
	private ArrayList<HashMap<String, String>> data;
	private BugReporter bugReporter;
	Typeface fontBold;
	HashMap<String, String> song;
	private static LayoutInflater inflater = null;
	ImageView confirm;
	Dialog dialog;
	Button btn_close;
	private TextView txt_dialog;
	private TextView txt_code;
	private TextView txt_extra;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	String[] code;
	private String callstring;
	private static String CLASSNAME = "LazyAdapterMainService";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";

	
	public LazyAdapterMainService(Activity a, ArrayList<HashMap<String, String>> d) {
		bugReporter = new BugReporter(a.getApplicationContext(), Verification.APPNAME);
		fontBold = FontFace.getInstance(a).getYEKAN();
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try{
			if (convertView == null)
				vi = inflater.inflate(R.layout.mains_list_row, null);

			TextView title = (TextView) vi.findViewById(R.id.title); // title
			TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
																		// name
			confirm = (ImageView) vi.findViewById(R.id.list_image);

			HashMap<String, String> mservice = new HashMap<String, String>();
			mservice = data.get(position);

			// Setting all values in listview
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(mservice.get("nameService")));
			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// All four values are read by the captured position only when tapped, so the
					// dialog reflects the row as it is at that moment.
					showCustomDialogF(data.get(position).get("description"),data.get(position).get("teltosms"), data.get(position).get("activaton"), data.get(position).get("deactivation"));
				}
			});
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,getView); 
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * btn_yes is labelled with active_verb and sends activeCode; btn_no is labelled with
	 * deactive_verb and sends deactiveCode. Both send to teltosmsm. The close button, or the back
	 * key since the dialog is cancelable, closes it without sending anything.
	 */
	protected void showCustomDialogF(String desc, final String teltosmsm, final String activeCode, final String deactiveCode) {
		try{
			dialog = new Dialog(activity,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list_new);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_close = (Button) dialog.findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			//SET FONT
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(activity.getResources().getString(R.string.deactive_verb)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(activity.getResources().getString(R.string.active_verb)));
	
	
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			//SET FONT
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(desc));
	
			btn_yes_dialog.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Only activation shows the toast, once the text was handed to the SMS manager;
					// deactivation sends silently.
					if (sendSMS(activeCode,teltosmsm))
						Toast.makeText(activity,activity.getResources().getString(R.string.send_info_sms), Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			});
			btn_no_dialog.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// sendSMS never throws, so the dialog always closes. Its result is not used
					// here, so deactivation shows no toast.
					sendSMS(deactiveCode,teltosmsm);
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,showCustomDialog); 
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when sendTextMessage returns without throwing. Both intents are null, so
	 * sending status and delivery are not tracked.
	 */
	protected boolean sendSMS(String code, String phoneNumber) {
		try{
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);
			return true;
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,sendSMS); 
			e.printStackTrace();
			return false;
		}
	}
}
