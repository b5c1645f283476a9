/*
 * Binds each song map to a list_row view that shows its title and artist, and gives each row's
 * image its own click handler. The handler reads the row from data at click time and opens a
 * confirmation dialog. That dialog's yes button sends the song code as an SMS body to 8989 through
 * sendSMS. The adapter keeps the list it was given and reads it for the count, the rows and the
 * clicks, so the activity installs a new adapter when the list changes. Exceptions are reported
 * through bugReporter with the static method tags.
 */
package ir.velvotia.pishkhan.mainservice.list;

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
	/**
	 * Static, so each new adapter overwrites it with the inflater of its own activity, and getView
	 * uses whichever was set last.
	 */
	private static LayoutInflater inflater = null;
	ImageView confirm;
	Dialog dialog;
	private BugReporter bugReporter;
	HashMap<String, String> song;
	Typeface fontBold;

	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	private TextView txt_code;
	private TextView txt_dialog;
	private TextView txt_extra;
	private String callstring;
	String[] code;
	
	private static String CLASSNAME = "LazyAdapter";
	private static String getView = "getView";
	private static String showCustomDialog = "showCustomDialog";
	private static String sendSMS = "sendSMS";

	public LazyAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
		bugReporter = new BugReporter(act.getApplicationContext(), Verification.APPNAME);
		fontBold = FontFace.getInstance(act).getYEKAN();
		activity = act;
		data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map; getView and the click handler read the map
		// from data directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates list_row only when no recycled view is given, then rebinds the title, the artist
	 * and a fresh image click listener, because a recycled view still holds the previous row's
	 * values and listener.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try{
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title); // title
		TextView artist = (TextView) vi.findViewById(R.id.artist); // artist
																	// name
		confirm = (ImageView) vi.findViewById(R.id.list_image); // confirm

		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);

		// Setting all values in listview 
		title.setTypeface(fontBold);
		title.setText(Farsi.Convert(song.get("title")));
		artist.setTypeface(fontBold);
		artist.setText(Farsi.Convert(song.get("artist")));
		// The listener captures position and reads data when clicked, so it acts on the row this
		// view is bound to at that moment.
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCustomDialog(data.get(position).get("songcode"), data
						.get(position).get("title"), data.get(position).get(
						"price"));
			}
		});
		}
		catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, getView);
			e.printStackTrace();
		}
		return vi;

	}

	/**
	 * Builds the same dialog as the activity's three-argument showCustomDialogF, on activity; for
	 * example, price "5" gives txt_extra = month_cost + "5" + is_toman before Farsi.Convert.
	 */
	protected void showCustomDialog(final String code, final String ava,String price) {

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
			txt_dialog.setText(Farsi.Convert(activity.getResources().getString(
					R.string.active_doing)));

			txt_code.setTypeface(fontBold);
			txt_code.setText(Farsi.Convert(ava
					+ activity.getResources().getString(R.string.with_code)
					+ code));

			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(activity.getResources().getString(
					R.string.month_cost) + price + activity.getResources().getString(R.string.is_toman)));

			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sendSMS(code, "8989");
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
	 * No sent or delivery intents are passed, so success is never reported back; exceptions go to
	 * bugReporter under the sendSMS tag.
	 */
	protected void sendSMS(String code, String phoneNumber) {
		try {

			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, sendSMS);
			e.printStackTrace();
		}
	}
}
