/*
 * Shows a list of songs read from an XML catalogue and lets the user confirm sending a song's code
 * by SMS. onCreate loads the XML from bundled assets on the first run, or from the "TEXT"
 * preferences afterwards. It parses each <song> into a map and hands the list to LazyAdapter; row
 * clicks and the two buttons open dialogs built on the shared dialog fields. The update button
 * checks connectivity and starts RefreshClass, which fetches and parses the URL in the background
 * and swaps songsList and the adapter in onPostExecute. Each method reports caught exceptions to
 * bugReporter, tagged with the static name strings.
 */
package ir.velvotia.pishkhan.mainservice.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuInflater;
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

import ir.velvotia.pishkhan.AboutUsActivity;
import ir.velvotia.pishkhan.CommentActivity;
import ir.velvotia.pishkhan.Utils;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomizedListView extends Activity {

	// All static variables
	static final String URL = "https://apps.songcatalog.example/android/data/songs.xml";
	// XML node keys
	static final String KEY_SONG = "song"; // parent node
	/**
	 * These keys are both the child tag names inside each <song> element and the map keys of each
	 * row; the click listeners and LazyAdapter look rows up with literal strings that match these
	 * values.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_SONGCODE = "songcode";
	static final String KEY_SONGPRICE = "price";

	/**
	 * Created first in onCreate, before the try, so every catch block in this class can report
	 * through it.
	 */
	private BugReporter bugReporter;
	/**
	 * Shared by the song, service and network dialogs; each show method assigns it, and their
	 * button listeners dismiss through this field when clicked.
	 */
	Dialog dialog;
	/**
	 * Kept apart from dialog so the refresh notice does not replace the field that the other
	 * dialogs' listeners dismiss through.
	 */
	Dialog dialogF;
	ListView list;
	LazyAdapter adapter;
	XMLParser parser;
	/**
	 * The item click listener and RefreshClass.onPostExecute both use this field; the listener
	 * reads it at click time, so a list swapped in by a refresh is picked up without registering
	 * the listener again.
	 */
	private ArrayList<HashMap<String, String>> songsList;
	private String xml;
	/**
	 * Preferences file "songs"; only its "firstrun" flag is used here, while the XML text lives in
	 * the file "TEXT".
	 */
	SharedPreferences songPref = null;
	Editor et_1;
	/**
	 * Preferences file "TEXT", whose "XML" key holds the catalogue text; onCreate writes it, and
	 * RefreshClass writes it after a successful parse.
	 */
	public SharedPreferences songsXmlPreferences;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	private TextView txt_code;
	private TextView txt_dialog;
	private TextView txt_extra;

	private Compat mCompat;
	Typeface fontBold;

	/**
	 * Tags passed to bugReporter.sendError to name the class, and the method in which an exception
	 * was caught.
	 */
	private static String CLASSNAME = "AvayehEntezar";
	private static String ONCREATE = "oncreate";
	private static String showCustomDialogF = "showCustomDialogF";
	private static String showCustomDialog = "showCustomDialog";
	private static String isConnected = "isConnected";
	private static String onCreateOptionsMenu = "onCreateOptionsMenu";
	private static String onOptionsItemSelected = "onOptionsItemSelected";
	private static String sendSMS = "sendSMS";

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bugReporter = new BugReporter(getApplicationContext(), CLASSNAME);
		try {

			// The thread policy is relaxed to permit all, as in the other list screens; the update
			// button's download runs off the UI thread, in RefreshClass.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			/**
			 * devices with a hardware menu key get a theme without action bar,
			 * the others get a menu compat helper
			 */
			if (Build.VERSION.SDK_INT > 10) {
				// hasPermanentMenuKey exists only from API 14, so on API 11 to 13 the call throws
				// NoSuchMethodError and the compat helper is created instead; setTheme has to run
				// before setContentView below to take effect.
				try {
					ViewConfiguration config = ViewConfiguration.get(this);
					boolean hasMenuKey = config.hasPermanentMenuKey();
					if (hasMenuKey) {
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						mCompat = Utils.createCompat();
					}
				} catch (NoSuchMethodError noSuchMethodError) {
					mCompat = Utils.createCompat();
				}
			}

			setContentView(R.layout.main_list);
			ImageView info = (ImageView) findViewById(R.id.image_info);
			info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent aboutus = new Intent(CustomizedListView.this,
							AboutUsActivity.class);
					startActivity(aboutus);
				}
			});
			fontBold = Farsi.GetFarsiFontBold(this);
			songPref = getSharedPreferences("songs", Activity.MODE_PRIVATE);
			list = (ListView) findViewById(R.id.list);
			songsXmlPreferences = getSharedPreferences("TEXT",
					MODE_PRIVATE);
			// The editor is taken here but committed only after xml has been chosen below.
			Editor songsXmlEditor = songsXmlPreferences.edit();
			AssetManager assetManager = getAssets();

			songsList = new ArrayList<HashMap<String, String>>();
			parser = new XMLParser(getApplicationContext());

			// first run reads the bundled XML, later runs reuse the stored one
			if (songPref.getBoolean("firstrun", true)) {
				// The firstrun flag is committed right after the assets are read, so a failure
				// later in onCreate still sends the next start to the preferences branch.
				xml = parser.getXmlFromAssets(assetManager);
				songPref.edit().putBoolean("firstrun", false).commit();

			} else {
				// The default passed is the xml field's current value, which is used only when
				// "XML" is absent.
				xml = getSharedPreferences("TEXT",
						MODE_PRIVATE).getString(
						"XML", xml);
			}

			// The stored text is rewritten on every start, so after the first run it always holds
			// whatever was last read from assets or fetched and parsed from the URL.
			songsXmlEditor.putString("XML", xml);
			songsXmlEditor.commit();

			// Parses the value just committed, read back from "TEXT", which holds xml at this
			// point.
			Document doc = parser.getDomElement(getSharedPreferences("TEXT",
					MODE_PRIVATE).getString("XML",
					xml)); // getting DOM element
			// Each <song> element becomes one map with five keys, each filled by a separate
			// getValue lookup on that element.
			NodeList nl = doc.getElementsByTagName(KEY_SONG);
			// looping through all song nodes <song>
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// adding each child node to HashMap key => value
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
				map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
				map.put(KEY_SONGCODE, parser.getValue(e, KEY_SONGCODE));
				map.put(KEY_SONGPRICE, parser.getValue(e, KEY_SONGPRICE));

				// adding HashList to ArrayList
				songsList.add(map);
			}

			// Getting adapter by passing xml data ArrayList
			adapter = new LazyAdapter(this, songsList);
			// setting list adapter

			list.setAdapter(adapter);

			// Click event for single list row
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Looks the row up by position in songsList at click time; after a refresh
					// both the adapter and this field refer to newList, so positions stay aligned.
					showCustomDialogF(songsList.get(position).get("songcode"),
							songsList.get(position).get("title"), songsList
									.get(position).get("price"));
				}
			});

			Button btn_sms_service;

			btn_sms_service = (Button) findViewById(R.id.sms_service);
			// Button labels pass resource strings through Farsi.Convert and use the bold font
			// loaded above, as the dialog texts in this class do.
			btn_sms_service.setTypeface(fontBold);
			btn_sms_service.setText(Farsi.Convert(getResources().getString(
					R.string.register_sms)));
			btn_sms_service.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Opens the service dialog; its yes button sends the fixed text "rbt" to 7020.
					showCustomDialog("rbt", "7020");

				}
			});

			Button btn_Bupdate = (Button) findViewById(R.id.btn_update);
			btn_Bupdate.setTypeface(fontBold);
			btn_Bupdate.setText(Farsi.Convert(getResources().getString(
					R.string.update_title)));
			btn_Bupdate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// With no connected Wi-Fi or mobile network, only the notice dialog opens;
					// otherwise each click starts a new RefreshClass task.
					if (!isConnected()) {
						showCustomDialogWifi();
					} else {

						if (isConnected()) {
							RefreshClass refreshClass = new RefreshClass();
							refreshClass.execute();
						}

					}
				}
			});
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
	}

	/**
	 * Confirmation dialog for one song: its texts combine resource strings with ava, code and
	 * price, and only the yes button sends code as the SMS body to 8989. For example, ava "X" and
	 * code "123" give txt_code = "X" + with_code + "123" before Farsi.Convert is applied.
	 */
	protected void showCustomDialogF(final String code, final String ava,
			String price) {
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
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.ok)));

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
					+ price
					+ getResources().getString(R.string.is_toman)));

			btn_yes_dialog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Sends before dismissing; sendSMS reports its own failures, so the dialog
					// closes either way.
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

	/**
	 * One-text overload with a single button, used for the refresh outcome; the button found by
	 * R.id.btn_no is kept in btn_yes_dialog, and it only dismisses dialogF.
	 */
	protected void showCustomDialogF(final String text) {
		try {
			dialogF = new Dialog(this, android.R.style.Theme_Translucent);
			dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogF.setCancelable(true);
			dialogF.setContentView(R.layout.dialog_wifi);
			txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);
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

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogF);
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE (compared ignoring case) is
	 * both connected and available; other types are ignored. An exception is reported and leaves
	 * whatever value was found so far.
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
	 * Returns true even when inflation failed, so the menu is still shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.layout.menu, menu);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Starts the matching screen or a share chooser; every id, handled or not, returns the result
	 * of super.onOptionsItemSelected from the finally block.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			case R.id.menu_aboutus:
				Intent about = new Intent(CustomizedListView.this,
						AboutUsActivity.class);
				startActivity(about);
				break;

			case R.id.menu_comment:
				Intent comment = new Intent(CustomizedListView.this,
						CommentActivity.class);
				startActivity(comment);
				break;

			case R.id.menu_share:
				// The share text is the resource string followed directly by the link, with no
				// separator added.
				String message = getResources().getString(
						R.string.download_pishkhan_from_link)
						+ "http://appsite.example";
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(android.content.Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(share, "share this app"));
				break;
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
		} finally {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Service registration dialog: both texts come from resources, and the yes button sends "rbt"
	 * to 7020 before dismissing.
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
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.cancel)));

			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.ok)));

			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.active_service_advantage)));

			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(getResources().getString(
					R.string.activation_is_free)));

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

	/**
	 * Notice shown by the update button when no network is connected; it reuses the dialog_wifi
	 * layout, and its only button dismisses dialog.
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
					R.string.how_to_register)));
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
	 * Sends code as one text message to phoneNumber with no sent or delivery intents, so the
	 * outcome is not reported back; exceptions, such as a SecurityException when SMS permission is
	 * missing, go to bugReporter.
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

	protected boolean checkWifi() {
		boolean connected = true;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi.isConnected() && mobile.isAvailable()) {

		} else {
			showCustomDialogWifi();
			connected = false;
		}

		return connected;
	}

	/**
	 * Gets the song list from the URL off the UI thread; the new rows replace songsList, which the
	 * item click listener reads, and the stored copy only once the fetched text has parsed.
	 */
	private class RefreshClass extends AsyncTask<Void, Void, Void> {
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * UI thread; it stays false when any step throws.
		 */
		private boolean isDone = false;
		/**
		 * Built apart from songsList, so the shown list is untouched until onPostExecute swaps
		 * this one in.
		 */
		private ArrayList<HashMap<String, String>> newList;

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				newList = new ArrayList<HashMap<String, String>>();
				// Replaces the outer parser and xml fields, so after a refresh they hold this
				// task's parser and the fetched text.
				parser = new XMLParser(getApplicationContext());

				// getting XML from URL
				xml = parser.getXmlFromUrl(URL);

				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nl = doc.getElementsByTagName(KEY_SONG);
				// looping through all song nodes <song>
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key =>
					// value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE,
							parser.getValue(e, KEY_TITLE));
					map.put(KEY_ARTIST,
							parser.getValue(e, KEY_ARTIST));
					map.put(KEY_SONGCODE,
							parser.getValue(e, KEY_SONGCODE));
					map.put(KEY_SONGPRICE,
							parser.getValue(e, KEY_SONGPRICE));

					// adding HashList to ArrayList
					newList.add(map);
				}

				// the fetched text replaces the stored copy only now that it has parsed
				Editor songsXmlEditor = songsXmlPreferences.edit();
				songsXmlEditor.putString("XML", xml);
				songsXmlEditor.commit();
				isDone = true;
			} catch (Exception e) {
				// After a failed fetch or parse, neither the stored text nor the shown list
				// changes; the error is reported and onPostExecute shows updating_error.
				isDone = false;
				bugReporter.sendError(e, CLASSNAME, "RefreshClass -- DoInBackground");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// a screen closed or rotated meanwhile has no window left for the dialog
			if (isFinishing() || (Build.VERSION.SDK_INT > 16 && isDestroyed()))
				return;
			// Installs a new adapter over newList instead of changing the old list, then shows
			// update_done in the one-text dialog.
			if (isDone) {
				songsList = newList;
				// Getting adapter by passing xml data ArrayList
				adapter = new LazyAdapter(CustomizedListView.this,
						songsList);
				// setting list adapter

				list.setAdapter(adapter);
				// The string is passed unconverted, because the one-argument showCustomDialogF
				// applies Farsi.Convert itself.
				showCustomDialogF(getResources().getString(
						R.string.update_done));
			} else
				showCustomDialogF(getResources().getString(
						R.string.updating_error));
		}
	}
}
