/*
 * Shows a list of string maps as rows with a title. Tapping a row's image asks for confirmation,
 * then dials the row's USSD code as a phone call. getView reads "title" for display, and
 * "ussdcode" when the image is tapped, passing it to showCustomDialog, whose yes button hands the
 * code to callUSSD. callUSSD turns the code into a tel: URI and starts a call intent from the
 * activity. Failures are reported through the bug reporter with a class and method label.
 */
package ir.velvotia.pishkhan.suggested.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterNetTashvighi extends BaseAdapter {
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
	private static String CLASSNAME = "LazyAdapterNetTashvighi";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";
	private static String callUSSD = "callUSSD";

	
	public LazyAdapterNetTashvighi(Activity a, ArrayList<HashMap<String, String>> d) {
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
			// A recycled row is reused, and its title and click listener are set again so it shows
			// the current position.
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
			title.setText(Farsi.Convert(mservice.get("title")));
			confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The code is read by the captured position only when tapped, so it matches
					// the row as it is at that moment.
					showCustomDialog(data.get(position).get("ussdcode"));
				}
			});
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,getView); 
			e.printStackTrace();
		}
		return vi;
	}

	/**
	 * The code is shown as it is, without Farsi.Convert or the bold typeface that the dialog's
	 * other texts get.
	 */
	protected void showCustomDialog(final String code) {
		try{
			dialog = new Dialog(activity,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(activity.getResources().getString(R.string.cancel)));
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(activity.getResources().getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(activity.getResources().getString(R.string.title_dialog)));
			txt_code.setText(code);
	
			btn_no_dialog.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					dialog.dismiss();;
				}
			});
			btn_yes_dialog.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The dialog closes after callUSSD returns, and callUSSD catches its own
					// failures.
					callUSSD(code);
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch (Resources.NotFoundException e) {
			bugReporter.sendError(e,CLASSNAME,showCustomDialog); 
			e.printStackTrace();
		}
	}

	/**
	 * A null code throws on startsWith; the exception is caught and reported, and no intent is
	 * started.
	 */
	protected void callUSSD(String code) {
		String ussdNumber = code;
		try{
			// For example, "*141*1#" becomes "*141*1" followed by the encoded "%23", giving
			// tel:*141*1%23. A code such as "1234", or one without both markers, is used
			// unchanged.
			if (ussdNumber.startsWith("*") && ussdNumber.endsWith("#")) {
				// the trailing '#' must be URI-encoded for the tel: scheme
				callstring = ussdNumber.substring(0, ussdNumber.length() - 1);
				callstring += Uri.encode("#");
			} else {
				callstring = ussdNumber;
			}
	
			Intent i = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + callstring));
			// ACTION_CALL places the call directly and needs the call-phone permission. A
			// SecurityException or a missing handler is caught below and reported.
			activity.startActivity(i);
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,callUSSD); 
			e.printStackTrace();
		}
	}

}
