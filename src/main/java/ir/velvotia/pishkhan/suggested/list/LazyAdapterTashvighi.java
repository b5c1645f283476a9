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

/**
 * this class show seggested USSd services in the separated list item
 */

public class LazyAdapterTashvighi extends BaseAdapter {
	private static String CLASSNAME = "LazyAdapterTashvighi";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";
	private static String callUSSD = "callUSSD";
	private BugReporter bugReporter;	//bug reporter utility object

	private Activity activity;
	/**
	 * The inflater of this adapter's own host activity.
	 */
	private LayoutInflater inflater = null;
	private ArrayList<HashMap<String, String>> data;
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
	 * @param d list of data 
	 */
	public LazyAdapterTashvighi(Activity host, ArrayList<HashMap<String, String>> d) {
		bugReporter = new BugReporter(host.getApplicationContext(), Verification.APPNAME);//initialize bug reporter object 
		fontBold = FontFace.getInstance(host).getYEKAN();//set custom font
		activity = host;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * get number of data
	 */
	public int getCount() {
		// The row count equals the list size, so positions run from 0 to size-1 and index the list
		// directly.
		return data.size();
	}

	/**
	 * get current item
	 */
	public Object getItem(int position) {
		// Returns the position itself rather than the map, so callers get an Integer, not the row
		// data.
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

			// Only inflates when there is no recycled row, so every reused row must have its title
			// and click listener set again below.
			if (convertView == null)
				vi = inflater.inflate(R.layout.mains_list_row, null);
			TextView title = (TextView) vi.findViewById(R.id.title); // title
			TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
			confirm = (ImageView) vi.findViewById(R.id.list_image); // active
																	// image
	
			HashMap<String, String> mservice = new HashMap<String, String>();
			mservice = data.get(position);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(mservice.get("title")));//show title
			// The listener reads from data at click time using the captured position, so it shows
			// the code of the current entry at that position.
			confirm.setOnClickListener(new OnClickListener() { //show the confirmation dialog for this code
				@Override
				public void onClick(View arg0) {
					// Each row map needs a "ussdcode" key; if it is missing, null reaches the
					// dialog and the call.
					showCustomDialog(data.get(position).get("ussdcode"));
				}
			});
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getView);	//report the error
			e.printStackTrace();	
		}
		
		return vi;
	}

	/**
	 * show dialog with passed USSD code as parameter
	 * @param code ussd code for start active
	 */
	protected void showCustomDialog(String code) {

		try {
			// A new Dialog replaces the dialog field on each click, and the button listeners
			// dismiss whichever dialog that field holds at that moment.
			dialog = new Dialog(activity, android.R.style.Theme_Translucent);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);

			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(activity.getResources()
					.getString(R.string.cancel)));
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(activity.getResources()
					.getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog
					.setText(Farsi.Convert(activity.getResources()
							.getString(R.string.title_dialog)));
			txt_code.setText(code);
			btn_no_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});

			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					callUSSD(code);
					dialog.dismiss();

				}
			});

			dialog.show();
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	/**
	 * call passed as parameter ussd code
	 * @param code ussd code for active
	 */
	protected void callUSSD(String code) {
		String ussdcode = code;
		try {

			// Only codes that start with "*" and end with "#" get a trailing "#" encoded as "%23",
			// because a raw "#" in a tel: URI starts the fragment. For example, "*100#" becomes
			// "*100%23".
			if (ussdcode.startsWith("*") && ussdcode.endsWith("#")) {
				callstring = ussdcode.substring(0, ussdcode.length() - 1);
				callstring += Uri.encode("#");
			} else {
				callstring = ussdcode;
			}
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ callstring));
			// ACTION_CALL places the call without asking the user, so the host app must hold the
			// CALL_PHONE permission, otherwise startActivity throws and the error is reported.
			activity.startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		}
	}
}
