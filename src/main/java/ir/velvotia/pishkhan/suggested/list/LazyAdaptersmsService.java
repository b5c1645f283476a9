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

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import java.util.HashMap;

/**
* this class show suggested SMS services in the separated list item
*/
public class LazyAdaptersmsService extends BaseAdapter {
	private static String CLASSNAME = "LazyAdaptersmsService";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";
	private static String callUSSD = "callUSSD";
	private BugReporter bugReporter;	//bug reporter utility objct

	private Activity activity;
	private static LayoutInflater inflater = null;
	private String[] data;
	HashMap<String, String> song;
	ImageView confirm;
	String[] code;
	Typeface fontBold;
	Dialog dialog;
	private TextView txt_dialog, txt_code, txt_extra;
	private Button btn_no_dialog, btn_yes_dialog;
	private String callstring;

	/**
	* construct an object with current ('this') context and a list of data 
	* @param host context of host activity
	* @param s list of data 
	*/
	public LazyAdaptersmsService(Activity host, String[] s) {
		bugReporter = new BugReporter(host.getApplicationContext(), Verification.APPNAME);//initialize bug reporter object 
		fontBold = FontFace.getInstance(host).getYEKAN();//set custom font
		activity = host;
		data = s;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	* get number of data
	*/
	public int getCount() {
		// The count comes from the array length; a null array throws here, outside any try block.
		return data.length;
	}

	/**
	* get current item
	*/
	public Object getItem(int position) {
		return position;
	}

	/**
	* get id for each data 
	*/
	public long getItemId(int position) {
		return position;
	}

	/**
	* get view pager those some elements in it for separating USSD servicse
	*/
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		try {

			if (convertView == null)
				vi = inflater.inflate(R.layout.list_row_sms, null);
			TextView title = (TextView) vi.findViewById(R.id.title); // title
			TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
			confirm = (ImageView) vi.findViewById(R.id.list_image); // active
																	// image
			
			
			title.setTypeface(fontBold);
			// Rows show only the array strings, and no click listener is attached, so
			// showCustomDialog is not reached from this list.
			title.setText(Farsi.Convert(data[position]));

			
			
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getView);	//report the error
			e.printStackTrace();	
		}

		return vi;
	}

	/**
	* show dialog with passed code as parameter
	* @param code code for start active
	* @param ava service name shown in the dialog
	* @param price monthly cost in toman
	*/
	protected void showCustomDialog(final String code, final String ava,
			String price) {
		try {
			dialog = new Dialog(activity, android.R.style.Theme_Translucent);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list);

			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);

			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(activity.getResources()
					.getString(R.string.cancel)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(activity.getResources()
					.getString(R.string.ok)));

			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);

			txt_dialog.setTypeface(fontBold);
			txt_dialog
					.setText(Farsi.Convert(activity.getResources()
							.getString(R.string.active_doing)));

			txt_code.setTypeface(fontBold);
			// The text is the service name, then the with_code string, then the code, all passed
			// through Farsi.Convert together; a null ava or code shows as "null".
			txt_code.setText(Farsi.Convert(ava
					+ activity.getResources().getString(R.string.with_code)
					+ code));

			txt_extra.setTypeface(fontBold);
			// The price is placed between the month_cost and is_toman strings, so it should
			// already be formatted for display.
			txt_extra.setText(Farsi.Convert(activity.getResources().getString(
					R.string.month_cost)
					+ price
					+ activity.getResources().getString(R.string.is_toman)));

			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The code is the message text, and it is always sent to 8989.
					sendSMS(code, "8989");
					// The dialog is dismissed even if sending failed, since sendSMS only reports
					// the error.
					dialog.dismiss();

				}
			});

			btn_no_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});

			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	/**
	* send sms with passed arguments
	* @param smstxt message text
	* @param phonenumber destination number
	*/
	protected void sendSMS(String smstxt, String phonenumber) {
		try {

			// Sending needs the SEND_SMS permission; without it the exception is reported and
			// nothing is sent.
			SmsManager smsmanager = SmsManager.getDefault();

			// No sent or delivery intents are passed, so no delivery result is received.
			smsmanager.sendTextMessage(phonenumber, null, smstxt, null, null);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, sendSMS);
			e.printStackTrace();
		}

	}
}
