/*
 * Shows a list of codes read from XML, lets the user dial a chosen code as a USSD call, and can
 * refresh the list from a server. onCreate picks the XML source, the bundled asset on first run
 * and the stored copy after that, and saves it under "XML" in the "TEXTSMS" preferences. It then
 * parses each itemUssd element into a row map for the list adapter. A tap opens a confirm dialog
 * that hands the code to callUSSD. The update button starts RefreshClass, which fetches, parses
 * and stores new XML off the UI thread, then swaps the rows in and reports the result in a dialog.
 * Failures in most methods go to bugReporter under this class name and the method's name.
 */
package ir.velvotia.pishkhan.suggested.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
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

public class CustomizedListViewSmsPack extends Activity {

	/**
	 * These keys are both the child tag names read from each item element and the keys of each row
	 * map that the adapter and the click listener read.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_USSDCODE = "ussdcode";
    /**
     * Tag of the repeated element that becomes one list row; the map key it names is never stored.
     */
    static final String KEY_SMS_PACK = "itemUssd";

	/**
	 * These strings label where a failure happened when it is passed to bugReporter.sendError.
	 */
	private static String CLASSNAME = "CustomizedListViewSmsPack";
	private static String ONCREATE = "oncreate";
	private static String showCustomDialogUssdRun = "showCustomDialogUssdRun";
	private static String showCustomDialogF = "showCustomDialogF";
	private static String showCustomDialog = "showCustomDialog";
	private static String isConnected = "isConnected";
	private static String onCreateOptionsMenu = "onCreateOptionsMenu";
	private static String onOptionsItemSelected = "onOptionsItemSelected";
	private static String showCustomDialogWifi = "showCustomDialogWifi";
	private static String sendSMS = "sendSMS";
	private static String callUSSD = "callUSSD";

	/**
	 * Both come from intent extras. URL is fetched by RefreshClass, and xmlName names the asset
	 * read on first run.
	 */
	String URL, xmlName;
	ListView list;
	LazyAdapterTashvighi adapter;
	Dialog dialog, dialogF;
	private TextView txt_dialog, txt_code, txt_extra;
	private Button btn_no_dialog, btn_yes_dialog;
	/**
	 * smsPref holds only the "firstrun" flag. The XML itself lives in the "TEXTSMS" preferences
	 * under key "XML".
	 */
	SharedPreferences smsPref = null;
	public SharedPreferences smsPacksXmlPreferences;
	private SharedPreferences.Editor smsPacksXmlEditor;

	XMLParser parser;
	Document doc;
	private String xml;
	/**
	 * Backs the list. The item click listener indexes it by position, so it must stay the same
	 * list the current adapter was built from.
	 */
	private ArrayList<HashMap<String, String>> MSList;
	private String callstring;
    Typeface fontBold;

	private Compat mCompat;

