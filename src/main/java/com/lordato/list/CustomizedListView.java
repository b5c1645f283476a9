/*
 * Shows a list of waiting tones read from XML and lets the user activate one by text message. On
 * the first run the XML comes from the bundled asset; on later runs it comes from the copy cached
 * in the "TEXT" preferences. Each song element becomes a map that LazyAdapter displays. Tapping a
 * row opens a confirmation dialog whose yes button sends the song code by SMS. The update button
 * fetches fresh XML on a background thread, then parses it, caches it and rebuilds the list on the
 * UI thread. All dialog methods share the dialog, button and text view fields, and each call
 * overwrites them.
 */
package com.lordato.list;

import ir.velvotia.pishkhan.suggested.list.XMLParser;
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

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.support.menu.compat.Compat;

import ir.velvotia.ussd.AboutUsActivity;
import ir.velvotia.pishkhan.CommentActivity;
import ir.velvotia.ussd.R;
import ir.velvotia.ussd.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomizedListView extends Activity {

	private TextView txt_code;
	private TextView txt_dialog;
	private TextView txt_extra;
	/**
	 * Preferences named "TEXT"; key "XML" caches the song list XML between launches and after each
	 * successful update.
	 */
	public SharedPreferences songsXmlPreferences;
	SharedPreferences.Editor et_1;
	private String xml;
	XMLParser parser;
	/**
	 * One map per song element, keyed by the KEY_ constants; row positions in the list view index
	 * into this list.
	 */
	private ArrayList<HashMap<String, String>> songsList;
	// XML node keys
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_SONGCODE = "songcode";
	static final String KEY_SONGPRICE = "price";
	static final String KEY_DURATION = "duration";
	static final String KEY_SONG = "song";

	static final String URL = "https://apps.ringtone-lists.example/android/data/songs.xml";

	/**
	 * Shared by the confirmation, SMS-service and connection dialogs; each call to one of them
	 * replaces it.
	 */
	Dialog dialog;
	/**
	 * Kept apart from dialog so a plain message does not replace the dialog that the other close
	 * handlers dismiss.
	 */
	Dialog dialogF;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	ListView list;
	LazyAdapter adapter;
	Typeface fontBold;
	/**
	 * Preferences named "songs", holding only the "firstrun" flag.
	 */
	SharedPreferences songPref = null;

	private Compat mCompat;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// allow network access on the main thread
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// The theme must be set before setContentView inflates the layout. On API 11 and up, a
		// device with a hardware menu key gets the no-action-bar Holo theme. Otherwise a Compat
		// object is created, which also happens if hasPermanentMenuKey is missing at runtime and
		// throws NoSuchMethodError.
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
		setContentView(R.layout.main_list);

		final ImageView info = (ImageView) findViewById(R.id.image_info);
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent aboutus = new Intent(CustomizedListView.this,
						AboutUsActivity.class);
				startActivity(aboutus);

			}
		});
		fontBold = Farsi.GetFarsiFontBold(this);
		songPref = getSharedPreferences("songs", Context.MODE_PRIVATE);

		list = (ListView) findViewById(R.id.list);
		songsXmlPreferences = getSharedPreferences("TEXT", MODE_PRIVATE);
		final Editor songsXmlEditor = songsXmlPreferences.edit();
		AssetManager assetManager = getAssets();

		songsList = new ArrayList<HashMap<String, String>>();
		parser = new XMLParser(CustomizedListView.this);

		// "firstrun" defaults to true, so a fresh install reads the asset. The flag is then
		// cleared, so later launches read the cached copy instead.
		if (songPref.getBoolean("firstrun", true)) {

			xml = parser.getXmlFromAssets(assetManager, "songs.xml");

			songPref.edit().putBoolean("firstrun", false).commit();
		}

		else {
			xml = getSharedPreferences("TEXT", MODE_PRIVATE).getString("XML",
					xml);
		}

		// Writes the chosen XML back, so the asset copy is cached after the first run.
		songsXmlEditor.putString("XML", xml);

		songsXmlEditor.commit();

		// Parses the value just stored; the fallback argument is the same xml string.
		Document doc = parser.getDomElement(getSharedPreferences("TEXT",
				MODE_PRIVATE).getString("XML", xml));

		NodeList nl = doc.getElementsByTagName(KEY_SONG);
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

		/**
		 * Updating parsed items into listview
		 * */
		adapter = new LazyAdapter(this, songsList);
		list.setAdapter(adapter);

		// Selecting single ListView item
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// songsList is read through the field when the row is clicked, so after an update
				// it points at the rebuilt list. That list matches the adapter set at the same
				// time.
				showCustomDialogF(songsList.get(position).get(KEY_SONGCODE),
						songsList.get(position).get(KEY_TITLE),
						songsList.get(position).get(KEY_SONGPRICE));

			}
		});

		Button btn_sms_service = (Button) findViewById(R.id.sms_service);
		btn_sms_service.setTypeface(fontBold);
		btn_sms_service.setText(Farsi.Convert("اشتراک پیامکی"));
		btn_sms_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCustomDialog("rbt", "7020");
			}
		});

		Button btn_Bupdate = (Button) findViewById(R.id.btn_update);
		btn_Bupdate.setTypeface(fontBold);
		btn_Bupdate.setText(Farsi.Convert("به روز رسانی"));
		btn_Bupdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isConnected()) {

					showCustomDialogWifi();
				}

				else if (isConnected()) {

					// A fresh parser is created for each update.
					parser = new XMLParser(CustomizedListView.this);
					// the fetch runs on a background thread, the list is shown on the UI thread
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The network fetch stays off the UI thread. Its result is left in the
							// xml field for the UI-thread runnable below to read.
							xml = parser.getXmlFromUrl(URL); // getting XML
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// the fetched XML is stored only once it parses
									Document doc = parser.getDomElement(xml); // getting DOM element
									// If the fetched text does not parse, an error message is
									// shown and the previous list stays on screen.
									if (doc == null) {
										showCustomDialogF(getResources().getString(
												R.string.updating_error));
										return;
									}
									songsXmlEditor.putString("XML", xml);
									songsXmlEditor.commit();
									// A new list is built instead of clearing the old one, so the
									// current adapter keeps its data until it is replaced at 243.
									songsList = new ArrayList<HashMap<String, String>>();
									NodeList nl = doc.getElementsByTagName(KEY_SONG);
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

									/**
									 * Updating parsed items into listview
									 * */
									adapter = new LazyAdapter(CustomizedListView.this,
											songsList);
									list.setAdapter(adapter);
									showCustomDialogF("به روز رسانی شد");
								}
							});
						}
					}).start();

				}
			}
		});
	}

	/**
	 * Builds the activation confirmation. The text fields show the title followed by the code,
	 * then the monthly price between two fixed phrases. Yes sends the song code as the message
	 * body to 8989, then closes the dialog.
	 */
	protected void showCustomDialogF(final String code, String ava,
			String price) {
		dialog = new Dialog(CustomizedListView.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_list);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_code = (TextView) dialog.findViewById(R.id.txt_code);
		txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi
				.Convert("شما در حال فعال سازی آوای انتظار"));
		txt_code.setTypeface(fontBold);
		txt_code.setText(Farsi.Convert(ava + " با کد " + code));
		txt_extra.setTypeface(fontBold);
		txt_extra
				.setText(Farsi.Convert(" و با هزینه ماهیانه"+ price + "تومان هستید "));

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
	}

	/**
	 * Shows a single message with one close button, reusing the connection layout. Its btn_no view
	 * is stored in btn_yes_dialog.
	 */
	protected void showCustomDialogF(String text) {
		dialogF = new Dialog(CustomizedListView.this,
				android.R.style.Theme_Translucent);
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
	}

	/**
	 * Returns true as soon as any network of type WIFI or MOBILE is both connected and available.
	 * For example, Wi-Fi off and mobile data connected gives true. Returns false if the
	 * connectivity service is null or no such network is up.
	 */
	protected boolean isConnected() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName()
						.equalsIgnoreCase("MOBILE")))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			}
		}
		return connected;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu resource and returns true so the menu is shown.
		getMenuInflater().inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each handled item starts an activity and returns true; any other item goes to the
		// superclass.
		switch (item.getItemId()) {
		case R.id.menu_share:
			// The share text is a fixed message that ends with a download link, offered through a
			// chooser.
			final String message = " از طریق لینک زیر میتوانید" + "پیشخوان اول"
					+ " را دانلود کنید" + "http://app-download.example";
			final Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "share this app"));
			break;

		case R.id.menu_comment:
			final Intent comment = new Intent(CustomizedListView.this,
					CommentActivity.class);
			startActivity(comment);
			break;

		case R.id.menu_aboutus:
			final Intent about = new Intent(CustomizedListView.this,
					AboutUsActivity.class);
			startActivity(about);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Builds the subscription dialog for the SMS news service. Its yes button always sends "rbt"
	 * to 7020, then closes the dialog.
	 */
	protected void showCustomDialog(final String code, String ava) {
		dialog = new Dialog(CustomizedListView.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_sms);

		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
		txt_dialog.setTypeface(fontBold);
		txt_dialog
				.setText(Farsi
						.Convert("با فعالسازی این سرویس هر هفته لیست جدیدترین آواهای انتظار"
								+ " همراه اول از طریق پیامک در اختیارتان قرار خواهد گرفت."));
		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert("(فعال سازی و دریافت پیامک رایگان می\u200cباشد)"));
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
	}

	/**
	 * Explains that updating needs internet and points to the SMS subscription button. It has only
	 * a close button.
	 */
	protected void showCustomDialogWifi() {
		dialog = new Dialog(CustomizedListView.this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_wifi);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
		txt_dialog.setTypeface(fontBold);
		txt_dialog
				.setText(Farsi
						.Convert("جهت بروزرسانی لیست آوای انتظار, نیاز است که به اینترنت متصل شوید "
								+ "در صورتی که امکان اتصال به اینترنت ندارید میتوانید در خبرنامه پیامکی به صورت رایگان عضو شوید."
								+ "برای عضو شدن بر روی کلید اشتراک پیامکی کلیک کنید."));

		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * The code is sent as the message body. No sent or delivery intents are passed, so the result
	 * of sending is not reported back.
	 */
	protected void sendSMS(String code, String phoneNumber) {
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, code, null, null);
	}

	/**
	 * Gives false and shows the connection dialog when Wi-Fi is not connected or mobile is not
	 * available. For example, Wi-Fi connected with mobile available gives true, while Wi-Fi
	 * disconnected gives false whatever the mobile state.
	 */
	protected boolean checkWifi() {
		boolean result = true;
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (!wifi.isConnected() || !mobile.isAvailable()) {
			result = false;
			showCustomDialogWifi();
		} 

		return result;
	}
}
