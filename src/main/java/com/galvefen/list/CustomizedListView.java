/*
 * Shows a list of songs read from an XML document and lets the user confirm one, which sends that
 * song's code as an SMS to a fixed number. onCreate loads the XML from bundled assets on first
 * launch and from the "TEXT" preferences afterwards, writes it back under the "XML" key, and turns
 * each song element into a map that LazyAdapter renders. The update button fetches fresh XML on a
 * worker thread, then parses, stores and redisplays it on the UI thread. The dialog helpers share
 * the dialog, button and text view fields, so each call rebinds them to the dialog it builds.
 */
package com.galvefen.list;

import ir.velvotia.pishkhan.mainservice.list.XMLParser;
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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

public class CustomizedListView extends Activity
{

	// All static variables
	static final String URL = "https://apps.example/android/data/songs.xml";
	// XML node keys
	static final String KEY_SONG = "song"; // parent node
	/**
	 * These names serve both as the child element names passed to XMLParser.getValue and as the
	 * map keys; LazyAdapter looks up "title", "artist", "songcode" and "price" by literal string,
	 * so renaming a value here breaks those lookups.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_ARTIST = "artist";
	static final String KEY_DURATION = "duration";
	static final String KEY_SONGCODE = "songcode";
	static final String KEY_SONGPRICE = "price";

	// Load Fonts
	Typeface fontBold;

	/**
	 * Raw XML text; set in onCreate, then overwritten by the update worker thread before the
	 * UI-thread runnable parses it.
	 */
	private String xml;

	private TextView txt_extra;
	private TextView txt_code;
	private TextView txt_dialog;

	private Button btn_no_dialog;
	private Button btn_yes_dialog;

	/**
	 * One map per song element with the five keys filled by the parse loops; row positions in the
	 * list match indexes here because the adapter is built on this same list.
	 */
	private ArrayList<HashMap<String, String>> songsList;

	XMLParser parser;

	ListView list;
	LazyAdapter adapter;
	Dialog dialog;
	Dialog dialogF;

