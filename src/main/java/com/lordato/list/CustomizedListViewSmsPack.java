/*
 * Shows a list of USSD codes parsed from XML and dials the one the user confirms. On the first
 * run, marked by the "firstrun" flag in the "smspack" preferences, the XML comes from the assets;
 * on later runs it comes from the "XML" string in the "TEXTSMS" preferences. Either way it is
 * written back there, and each itemUssd element is parsed into a map of id, title and ussdcode
 * that LazyAdapterTashvighi displays. Tapping a row opens a confirm dialog whose yes button passes
 * the code to callUSSD, which builds a tel: URI for ACTION_CALL. The update button fetches XML
 * from the intent's url on a worker thread, and the UI thread stores it and rebuilds the list only
 * if it parses. The dialog builders share the dialog, button and text fields, so each call rebinds
 * them to its newest dialog.
 */
package com.lordato.list;

import ir.velvotia.pishkhan.suggested.list.XMLParser;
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.AdapterView;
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

public class CustomizedListViewSmsPack extends Activity {
	Typeface fontBold;
	Dialog dialog;
	private Button btn_yes_dialog, btn_no_dialog;
	private TextView txt_dialog, txt_code, txt_extra;
	public SharedPreferences smsPacksXmlPreferences;
	/**
	 * Rows backing the adapter, one map per itemUssd element keyed by KEY_ID, KEY_TITLE and
	 * KEY_USSDCODE. The click listener indexes it by list position, so it must always be replaced
	 * together with the adapter.
	 */
	private ArrayList<HashMap<String, String>> MSList;
	ListView list;
	LazyAdapterTashvighi adapter;
	XMLParser parser;
	Document doc;
	Dialog dialogF;
	/**
	 * Asset file name from the launching intent; it is read only on the first run.
	 */
	String xmlName;
	static final String KEY_SMS_PACK = "itemUssd"; // parent node
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_USSDCODE = "ussdcode";
	/**
	 * Address from the launching intent that the update button fetches replacement XML from.
	 */
	String URL;
	/**
	 * Holds only the firstrun flag, kept apart from the TEXTSMS preferences that store the XML
	 * itself.
	 */
	SharedPreferences smsPref = null;
	private Compat mCompat;
	/**
	 * Latest XML text. In the update flow the worker thread writes it and the runnable posted
	 * through runOnUiThread reads it.
	 */
	private String xml;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > 9) {
			ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// On API 11 and up, devices with a hardware menu key get the Holo theme without an action
		// bar. Devices without one, and devices where hasPermanentMenuKey throws
		// NoSuchMethodError, get a Compat from Utils instead.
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
		Intent in;
		String title;
		setContentView(R.layout.mainservice_list);
		in = getIntent();
		// The intent supplies title, url and xmlName; a missing extra leaves that value null.
		title = in.getStringExtra("title");
		URL = in.getStringExtra("url");
		xmlName = in.getStringExtra("xmlName");
		ImageView info = (ImageView) findViewById(R.id.image_info);
		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent aboutus = new Intent(CustomizedListViewSmsPack.this, AboutUsActivity.class);
				startActivity(aboutus);
			}
		});

		fontBold = Farsi.GetFarsiFontBold(this);
		smsPref = getSharedPreferences("smspack", Context.MODE_PRIVATE);
		list = (ListView) findViewById(R.id.list);
		smsPacksXmlPreferences = getSharedPreferences("TEXTSMS", Context.MODE_PRIVATE);
		// This single editor on TEXTSMS is captured and reused by the update callback below.
		SharedPreferences.Editor smsPacksXmlEditor = smsPacksXmlPreferences.edit();

		AssetManager assetManager = getAssets();
		MSList = new ArrayList<HashMap<String, String>>();
		parser = new XMLParser(CustomizedListViewSmsPack.this);
			// The asset XML is read and the flag cleared at once, so every later launch takes the
			// else branch. On those launches xml is still null here, so null is the fallback when
			// nothing was stored.
			if (smsPref.getBoolean("firstrun", true)) {
				xml = parser.getXmlFromAssets(assetManager, xmlName);
				smsPref.edit().putBoolean("firstrun", false).commit();
			} else {
				xml = getSharedPreferences("TEXTSMS", Context.MODE_PRIVATE).getString("XML", xml);
			}
			// The XML is written back on every launch, so the stored copy is whatever the last
			// first-run load or successful update left.
			smsPacksXmlEditor.putString("XML", xml);
			smsPacksXmlEditor.commit();
			// Parsing reads back the string just committed, with xml as the default.
			Document doc = parser.getDomElement(getSharedPreferences("TEXTSMS", Context.MODE_PRIVATE).getString("XML", xml));
			NodeList nl = doc.getElementsByTagName(KEY_SMS_PACK);
			// Example: three itemUssd elements give three maps in document order, so row 0 maps to
			// the first element's ussdcode.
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

			list.setOnItemClickListener(new ListView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// The position indexes MSList directly; this holds because the adapter was
					// built from this same list.
					showCustomDialogUssdRun(MSList.get(position).get(CustomizedListViewSmsPack.KEY_USSDCODE));
				}
			});
			TextView txt_title = (TextView) findViewById(R.id.txt_title);
			txt_title.setTypeface(fontBold);
			txt_title.setText(Farsi.Convert(title));
			// For updating list
			Button btn_Bupdate = (Button) findViewById(R.id.btn_update);
			btn_Bupdate.setTypeface(fontBold);
			btn_Bupdate.setText(Farsi.Convert("به روز رسانی"));
			btn_Bupdate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View clicked) {
					// isConnected is true when any Wi-Fi or mobile network reports connected and
					// available. Otherwise the Wi-Fi dialog says a connection is needed.
					if (!isConnected()) {
						showCustomDialogWifi();
					} else if (isConnected()) {
						parser = new XMLParser(CustomizedListViewSmsPack.this);
						// the fetch runs on a background thread, the list is shown on the UI thread
						new Thread(new Runnable() {
							public void run() {
								// The fetch result lands in the shared xml field before the posted
								// runnable reads it.
								xml = parser.getXmlFromUrl(URL);
								runOnUiThread(new Runnable() {
									public void run() {
										// the fetched XML is stored only once it parses
										Document doc = parser.getDomElement(xml);
										// On a parse failure the error string resource is shown,
										// and the stored XML and current list stay as they were.
										if (doc == null) {
											showCustomDialogF(getResources().getString(R.string.updating_error));
											return;
										}
										smsPacksXmlEditor.putString("XML", xml);
										smsPacksXmlEditor.commit();
										// A new list and a new adapter replace the old ones
										// together. The item click listener reads MSList at click
										// time, so it indexes the list the adapter shows.
										MSList = new ArrayList<HashMap<String, String>>();
										NodeList nl = doc.getElementsByTagName(KEY_SMS_PACK);
										for (int i = 0; i < nl.getLength(); i++) {
											HashMap<String, String> map = new HashMap<String, String>();
											Element e = (Element) nl.item(i);
											map.put(KEY_ID, parser.getValue(e, KEY_ID));
											map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
											map.put(KEY_USSDCODE, parser.getValue(e, KEY_USSDCODE));

											MSList.add(map);

										}
										adapter = new LazyAdapterTashvighi(CustomizedListViewSmsPack.this, MSList);
										list.setAdapter(adapter);
										// A confirmation message dialog follows a successful
										// reload.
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
	 * Builds a translucent, titleless, cancelable confirm dialog that shows the raw code. Yes
	 * dials the code through callUSSD and then dismisses; no only dismisses. It reassigns the
	 * shared dialog and view fields, so its listeners act on this newest dialog.
	 */
	protected void showCustomDialogUssdRun(final String code) {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_code = (TextView) dialog.findViewById(R.id.txt_code);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
		txt_code.setText(code);
		btn_no_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				dialog.dismiss();

			}
		});
		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				callUSSD(code);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Holds the last built dial string; only callUSSD reads or writes it.
	 */
	private String callstring;

	protected void callUSSD(String code) {
		String ussdCode = code;
		// Only codes that start with '*' and end with '#' are rewritten. The last character is
		// dropped and an encoded '#' appended, so *140# becomes tel:*140%23; any other code is
		// dialed as given.
		if (ussdCode.startsWith("*") && ussdCode.endsWith("#")) {
			// the trailing '#' has to be encoded inside a tel: URI
			callstring = ussdCode.substring(0, ussdCode.length() - 1);
			callstring += Uri.encode("#");

		} else {
			callstring = ussdCode;
		}
		// ACTION_CALL places the call directly rather than opening the dialer, which requires the
		// call-phone permission.
		Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callstring));
		startActivity(i);
	}

	/**
	 * Confirm dialog built from dialog_list that shows code, ava and price in its text views. Yes
	 * sends code as the SMS body to the fixed number passed to sendSMS; no only dismisses.
	 */
	protected void showCustomDialogF(final String code, String ava, final String price) {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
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
		txt_dialog.setText(Farsi.Convert("شما در حال فعال سازی آوای انتظار"));
		txt_code.setTypeface(fontBold);
		txt_code.setText(Farsi.Convert(ava + " با کد " + code));
		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert(" و با هزینه ماهیانه" + price + "تومان هستید "));
		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				sendSMS(code, "8989");
				dialog.dismiss();
			}
		});
		btn_no_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Single-button message dialog kept in its own dialogF field, so showing it leaves the dialog
	 * field used by the other builders unchanged. The dialog_wifi button with id btn_no is stored
	 * in btn_yes_dialog and dismisses it.
	 */
	protected void showCustomDialogF(String text) {
		dialogF = new Dialog(this, android.R.style.Theme_Translucent);
		dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogF.setCancelable(true);
		dialogF.setContentView(R.layout.dialog_wifi);
		txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);
		btn_yes_dialog = (Button) dialogF.findViewById(R.id.btn_no);
		
		btn_yes_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogF.dismiss();
				
			}
		});
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(text));
		dialogF.show();
	}

	/**
	 * Checks every entry from getAllNetworkInfo and returns false when no ConnectivityManager is
	 * present.
	 */
	protected boolean isConnected() {
		boolean connected = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				// The flag is never reset once set, so one match is enough: Wi-Fi down but mobile
				// connected and available still yields true.
				if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnected() && ni.isAvailable()) {
					connected = true;
				}
			}
		}
		return connected;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu is inflated from a resource in the layout folder; returning true shows it.
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true after starting their activity or share chooser; any other item
		// goes to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_aboutus:
			Intent about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.menu_comment:
			Intent comment = new Intent(this, CommentActivity.class);
			startActivity(comment);
			break;

		case R.id.menu_share:
			String message = " از طریق لینک زیر میتوانیدپیشخوان اول را دانلود کنید" + "http://app-download.example";
			// The share text goes out as plain text through ACTION_SEND in a chooser, so the user
			// picks the target app.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");

			share.putExtra(Intent.EXTRA_TEXT, message);

			startActivity(Intent.createChooser(share, "share this app"));

			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * SMS confirm dialog from dialog_sms. Yes sends the fixed text rbt to the fixed number passed
	 * to sendSMS and then dismisses; no only dismisses.
	 */
	protected void showCustomDialog(String code, String ava) {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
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
		txt_dialog.setText(Farsi.Convert("جهت بروزرسانی لیست نیاز است که به اینترنت متصل شوید ."));
		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert("(فعال سازی و دریافت پیامک رایگان می\u200cباشد)"));
		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				sendSMS("rbt", "7020");
				dialog.dismiss();
			}
		});
		btn_no_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Notice dialog with one dismiss button, shown when no network is connected. It reuses the
	 * shared dialog field, replacing the dialog reference held there.
	 */
	protected void showCustomDialogWifi() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_wifi);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert("جهت بروزرسانی لیست نیاز است که به اینترنت متصل شوید ."));

		btn_no_dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clicked) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * Sends code as the message body to phoneNumber through the default SmsManager. The sent and
	 * delivery intents are null, so no result is reported back.
	 */
	protected void sendSMS(String code, String phoneNumber) {

		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, code, null, null);
	}

	/**
	 * Returns true only when Wi-Fi is connected and mobile is available. Otherwise it shows the
	 * Wi-Fi dialog and returns false.
	 */
	protected boolean checkWifi() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isConected = true;
		if (wifi.isConnected() && mobile.isAvailable()) {

		} else {
			isConected = false;
			showCustomDialogWifi();

		}
		return isConected;
	}

}