	private BugReporter bugReporter;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainservice_list);

		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);

		try {
			// permitAll lifts the thread policy on SDK levels above 9, so main-thread network or
			// disk work raises no policy violation.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// On SDK levels above 10, a device with a hardware menu key gets a Holo theme without
			// an action bar; otherwise a Compat is created. The NoSuchMethodError catch falls back
			// to Compat where hasPermanentMenuKey cannot be called.
			if (Build.VERSION.SDK_INT > 10) {
				try {
					if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						mCompat = Utils.createCompat();
					}
				} catch (NoSuchMethodError e) {
					mCompat = Utils.createCompat();
				}
			}

			Intent in = null;
			in = getIntent();
			String title = in.getStringExtra(KEY_TITLE);
			URL = in.getStringExtra("url");
			xmlName = in.getStringExtra("xmlName");

			ImageView info = (ImageView) findViewById(R.id.image_info);
			info.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					Intent aboutus = new Intent(CustomizedListViewSmsPack.this,
							AboutUsActivity.class);
					startActivity(aboutus);
				}
			});

			fontBold = Farsi.GetFarsiFontBold(this);

			smsPref = getSharedPreferences("smspack", Context.MODE_PRIVATE);
			list = (ListView) findViewById(R.id.list);

			smsPacksXmlPreferences = getSharedPreferences("TEXTSMS", Context.MODE_PRIVATE);
			smsPacksXmlEditor = smsPacksXmlPreferences.edit();

			AssetManager assetManager = getAssets();

			MSList = new ArrayList<HashMap<String, String>>();
			parser = new XMLParser(getApplicationContext());
			// The first run reads the named asset and clears the flag at once. Later runs reuse
			// the stored XML, so the asset is read only once per install unless the preferences
			// are cleared.
			if (smsPref.getBoolean("firstrun", true)) {
				xml = parser.getXmlFromAssets(assetManager, xmlName);
				smsPref.edit().putBoolean("firstrun", false).commit();
			} else {
				SharedPreferences prefs = getSharedPreferences("TEXTSMS",
						Context.MODE_PRIVATE);
				xml = prefs.getString("XML", xml);
			}
			// The chosen XML is written back and then read again from the store for parsing, so
			// both branches parse the same stored string.
			smsPacksXmlEditor.putString("XML", xml);
			smsPacksXmlEditor.commit();
			Document doc = parser.getDomElement(getSharedPreferences(
					"TEXTSMS", Context.MODE_PRIVATE).getString("XML", xml));
			// Each itemUssd element becomes one map with id, title and ussdcode, in document
			// order. For example, three elements give three rows, positions 0 to 2.
			NodeList nl = doc.getElementsByTagName(KEY_SMS_PACK);

			for (int i = 0; i < nl.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_USSDCODE, parser.getValue(e, KEY_USSDCODE));

				MSList.add(map);
			}

			adapter = new LazyAdapterTashvighi(this, MSList);

			list.setAdapter(adapter);

			// The tapped position indexes MSList directly, and the row's ussdcode goes to the
			// confirm dialog.
			list.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
						showCustomDialogUssdRun(MSList.get(position).get(KEY_USSDCODE));
				}
			});

			final TextView txt_title = (TextView) findViewById(R.id.txt_title);
			txt_title.setTypeface(fontBold);
			txt_title.setText(Farsi.Convert(title));

			Button btn_Bupdate = (Button) findViewById(R.id.btn_update);
			btn_Bupdate.setTypeface(fontBold);
			// Without a Wi-Fi or mobile connection the user only sees the connection dialog;
			// otherwise a fresh RefreshClass runs, since each AsyncTask instance can execute once.
			btn_Bupdate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (!isConnected()) {
						showCustomDialogWifi();
					} else if (isConnected()) {
						RefreshClass refreshClass = new RefreshClass();
						refreshClass.execute();
					}
				}
			});
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
	}

	/**
	 * Builds a translucent, title-less confirm dialog that shows the code. OK dials it through
	 * callUSSD and then dismisses, and Cancel only dismisses. Only a missing resource is caught
	 * here.
	 */
	protected void showCustomDialogUssdRun(final String code) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);

			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.cancel)));
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog
					.setText(Farsi.Convert(getResources().getString(R.string.ok)));

			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.title_dialog)));
			txt_code.setText(code);

			btn_no_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					callUSSD(code);
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogUssdRun);
			e.printStackTrace();
		}
	}

	/**
	 * Codes that start with '*' and end with '#' lose the final '#' and get its URI-encoded form,
	 * "%23", instead. For example, "*140#" becomes "tel:*140%23". Any other code, such as
	 * "*140#1", goes into the URI unchanged, and only the last character is ever encoded.
	 */
	protected void callUSSD(final String code) {
		try {
			if (code.startsWith("*") && code.endsWith("#")) {
				// the trailing '#' has to be encoded to reach the dialer
				callstring = code.substring(0, code.length() - 1);
				callstring = callstring + Uri.encode("#");
			} else {
				callstring = code;
			}
			// ACTION_CALL starts the call directly rather than opening the dialer. Any exception
			// from startActivity is reported, and no call is made.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ callstring));
			startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		}
	}

	/**
	 * Confirm dialog for a paid option. It shows ava, the with_code text and the code on one line,
	 * and the month_cost text, the price and the is_toman text on another. OK sends the code as
	 * the message body to 8989.
	 */
	protected void showCustomDialogF(final String code, final String ava,
			final String price) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);

			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.cancel)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog
					.setText(Farsi.Convert(getResources().getString(R.string.ok)));

			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.active_doing)));

			txt_code.setTypeface(fontBold);
			txt_code.setText(Farsi.Convert(ava
					+ getResources().getString(R.string.with_code) + code));

			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(getResources().getString(
					R.string.month_cost)
					+ price + getResources().getString(R.string.is_toman)));

			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// sendSMS takes the message body first and the destination number second.
					sendSMS(code, "8989");
					dialog.dismiss();
				}
			});

			btn_no_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogF);
			e.printStackTrace();
		}
	}

	/**
	 * Plain one-button message dialog. It uses its own dialogF field, so it does not replace the
	 * reference held in dialog. RefreshClass uses it to report success or failure.
	 */
	protected void showCustomDialogF(final String text) {

		dialogF = new Dialog(this, android.R.style.Theme_Translucent);
		dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogF.setCancelable(true);
		dialogF.setContentView(R.layout.dialog_wifi);

		txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);
		btn_yes_dialog = (Button) dialogF.findViewById(R.id.btn_no);
		btn_yes_dialog.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialogF.dismiss();
			}
		});
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(text));

		dialogF.show();
	}

	/**
	 * Returns true when any Wi-Fi or mobile network reports itself both connected and available.
	 * The loop checks every entry. If the lookup throws, the result stays false and the update
	 * button shows the connection dialog.
	 */
	protected boolean isConnected() {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo[] netInfo = cm.getAllNetworkInfo();
				for (NetworkInfo ni : netInfo) {
					if (ni.getTypeName().equalsIgnoreCase("WIFI"))
						if (ni.isConnected() && ni.isAvailable())
							connected = true;
					if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
						if (ni.isConnected() && ni.isAvailable())
							connected = true;
				}
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, isConnected);
			e.printStackTrace();
		}
		return connected;
	}

	/**
	 * Returns true even when inflation fails, so the menu is still offered.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			getMenuInflater().inflate(R.layout.menu, menu);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * After a handled item, control falls through to the superclass result. Exceptions are
	 * reported, and any other Throwable is swallowed, so selecting an item never crashes the
	 * screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			case R.id.menu_aboutus: {
				try {
					Intent about = new Intent(CustomizedListViewSmsPack.this,
							AboutUsActivity.class);
					startActivity(about);
				} catch (Exception e) {
					bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
					e.printStackTrace();
				}
				break;
			}
			// The shared text is a string resource followed by a site link, sent through the
			// system chooser as plain text.
			case R.id.menu_share: {
				String message = getResources().getString(
						R.string.download_pishkhan_from_link)
						+ "http://appsite.example";
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(share, "share this app"));
				break;
			}
			case R.id.menu_comment: {
				Intent comment = new Intent(CustomizedListViewSmsPack.this,
						CommentActivity.class);
				startActivity(comment);

				break;
			}
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses the dialog_sms layout with literal button labels and two resource messages. OK sends
	 * the text "rbt" to 7020, and Cancel only dismisses.
	 */
	protected void showCustomDialog(final String code, final String ava) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_sms);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);

			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("\u0637\u00a7\u0638\u2020\u0637\u00b5\u0637\u00b1\u0637\u00a7\u0638\u067e"));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("\u0637\u06be\u0637\u00a7\u063a\u0152\u063a\u0152\u0637\u00af"));

			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.must_connect_for_update_list)));
			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(getResources().getString(
					R.string.activation_is_free)));

			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sendSMS("rbt", "7020");
					dialog.dismiss();
				}
			});

			btn_no_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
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
	 * Tells the user that a connection is needed to update the list. Its single button only
	 * dismisses.
	 */
	protected void showCustomDialogWifi() {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_wifi);

			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.must_connect_for_update_list)));

			btn_no_dialog.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogWifi);
			e.printStackTrace();
		}
	}

	/**
	 * No sent or delivery intents are passed, so the outcome of the send is not reported back.
	 * Only exceptions thrown by the call itself reach bugReporter.
	 */
	protected void sendSMS(String sms, String phoneNumber) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, sms, null, null);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, sendSMS);
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when Wi-Fi is connected and mobile is available; otherwise it shows the
	 * connection dialog and returns false.
	 */
	protected boolean checkWifi() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi.isConnected() && mobile.isAvailable()) {
			return true;
		} else {
			showCustomDialogWifi();
			return false;
		}
	}

	/**
	 * Analytics start and stop are paired with the visible lifecycle of the screen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * isDone carries the outcome from the background thread to onPostExecute. newList is built
	 * apart from MSList, so the shown rows never change while parsing is under way.
	 */
	private class RefreshClass extends AsyncTask<Void, Void, Void> {
		private boolean isDone = false;
		private ArrayList<HashMap<String, String>> newList;

		@Override
		protected Void doInBackground(final Void... param) {
			try {
				// the new rows replace MSList only after success (onPostExecute)
				newList = new ArrayList<HashMap<String, String>>();
				// The activity's parser and xml fields are reassigned here from the background
				// thread.
				parser = new XMLParser(getApplicationContext());
				// A failure in the fetch, the parse or any element lands in the catch with isDone
				// false. The stored XML, MSList and the adapter then stay as they were.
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
				// the fetched list is kept only once it has parsed
				smsPacksXmlEditor.putString("XML", xml);
				smsPacksXmlEditor.commit();
				isDone = true;
			} catch (Exception e) {
				isDone = false;
				bugReporter.sendError(e, CLASSNAME,
						"RefreshClass -- Do in background");
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Void aVoid) {
			super.onPostExecute(aVoid);
			// a screen closed or rotated meanwhile has no window left for the dialog
			if (isFinishing() || (Build.VERSION.SDK_INT > 16 && isDestroyed()))
				return;
			// On success, MSList and a new adapter are swapped in together, so the item click
			// listener indexes the same rows that are shown.
			if (isDone) {
				MSList = newList;
				adapter = new LazyAdapterTashvighi(CustomizedListViewSmsPack.this,
						MSList);
				list.setAdapter(adapter);
				showCustomDialogF(getResources().getString(R.string.update_done));
			} else
				showCustomDialogF(getResources().getString(
						R.string.updating_error));
		}

	}

}