	SharedPreferences.Editor et_1;
	public SharedPreferences songsXmlPreferences;
	private Compat mCompat;
	/**
	 * Holds only the "firstrun" flag; the XML itself is kept in the separate "TEXT" preferences
	 * file read through songsXmlPreferences.
	 */
	SharedPreferences songPref = null;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT > 9)
		{
			// permitAll turns off StrictMode's checks on the UI thread; the update button's network
			// fetch runs on a background thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// On API 11 and above, a device with a hardware menu key gets a Holo no-action-bar theme;
		// otherwise a Compat is built. hasPermanentMenuKey is missing on some of these API levels,
		// and the NoSuchMethodError catch covers that case the same way.
		if (Build.VERSION.SDK_INT > 10)
		{
			try
			{
				if (ViewConfiguration.get(this).hasPermanentMenuKey())
				{
					setTheme(android.R.style.Theme_Holo_NoActionBar);
				}
				else
				{
					mCompat = Utils.createCompat();
				}
			}
			catch (NoSuchMethodError e)
			{
				mCompat = Utils.createCompat();
			}
		}

		// setTheme above runs before this call, which Android requires for the theme to apply to
		// the inflated layout.
		setContentView(R.layout.main_list);

		ImageView info = (ImageView) findViewById(R.id.image_info);
		info.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Create new Intent.//
				Intent aboutus = new Intent(CustomizedListView.this,
						AboutUsActivity.class);
				startActivity(aboutus);
			}
		});
		fontBold = Farsi.GetFarsiFontBold(this);

		songPref = getSharedPreferences("songs", Context.MODE_PRIVATE);

		list = (ListView) findViewById(R.id.list);
		songsXmlPreferences = getSharedPreferences("TEXT", Context.MODE_PRIVATE);
		SharedPreferences.Editor songsXmlEditor = songsXmlPreferences.edit();

		AssetManager assetManager = getAssets();

		// songs list
		songsList = new ArrayList<HashMap<String, String>>();

		parser = new XMLParser(CustomizedListView.this);

		// First launch reads the bundled XML from assets and clears the flag so later launches use
		// the stored copy; later launches read "XML" from "TEXT", falling back to the xml field,
		// which is still null at this point.
		if (songPref.getBoolean("firstrun", true))
		{
			
			xml = parser.getXmlFromAssets(assetManager);
			songPref.edit().putBoolean("firstrun", false).commit();
		}
		else
		{
			xml = getSharedPreferences("TEXT", Context.MODE_PRIVATE).getString(
					"XML", xml);
		}
		// Writing the text back on every launch keeps the stored copy equal to what is parsed; on
		// first launch this is what seeds it.
		songsXmlEditor.putString("XML", xml);
		songsXmlEditor.commit();
		Document doc = parser.getDomElement(getSharedPreferences("TEXT",
				Context.MODE_PRIVATE).getString("XML", xml));
		NodeList nl = doc.getElementsByTagName(KEY_SONG);

		// Each song element becomes one row, so a document with three song elements gives three
		// maps, in document order.
		for (int i = 0; i < nl.getLength(); i++)
		{

			HashMap<String, String> map = new HashMap<String, String>();

			Element e1 = (Element) nl.item(i);

			map.put(KEY_ID, parser.getValue(e1, KEY_ID));
			map.put(KEY_TITLE, parser.getValue(e1, KEY_TITLE));
			map.put(KEY_ARTIST, parser.getValue(e1, KEY_ARTIST));
			map.put(KEY_SONGCODE, parser.getValue(e1, KEY_SONGCODE));
			map.put(KEY_SONGPRICE, parser.getValue(e1, KEY_SONGPRICE));
			songsList.add(map);
		}

		// list adapter
		adapter = new LazyAdapter(CustomizedListView.this, songsList);

		// Setting the adapter to the listView
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// position indexes the songsList field directly; after an update both the field
				// and the adapter are replaced together, so the index still matches the row
				// tapped.
				showCustomDialogF(
						songsList.get(position).get(KEY_SONGCODE),
						songsList.get(position).get(KEY_TITLE),
						songsList.get(position).get(KEY_SONGPRICE));

			}
		});

		Button btn_sms_service = (Button) findViewById(R.id.sms_service);
		btn_sms_service.setTypeface(fontBold);
		btn_sms_service.setText(Farsi.Convert("اشتراک پیامکی"));
		btn_sms_service.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// showCustomDialog builds its SMS from fixed values inside its own yes listener.
				showCustomDialog("rbt", "7020");
			}
		});

		Button btn_Bupdate = (Button) findViewById(R.id.btn_update);
		btn_Bupdate.setTypeface(fontBold);
		btn_Bupdate.setText(Farsi.Convert("به روز رسانی"));
		btn_Bupdate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With neither Wi-Fi nor mobile connected, no fetch is tried; the dialog points
				// the user to the SMS subscription instead.
				if (isConnected() == false)
				{
					showCustomDialogWifi();
				}
				else if (isConnected() == true)
				{
					parser = new XMLParser(CustomizedListView.this);
					// The fetch runs on a background thread; the list is parsed and shown on the UI
					// thread. The fetched XML is stored only once it parses, so a bad download keeps
					// the last good list on disk.
					new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// The network wait happens on this worker thread; the result reaches
							// the UI-thread runnable through the shared xml field.
							xml = parser.getXmlFromUrl(URL);
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									Document doc = parser.getDomElement(xml);
									// A null document means the download did not parse; the error
									// string is shown and both the stored XML and the list on
									// screen stay as they were.
									if (doc == null)
									{
										showCustomDialogF(getResources().getString(
												R.string.updating_error));
										return;
									}
									// songsXmlEditor is the editor created in onCreate, and reusing it here is
									// valid because commit may be called again.
									songsXmlEditor.putString("XML", xml);
									songsXmlEditor.commit();
									// A new list and adapter replace the old ones instead of
									// mutating the list the old adapter holds, so the adapter and
									// the item-click listener read the same rows.
									songsList = new ArrayList<HashMap<String, String>>();
									NodeList nl = doc.getElementsByTagName(KEY_SONG);

									for (int i = 0; i < nl.getLength(); i++)
									{

										HashMap<String, String> map = new HashMap<String, String>();

										Element e = (Element) nl.item(i);

										map.put(KEY_ID, parser.getValue(e, KEY_ID));
										map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
										map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
										map.put(KEY_SONGCODE, parser.getValue(e, KEY_SONGCODE));
										map.put(KEY_SONGPRICE, parser.getValue(e, KEY_SONGPRICE));
										songsList.add(map);
									}

									// list adapter
									adapter = new LazyAdapter(CustomizedListView.this,
											songsList);

									// Setting the adapter to the listView
									list.setAdapter(adapter);

									// Shown through the single-button dialog, which uses dialogF
									// and so leaves the dialog field alone.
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
	 * Confirmation dialog for one song: shows the title (ava), code and monthly price; yes sends
	 * code as the SMS text to the fixed number, no only dismisses. Both listeners dismiss whatever
	 * the dialog field holds when clicked, which is this dialog as long as no other helper has
	 * reassigned it.
	 */
	protected void showCustomDialogF(String code, String ava, String price)
	{

		dialog = new Dialog(this,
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
		txt_dialog.setText(Farsi.Convert("شما در حال فعال سازی آوای انتظار"));

		txt_code.setTypeface(fontBold);
		txt_code.setText(Farsi.Convert(ava + " با کد " + code));

		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert(" و با هزینه ماهیانه" + price
				+ "تومان هستید "));

		btn_yes_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendSMS(code, "8989");
				dialog.dismiss();
			}
		});

		btn_no_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Single-button message dialog on the dialog_wifi layout, used for the update success and
	 * error texts; it is kept in dialogF so it does not replace the dialog field the other helpers
	 * use.
	 */
	protected void showCustomDialogF(String text)
	{

		dialogF = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogF.setCancelable(true);
		dialogF.setContentView(R.layout.dialog_wifi);

		txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);

		btn_yes_dialog = (Button) dialogF.findViewById(R.id.btn_no);
		btn_yes_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialogF.dismiss();
			}
		});

		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(text));

		dialogF.show();

	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE is both connected and
	 * available, and false if none is or the ConnectivityManager is null. Example: Wi-Fi off and
	 * mobile data connected gives true through the MOBILE branch.
	 */
	protected boolean isConnected()
	{
		boolean connected = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo)
			{
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			}
		}
		return connected;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.layout.menu, menu);
		return true;
	}

	/**
	 * Handled items start their activity or chooser and return true; any other id goes to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.menu_aboutus:

			Intent about = new Intent(CustomizedListView.this,
					AboutUsActivity.class);
			startActivity(about);
			break;
		case R.id.menu_share:

			// Share text offered through the system chooser as plain text.
			String message = " از طریق لینک زیر میتوانید"
					+ "پیشخوان اول را دانلود کنید"
					+ "http://share.example";
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "share this app"));
			break;
		case R.id.menu_comment:

			Intent comment = new Intent(CustomizedListView.this,
					CommentActivity.class);
			startActivity(comment);

			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	/**
	 * Subscription dialog on the dialog_sms layout; its yes button sends the fixed text "rbt" to
	 * "7020" whatever code and ava are passed in, and no only dismisses.
	 */
	protected void showCustomDialog(String code, String ava)
	{

		dialog = new Dialog(this,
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
						.Convert("با فعالسازی این سرویس هر هفته لیست جدیدترین آواهای انتظار همراه اول از طریق پیامک در اختیارتان قرار خواهد گرفت."));

		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert("(فعال سازی و دریافت پیامک رایگان می‌باشد)"));

		btn_yes_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendSMS("rbt", "7020");
				dialog.dismiss();
			}
		});

		btn_no_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Shown when isConnected is false: explains that updating needs internet and suggests the SMS
	 * subscription button; it has only a close button.
	 */
	protected void showCustomDialogWifi()
	{

		dialog = new Dialog(this,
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
						.Convert("جهت بروزرسانی لیست آوای انتظار, نیاز است که به اینترنت متصل شوید در صورتی که امکان اتصال به اینترنت ندارید میتوانید در خبرنامه پیامکی به صورت رایگان عضو شوید.برای عضو شدن بر روی کلید اشتراک پیامکی کلیک کنید."));

		btn_no_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Sends code as the text of one SMS to phoneNumber through the default SmsManager; both
	 * PendingIntents are null, so no sent or delivery result comes back.
	 */
	protected void sendSMS(String code, String phoneNumber)
	{
		SmsManager smsManager = SmsManager.getDefault();

		smsManager.sendTextMessage(phoneNumber, null, code, null, null);

	}

	/**
	 * Returns true only when the Wi-Fi network is connected and the mobile network is available;
	 * any other state shows the no-connection dialog and returns false.
	 */
	protected boolean checkWifi()
	{

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean check = true;

		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifi.isConnected() && mobile.isAvailable())
		{

		}

		else
		{
			check = false;
			showCustomDialogWifi();
		}

		return check;
	}

}
