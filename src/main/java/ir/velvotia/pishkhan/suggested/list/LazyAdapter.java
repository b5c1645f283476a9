/*
 * Shows a list of string maps as rows with a title and an artist line. Tapping a row's image opens
 * a confirmation dialog, and on approval the row's code is sent as an SMS. getView reads "title"
 * and "artist" for display. The click handler reads "songcode", "title" and "price" when tapped
 * and passes them to showCustomDialog, whose yes button calls sendSMS. Each step catches its own
 * exceptions, reports them through the bug reporter with a class and method label, and carries on.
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

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private BugReporter bugReporter;
	Typeface fontBold;
	HashMap<String, String> song;
	private static LayoutInflater inflater = null;
	ImageView confirm;
	Dialog dialog;
	private TextView txt_dialog;
	private TextView txt_code;
	private TextView txt_extra;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	String[] code;
	private String callstring;
	/**
	 * Labels passed to the bug reporter so a caught error names this class and the method it came
	 * from.
	 */
	private static String CLASSNAME = "LazyAdapter";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";

	/**
	 * The bold typeface is loaded once here and reused by every row and dialog. The list is kept
	 * by reference, so the caller's later changes to it are seen by getCount and getView.
	 */
	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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

	/**
	 * Returns the position itself, not the row map, so a caller that needs the row must index
	 * data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try{
			// A recycled row is reused as it is, and its texts and click listener are set again
			// below so it does not keep the previous row's values.
			if (convertView == null)
				vi = inflater.inflate(R.layout.list_row_new, null);

			TextView title = (TextView) vi.findViewById(R.id.title); // title
			TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
																		// name
			confirm = (ImageView) vi.findViewById(R.id.list_image);

			HashMap<String, String> song = new HashMap<String, String>();
			song = data.get(position);

			// Setting all values in listview
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(song.get("title")));
			artist.setTypeface(fontBold);
			artist.setText(Farsi.Convert(song.get("artist")));
			// The listener looks up the row by the captured position only when tapped, so it
			// reflects the list as it is at that moment.
			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomDialog(data.get(position).get("songcode"),data.get(position).get("title"),data.get(position).get("price"));
				}
			});
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,getView); 
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * Builds a new full-screen translucent dialog on each call, with ava as the row title. For
	 * example, code "123", title "X" and price "500" give a code line of X, the with_code text,
	 * then 123. They also give an extra line of the month_cost text, 500, then the is_toman text,
	 * each passed through Farsi.Convert.
	 */
	protected void showCustomDialog(final String code, String ava, String price) {
		try{
			dialog = new Dialog(activity,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			
			//SET FONT
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(activity.getResources().getString(R.string.cancel)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(activity.getResources().getString(R.string.ok)));
	
	
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			
			//SET FONT
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert((activity.getResources().getString(R.string.active_doing))));
			txt_code.setTypeface(fontBold);
			txt_code.setText(Farsi.Convert(ava+activity.getResources().getString(R.string.with_code)+code));
			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(activity.getResources().getString(R.string.month_cost) + price+
					activity.getResources().getString(R.string.is_toman)));
	
			btn_yes_dialog.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// sendSMS catches its own errors, so the dialog closes whether or not the
					// message was handed off.
					sendSMS(code,"8989");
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
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,showCustomDialog); 
			e.printStackTrace();
		}
	}

	/**
	 * Sends code as the body to phoneNumber with no sent or delivery intents, so the outcome is
	 * not reported back.
	 */
	protected void sendSMS(String code, String phoneNumber) {
		try{
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,sendSMS); 
			e.printStackTrace();
		}
	}
}
