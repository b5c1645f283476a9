/*
 * Shows a list of string arrays as rows, one per SMS service, each with activate and deactivate
 * buttons that send a message straight away. Each array is read by index: 0 is the service name, 1
 * goes into the description, 2 is the destination number and 3 is the message body. getView sets
 * the button labels, the texts and both listeners on every bind. sendSMS's return value decides
 * whether the toast is shown.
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

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LazyAdapterDetailService extends BaseAdapter {
	private Activity activity;
	/**
	 * Each array needs at least four entries: getView reads indexes 0 and 1, and the button
	 * handlers read 2 and 3 when tapped.
	 */
	private List<String[]> data;
	private BugReporter bugReporter;
	Typeface fontBold;
	HashMap<String, String> song;
	private static LayoutInflater inflater = null;
	ImageView confirm;
	Dialog dialog;
	JSONObject mainJson;
	Button btn_close;
	private TextView txt_dialog;
	private TextView txt_code;
	private TextView txt_extra;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	String[] code;
	private String callstring;
	private static String CLASSNAME = "LazyAdapterDetailService";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";

	public LazyAdapterDetailService(Activity a, List<String[]> datalist) {
		bugReporter = new BugReporter(a.getApplicationContext(), Verification.APPNAME);
		fontBold = FontFace.getInstance(a).getYEKAN();
		activity = a;
		data = datalist;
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
				vi = inflater.inflate(R.layout.sms_service_detail, null);

			TextView title = (TextView) vi.findViewById(R.id.title); // title
			TextView description = (TextView) vi.findViewById(R.id.description);
			Button activebtn=(Button) vi.findViewById(R.id.active);
			activebtn.setText(Farsi.Convert(activity.getResources().getString(R.string.active)));
			activebtn.setTypeface(fontBold);
			Button deactivebtn=(Button) vi.findViewById(R.id.deactive);
			deactivebtn.setText(Farsi.Convert(activity.getResources().getString(R.string.deactive)));
			deactivebtn.setTypeface(fontBold);

			// Setting all values in listview
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(data.get(position)[0]));
			description.setTypeface(fontBold);
			// For example, name "A" and value "B" give activing_service_1, a space, A,
			// activing_service_2, a space, B, a space, then activing_service_3, all converted as
			// one string.
			description.setText(Farsi.Convert(activity.getResources().getString(R.string.activing_service_1) + " " +	data.get(position)[0] + 
					activity.getResources().getString(R.string.activing_service_2) + " " + data.get(position)[1] + " "+activity.getResources().getString(R.string.activing_service_3)));
			activebtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends field 3 as the body to field 2, with no confirmation dialog.
					// The toast is shown, for the long time, only once the text was handed to the SMS
					// manager.
					if (sendSMS(data.get(position)[3],data.get(position)[2]))
						Toast.makeText(activity,activity.getResources().getString(R.string.send_info_sms), Toast.LENGTH_LONG).show();

				}
			});
			deactivebtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deactivation sends the same body with "off" in front to the same number, so
					// a body of "12" becomes "off12".
					if (sendSMS("off"+data.get(position)[3],data.get(position)[2]))
						Toast.makeText(activity,activity.getResources().getString(R.string.send_info_sms), Toast.LENGTH_LONG).show();
				}
			});

		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,getView); 
			e.printStackTrace();
		}
		return vi;
	}
	/**
	 * Returns true once sendTextMessage returns without throwing, which means only that the text
	 * was handed to the SMS manager, not that it was delivered. Returns false after reporting the
	 * exception.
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
