/*
 * Shows a list of packages read from XML, each with an id, a title and a USSD code, and dials the
 * code the user picks once they confirm it in a dialog. onCreate takes the XML text from a bundled
 * asset on the first run and from the "TEXTNET" preferences on later runs. It writes that text
 * back under "XML", turns each itemUssd element into a map and binds the maps to an adapter. The
 * update button, when a WiFi or mobile network is connected, starts RefreshClass, which downloads
 * XML from the intent's url off the UI thread, stores it and rebinds the list. MSList is shared by
 * the adapter and the item click listener, and many methods catch exceptions and pass them to
 * BugReporter with the class and method names.
 */
package ir.velvotia.pishkhan.suggested.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.pishkhan.AboutUsActivity;
import ir.velvotia.pishkhan.CommentActivity;
import ir.velvotia.pishkhan.Utils;
import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Expects the starting intent to carry the extras title, url and xmlName: xmlName names the asset
 * read on the first run and url is the source for updates.
 */
public class CustomizedListViewNetPack extends Activity {
	// All static variables
	static final String KEY_TITLE = "title";
	/**
	 * Tag name of each list entry element in the XML; every such element becomes one row.
	 */
	static final String KEY_SMS_PACK = "itemUssd";
	/**
	 * These keys serve twice: as child element names handed to parser.getValue and as the map keys
	 * under which each row keeps its values.
	 */
	static final String KEY_USSDCODE = "ussdcode";
	static final String KEY_ID = "id";
	/**
	 * Holds the dial string built by callUSSD; in the shown code it is read only inside that call.
	 */
	private String callstring;
	// Activity Name
	private static String CLASSNAME = "CustomizedListViewNetPack";
	// Method Name
	private static String ONCREATE = "oncreate", showCustomDialogUssdRun = "showCustomDialogUssdRun",
			showCustomDialogF = "showCustomDialogF", showCustomDialog = "showCustomDialog",
			isConnected = "isConnected", onCreateOptionsMenu = "onCreateOptionsMenu",
			onOptionsItemSelected = "onOptionsItemSelected", showCustomDialogWifi = "showCustomDialogWifi",
			callUSSD = "callUSSD";
	/**
	 * Created before the try block in onCreate, so that the catch there and the catches in later
	 * methods can report through it.
	 */
	private BugReporter bugReporter;
	/**
	 * The "TEXTNET" store keeps the current list XML as text under the key "XML", and the next
	 * launch reads it back.
	 */
	public SharedPreferences netPacksXmlPreferences;
	SharedPreferences.Editor et_1;
	// Dialog
	private TextView txt_dialog, txt_code, txt_extra;
	private Button btn_no_dialog, btn_yes_dialog;
	/**
	 * Shared by the confirm, SMS and WiFi dialogs; each of those methods assigns a new Dialog
	 * here, and their button listeners read this field at click time.
	 */
	Dialog dialog;
	/**
	 * Kept apart from dialog, so the update result dialog does not replace whatever dialog holds.
	 */
	Dialog dialogF;
	/**
	 * Set in onCreate before any dialog method reads it.
	 */
	Typeface fontBold;
	// LisT View
	XMLParser parser;
	ListView list;
	LazyAdapterNetTashvighi adapter;
	// url for download xml list
	String URL, xmlName;
	/**
	 * Latest XML text, set in onCreate and overwritten by RefreshClass when it downloads.
	 */
	private String xml;
	Document doc;
	/**
	 * Rows for the list; RefreshClass replaces the whole list, never single entries.
	 */
	private ArrayList<HashMap<String, String>> MSList;
	private SharedPreferences.Editor netPacksXmlEditor;
	// Check if this is first Time run
	SharedPreferences netPref = null;
	/**
	 * Set only on API levels above 10, when the device has no permanent menu key or the check
	 * throws NoSuchMethodError.
	 */
	private Compat mCompat;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);
		try {
			// On API levels above 9 this relaxes the main thread policy, so disk or network work
			// there is not flagged.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			if (Build.VERSION.SDK_INT > 10) {
				try {
					// setTheme runs before setContentView so that the chosen theme applies to the
					// layout inflated next.
					if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						mCompat = Utils.createCompat();
					}
				} catch (NoSuchMethodError e) {
					mCompat = Utils.createCompat();
				}
			}
			setContentView(R.layout.mainservice_list);
			// get stated intent
			Intent in = getIntent();
			// get title of list
			String title = in.getStringExtra(KEY_TITLE);

			// getStringExtra returns null when the extra is absent, and that null is then passed
			// on to the parser.
			URL = in.getStringExtra("url");
			xmlName = in.getStringExtra("xmlName");
			// show "i" image
			ImageView info = (ImageView) findViewById(R.id.image_info);
			info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent aboutus = new Intent(CustomizedListViewNetPack.this, AboutUsActivity.class);
					startActivity(aboutus);
				}
			});
			// get font
			fontBold = Farsi.GetFarsiFontBold(this);
			// The "netpack" store holds only the first-run flag.
			netPref = getSharedPreferences("netpack", Context.MODE_PRIVATE);
			list = (ListView) findViewById(R.id.list);
			netPacksXmlPreferences = getSharedPreferences("TEXTNET", MODE_PRIVATE);
			netPacksXmlEditor = netPacksXmlPreferences.edit();
			// Assets Manger get XML list
			AssetManager assetManager = getAssets();
			// create array list for list items
			MSList = new ArrayList<HashMap<String, String>>();
			parser = new XMLParser(getApplicationContext());
			// first run reads the bundled XML, later runs reuse the stored one
			if (netPref.getBoolean("firstrun", true)) {
				xml = parser.getXmlFromAssets(assetManager, xmlName);
				// The flag is cleared right after the asset is read, so later launches skip the
				// asset and use the stored text instead.
				netPref.edit().putBoolean("firstrun", false).commit();
			} else {
				// If "XML" was never stored, the fallback is the field xml, which is still null on
				// a new activity.
				xml = getSharedPreferences("TEXTNET", MODE_PRIVATE).getString("XML", xml);
			}
			// Writing the text back means the "XML" entry always holds the text parsed below,
			// whichever source it came from.
			netPacksXmlEditor.putString("XML", xml);
			netPacksXmlEditor.commit();
			Document doc = parser.getDomElement(getSharedPreferences("TEXTNET", MODE_PRIVATE).getString("XML", xml));
			// getElementsByTagName returns matches in document order, so rows appear in the same
			// order as in the XML.
			NodeList nl = doc.getElementsByTagName(KEY_SMS_PACK);
			for (int i = 0; i < nl.getLength(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_USSDCODE, parser.getValue(e, KEY_USSDCODE));
				MSList.add(map);

			}
			// bind list items to the adapter
			adapter = new LazyAdapterNetTashvighi(this, MSList);
			list.setAdapter(adapter);
			// on item click show the dialog to run its USSD code
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// position indexes MSList directly; this works because the adapter was built
					// on the same list in the same order.
					String code = MSList.get(position).get(KEY_USSDCODE);
					showCustomDialogUssdRun(code);
				}
			});
			// set title for list title & font and change language
			TextView txt_title = (TextView) findViewById(R.id.txt_title);
			txt_title.setTypeface(fontBold);
			txt_title.setText(Farsi.Convert(title));
			// put update button
			Button btn_Bupdate = (Button) findViewById(R.id.btn_update);
			btn_Bupdate.setTypeface(fontBold);
			btn_Bupdate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Check if network is connected
					if (!isConnected()) {
						showCustomDialogWifi();

					} else {
						// update XML List
						if (isConnected()) {
							// Each click creates a new RefreshClass, because an AsyncTask instance
							// can be executed only once.
							RefreshClass refreshClass = new RefreshClass();
							refreshClass.execute();
						}

					}
				}
			});

		} catch (Exception e) {
			// An exception here stops the setup wherever it happened, so the screen can be left
			// partly built; it is reported rather than rethrown.
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
	}

	// show alert dialog to confirm running a USSD code
	protected void showCustomDialogUssdRun(final String code) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
			// The code is shown as given, without the Farsi.Convert call that the labels above go
			// through.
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
					// The code is dialed before the dialog is dismissed; if callUSSD fails it
					// reports the error itself, and the dismiss still runs.
					callUSSD(code);
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogUssdRun);
			e.printStackTrace();
		}
	}

	// call USSD code, encoding the trailing '#'
	protected void callUSSD(String code) {
		try {
			// In a tel URI a bare '#' would begin the fragment, so the trailing one is
			// percent-encoded. For example, "*141*1#" becomes "*141*1" plus "%23", giving
			// "tel:*141*1%23". Only the last '#' is encoded, and any code that does not both start
			// with '*' and end with '#' passes through unchanged.
			if (code.startsWith("*") && code.endsWith("#")) {

				callstring = code.substring(0, code.length() - 1);

				callstring = callstring + Uri.encode("#");
			} else {
				callstring = code;
			}
			// ACTION_CALL places the call without showing the dialer first. It needs the call
			// permission, and if it fails, for example with a SecurityException, the catch below
			// handles it.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callstring));
			startActivity(i);
				} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		}

	}

	// show alert dialog
	protected void showCustomDialogF(final String code, String ava, String price) {
		// Builds the confirm text from ava, the with_code string and the code, plus a price line
		// built from month_cost, price and is_toman. Confirming sends the code as the text of an
		// SMS instead of dialing it.
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.active_doing)));
			txt_code.setTypeface(fontBold);
			txt_code.setText(Farsi.Convert(ava + getResources().getString(R.string.with_code) + code));
			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(getResources().getString(R.string.month_cost) + price
					+ getResources().getString(R.string.is_toman)));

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
			bugReporter.sendError(e, CLASSNAME, showCustomDialogF);
			e.printStackTrace();
		}
	}

	// show dialog After DONE Refresh
	protected void showCustomDialogF(String text) {
		// Has no try/catch, so an exception here reaches onPostExecute, which called it.
		dialogF = new Dialog(this, android.R.style.Theme_Translucent);
		dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogF.setCancelable(true);
		dialogF.setContentView(R.layout.dialog_wifi);
		txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);
		// The dialog_wifi layout has only btn_no; it is stored in btn_yes_dialog and serves as the
		// close button.
		btn_yes_dialog = (Button) dialogF.findViewById(R.id.btn_no);
		btn_yes_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogF.dismiss();
			}
		});
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(text));
		dialogF.show();

	}

	// check internet connectivity 3g or WiFi
	protected boolean isConnected() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			try {
				NetworkInfo[] netInfo = cm.getAllNetworkInfo();
				// The loop does not stop at the first match: the result is true if any WIFI or
				// MOBILE network is both connected and available. If an exception is thrown
				// partway, the method returns whatever it found before that point.
				for (NetworkInfo ni : netInfo) {
					if (ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
						if (ni.isConnected() && ni.isAvailable())
							connected = true;
				}
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME, isConnected);
				e.printStackTrace();
			}
		}
		return connected;

	}

	// inflate menu and action
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			// Returns true even if inflation throws, so the menu is still displayed, possibly
			// without items.
			getMenuInflater().inflate(R.layout.menu, menu);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		}
		return true;
	}

	// action for click
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {

			try {
				// Each known item starts an activity or a share chooser; any other id does nothing
				// here.
				switch (item.getItemId()) {
				case R.id.menu_aboutus:
					Intent about;
					about = new Intent(this, AboutUsActivity.class);
					startActivity(about);
					break;
				case R.id.menu_share:
					String link = "http://app-download.example";
					String message = getResources().getString(R.string.download_pishkhan_from_link)
							+ link;
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT, message);
					startActivity(Intent.createChooser(share, "share this app"));
					break;
				case R.id.menu_comment:
					Intent comment;
					comment = new Intent(this, CommentActivity.class);
					startActivity(comment);
					break;
				}
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		// The result comes from the superclass in every case, including items handled above.
		return super.onOptionsItemSelected(item);
	}

	// show alert dialog for get confirm to activeDialog
	protected void showCustomDialog(final String code, String ava) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// The dialog_sms layout shows two fixed strings. Confirming sends the fixed text "rbt"
			// by SMS, and cancelling only closes the dialog.
			dialog.setContentView(R.layout.dialog_sms);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.active_service_advantage)));
			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(getResources().getString(R.string.activation_is_free)));
			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sendSMS("rbt", "7020");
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

	// show wifi disconnected dialog
	protected void showCustomDialogWifi() {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// Shown when the update button is tapped with no connected network; its single button
			// only closes the dialog.
			dialog.setContentView(R.layout.dialog_wifi);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.must_connect_for_update_list)));
			btn_no_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogWifi);
			e.printStackTrace();
		}
	}

	// send sms
	@SuppressWarnings("deprecation")
	protected void sendSMS(String code, String phoneNumber) {
		// No sent or delivery intents are passed, so the outcome is never reported back. Nothing
		// is caught here, so an exception reaches the click listener that called this.
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, code, null, null);
	}

	// check if wifi is connected and mobile network is available
	protected boolean checkWifi() {
		// Returns true only when WiFi is connected and the mobile network is available; otherwise
		// it shows the WiFi dialog and returns false.
		boolean check = true;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (!wifi.isConnected() || !mobile.isAvailable()) {
			showCustomDialogWifi();
			check = false;
		}
		return check;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracker counts the time the screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	// get XML service from url and refresh list
	private class RefreshClass extends AsyncTask<Void, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		private boolean isDone = false;
		private ArrayList<HashMap<String, String>> newList;

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// The new rows are built apart and replace MSList only after success, so the
				// item click listener always indexes the rows the adapter shows.
				newList = new ArrayList<HashMap<String, String>>();
				// The field parser is replaced here as well, so after a refresh the activity holds
				// this new instance.
				parser = new XMLParser(getApplicationContext());
				// The field xml changes even if parsing fails below; only the stored preference
				// waits for success.
				xml = parser.getXmlFromUrl(URL);
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_SMS_PACK);
				for (int i = 0; i < nl.getLength(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_USSDCODE, parser.getValue(e, KEY_USSDCODE));
					newList.add(map);

				}
				// The downloaded text is stored only once it has parsed, so a failed update keeps
				// the last good list for the next launch.
				netPacksXmlEditor.putString("XML", xml);
				netPacksXmlEditor.commit();
				// isDone is set only when the download, full parse and storage all finish without
				// an exception.
				isDone = true;
			} catch (Exception e) {
				isDone = false;
				// The failure is reported without a stack trace print, and onPostExecute then
				// shows the error dialog.
				bugReporter.sendError(e, CLASSNAME, "Refresh -- DoInBackground");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A screen closed or rotated meanwhile has no window left for the dialog.
			if (isFinishing() || (Build.VERSION.SDK_INT > 16 && isDestroyed()))
				return;
			// Only on success are the new rows and a new adapter bound. In both cases a result
			// dialog is shown on the UI thread.
			if (isDone) {
				MSList = newList;
				adapter = new LazyAdapterNetTashvighi(CustomizedListViewNetPack.this, MSList);
				list.setAdapter(adapter);
				// Both outcomes open their result dialog through dialogF, so a confirm dialog that
				// is still open is not replaced.
				showCustomDialogF(getResources().getString(R.string.update_done));
			} else
				showCustomDialogF(getResources().getString(R.string.updating_error));
		}

	}
}
