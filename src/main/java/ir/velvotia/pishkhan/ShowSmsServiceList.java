/*
 * Shows the SMS subscription services of one category. The category's JSON feed is read from a
 * bundled asset on the first run and from the "TEXT" preferences on later runs, and it is written
 * back under the category slug each time. Tapping a service with one number opens an
 * activate/deactivate dialog that sends an SMS. Tapping any other service opens SMSServices with
 * that service's custom fields. Each tap adds the title to a JSON usage log in preferences. The
 * update button uploads that log and downloads the feed again, and it rebuilds the list only when
 * the feed's count has changed. onCreate, the click handlers and loadJson share resultJson,
 * newsTitleList, post and listService.
 */
package ir.velvotia.pishkhan;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.suggested.list.LazyAdaptersmsService;
import ir.velvotia.ussd.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSmsServiceList extends Activity {

	/**
	 * Created first in onCreate so that every later catch block can report through it.
	 */
	private BugReporter bugReporter;
	/**
	 * These tag strings are passed to sendError so that a report names the method that failed.
	 */
	private static String CLASSNAME = "ShowSmsServiceList";
	private static String ONCREATE = "oncreate";
	private static String logUserData = "logUserData";
	private static String showCustomDialog = "showCustomDialog";
	private static String showCustomDialogF = "showCustomDialogF";
	private static String readTextFile = "readTextFile";
	private static String getXmlFromAssets = "getXmlFromAssets";
	private static String sendSMS = "sendSMS";
	private static String inputStreamToString = "inputStreamToString";
	private static String isConnected = "isConnected";

	// variable
	String catContent;
	/**
	 * Category slug from the "urlCAt" extra. It names the asset file (slug + ".json"), the key in
	 * "TEXT", the prefix of the first-run preferences file, and the suffix of the feed URL.
	 */
	String catService;
	/**
	 * Titles in the same order as the posts in resultJson, so title k belongs to post k.
	 */
	String[] newsTitleList;
	Typeface fontBold;
	public SharedPreferences serviceListPreferences, logUserSpref;
	SharedPreferences.Editor serviceListEditor, logSEditor;
	ProgressBar pbar;
	/**
	 * Per-category preferences file (slug + "time") that holds the "firstrun" flag.
	 */
	SharedPreferences smsServicePref = null;
	/**
	 * Device id written as "uuid" into the usage log.
	 */
	String uid;
	/**
	 * The "count" value of the freshly downloaded feed, compared against countS.
	 */
	int countNew;
	/**
	 * Holds the most recently created dialog. Both dialog methods assign it, and their close
	 * actions act on this field.
	 */
	Dialog dialog;
	private TextView txt_dialog, txt_code, txt_extra;
	private Button btn_yes_dialog, btn_no_dialog, btn_close;
	LazyAdaptersmsService adapter;
	ListView list;
	String listService;
	JSONObject post;
	JSONArray resultJson;
	/**
	 * The "count" value of the stored feed, set in onCreate. It stays 0 if parsing fails.
	 */
	int countS = 0;
	/**
	 * Raw response body. It is kept in a field so that the UI-thread runnable in loadJson can read
	 * it.
	 */
	String str;
	/**
	 * Arrays from the tapped post's custom_fields. Index 0 of each describes the first service
	 * number.
	 */
	JSONArray smsNos, smsFees, smsname, smskeyword;
	String mainLog;
	/**
	 * Intent extra key for the category's display name.
	 */
	static final String KEY_TITLE = "title";

	// https
	final String urlPardis = "https://sms-catalog.example/api/feed/get_taxonomy_posts/?taxonomy=smscat&slug=";

	private ArrayList<HashMap<String, String>> smsServiceListBycat;

	/**
	 * Every step runs inside one try block, so a failure anywhere is reported and the steps after
	 * it are skipped. The order matters: preferences come first, listService must be loaded before
	 * it is parsed, and parsing happens before the adapter is built.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bugReporter = new BugReporter(getApplicationContext(),
				Verification.APPNAME);
		try {
			setContentView(R.layout.smssrevise_list);
			// On SDK levels above 9, permitAll turns off StrictMode's thread checks for the main
			// thread.
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			uid = tManager.getDeviceId();

			// shared preference
			serviceListPreferences = getSharedPreferences("TEXT", MODE_PRIVATE);
			// This editor writes into "TEXT", the same file that the else branch below reads from.
			serviceListEditor = serviceListPreferences.edit();
			logUserSpref = getApplicationContext().getSharedPreferences(
					"MyPref2",/* 0 - for private mode */
					MODE_PRIVATE);
			// Shared with logUserData and UpdateList, which both write or clear "LogPrefs".
			logSEditor = logUserSpref.edit();

			// gets data that passed from previous activity
			Intent catSErvice = getIntent();
			catContent = catSErvice.getStringExtra(KEY_TITLE);
			catService = catSErvice.getStringExtra("urlCAt");

			// set font_bold_typeface
			fontBold = FontFace.getInstance(this).getYEKAN();

			// set asset in a asset manager
			AssetManager assetManager = getAssets();
			// get first time running
			smsServicePref = getSharedPreferences(catService + "time",
					Context.MODE_PRIVATE);

			// it's first time program running
			if (smsServicePref.getBoolean("firstrun", true)) {
				// get service list from asset
				listService = getXmlFromAssets(assetManager);
				// indicate program run
				smsServicePref.edit().putBoolean("firstrun", false).commit();
			} else {
				// get service list from sharedpreference (where the updated
				// list is stored)
				listService = getSharedPreferences("TEXT", MODE_PRIVATE)
						.getString(catService, listService);
			}
			// Storing the list on every create means that, after the first run, "TEXT" already
			// holds the asset copy. Example: the first open of slug X reads X.json and clears the
			// flag; the next open of X reads "TEXT"/X.
			serviceListEditor.putString(catService, listService);
			serviceListEditor.commit();

			// The feed is expected to have the form {"count": n, "posts": [{"title": ...}, ...]}.
			// If parsing fails, the failure is reported and newsTitleList keeps its earlier value.
			try {
				// read titles from the service list json
				JSONObject mainApi = new JSONObject(listService);
				resultJson = mainApi.getJSONArray("posts");
				countS = mainApi.getInt("count");
				newsTitleList = new String[resultJson.length()];
				for (int i = 0; i < resultJson.length(); i++) {
					post = (JSONObject) resultJson.get(i);
					newsTitleList[i] = post.getString("title");
				}
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME, "JSON_PART");
			}

			list = (ListView) findViewById(R.id.list);
			adapter = new LazyAdaptersmsService(this, newsTitleList);
			View mTop = LayoutInflater.from(this).inflate(
					R.layout.smsservicetop, null);
			// The header is added before the adapter, so it takes list position 0 and every item
			// is shifted down by one.
			list.addHeaderView(mTop);
			list.setAdapter(adapter);

			pbar = (ProgressBar) findViewById(R.id.progressBar1);
			// Stays hidden until loadJson shows it during a refresh.
			pbar.setVisibility(View.GONE);

			// sets title
			TextView title = (TextView) findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(getResources().getString(
					R.string.sms_services)));

			TextView title1 = (TextView) findViewById(R.id.txt_cat);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(catContent));

			final Button btnUpdate = (Button) findViewById(R.id.btn_update);
			btnUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						// Disabling the button stops repeated taps. It is re-enabled on the
						// offline path here, or in loadJson.onPostExecute.
						btnUpdate.setEnabled(false);
						if (!isConnected()) {
							Toast toast = Toast
									.makeText(
											getApplicationContext(),
											Farsi.Convert(getResources()
													.getString(
															R.string.connect_internet_for_services)),
											Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 20);
							toast.show();
							btnUpdate.setEnabled(true);

						} else {
							// Both tasks start together. UpdateList uploads the usage log on its
							// own, while loadJson drives the progress bar and re-enables the
							// button.
							new UpdateList().execute();
							new loadJson().execute("");
						}
					} catch (Exception e) {
						bugReporter.sendError(e, CLASSNAME,
								"btnUpdate -- onClickListener");
					}
				}
			});

			ImageView img = (ImageView) findViewById(R.id.imgTitleNews);
			// The first category word found in the name picks the icon, so the order of these
			// checks decides names that contain several words. If nothing matches, the layout's
			// own image stays.
			if (catContent != "") {
				if (catContent.contains(getResources().getString(
						R.string.culture_art))) {
					img.setImageResource(R.drawable.art);
				} else if (catContent.contains(getResources().getString(
						R.string.news))) {
					img.setImageResource(R.drawable.news);
				} else if (catContent.contains(getResources().getString(
						R.string.intertainment))) {
					img.setImageResource(R.drawable.fun);
				} else if (catContent.contains(getResources().getString(
						R.string.healthy_family))) {
					img.setImageResource(R.drawable.health);
				} else if (catContent.contains(getResources().getString(
						R.string.religine))) {
					img.setImageResource(R.drawable.religion);
				} else if (catContent.contains(getResources().getString(
						R.string.game))) {
					img.setImageResource(R.drawable.game);
				} else if (catContent.contains(getResources().getString(
						R.string.special_case))) {
					img.setImageResource(R.drawable.event);
				} else if (catContent.contains(getResources().getString(
						R.string.sport))) {
					img.setImageResource(R.drawable.sport);
				}
			}

			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {
					// the list has a header view at position 0
					int i = position - 1;
					try {
						post = (JSONObject) resultJson.get(i);
						newsTitleList[i] = post.getString("title");

						JSONObject customFields = (JSONObject) post
								.get("custom_fields");
						smsNos = customFields.getJSONArray("wpcf-smsno");
						smsFees = customFields.getJSONArray("wpcf-smsfees");
						smsname = customFields.getJSONArray("wpcf-smsname");
						smskeyword = customFields
								.getJSONArray("wpcf-smskeyword");

						// A service with one number gets the inline dialog, built from index 0 of
						// each array. Its deactivation code is "off" followed by the keyword; for
						// keyword "abc" the two codes are "abc" and "offabc".
						if (smsNos.length() < 2) {
							showCustomDialogF(smsname.get(0).toString(),
									smsNos.get(0).toString(), smskeyword.get(0)
											.toString(),
									"off" + smskeyword.get(0).toString(),
									smsFees.get(0).toString());
							logUserData(post.getString("title"));
						} else {
							// Services with several numbers show a 2-second wait dialog, then open
							// SMSServices with the whole custom_fields object as a string.
							showCustomDialog(getResources().getString(
									R.string.waitting));
							logUserData(post.getString("title"));
							Intent showNews = new Intent(ShowSmsServiceList.this,
									SMSServices.class);
							showNews.putExtra("customfield",
									customFields.toString());
							showNews.putExtra("title", newsTitleList[i]);
							startActivity(showNews);

						}

					} catch (Exception e) {
						bugReporter.sendError(e, CLASSNAME, "JSON_PART");
					}

				}
			});

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when any WIFI or MOBILE network is both connected and available; other network
	 * types are ignored. A missing ConnectivityManager or any exception gives false.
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
				return connected;
			}

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, isConnected);
			e.printStackTrace();
		}

		return connected;
	}

	/**
	 * readLine drops line terminators, so the lines are joined with no separator, which keeps JSON
	 * intact. On an IOException the text read so far is returned.
	 */
	private StringBuilder inputStreamToString(InputStream is) {
		StringBuilder total = new StringBuilder();

		try {

			String line;
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			try {
				while ((line = rd.readLine()) != null) {
					total.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, inputStreamToString);
			e.printStackTrace();
		}

		return total;

	}

	/**
	 * Shows a translucent wait dialog and closes it after 2000 ms. It is called only on the UI
	 * thread, either from the item click or from runOnUiThread.
	 */
	private void showCustomDialog(String string) {
		try {

			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.wait);
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(string));
			dialog.show();

			// The Handler is bound to the calling thread's looper, so the delayed close runs on
			// the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					dialog.cancel();
					dialog.dismiss();
				}
			}, 2000);

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	/**
	 * The yes button sends activeCode and the no button sends deactiveCode, both to teltosmsm. The
	 * message is assembled from three resource strings around desc and fee.
	 */
	protected void showCustomDialogF(String desc, String teltosmsm,
			String activeCode, String deactiveCode, String fee) {
		try {

			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list_new);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_close = (Button) dialog.findViewById(R.id.btn_close);

			// Close only dismisses the dialog and sends nothing.
			btn_close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});

			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.deactive_verb)));

			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.active_verb)));

			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.activing_service_1)
					+ " "
					+ desc
					+ " "
					+ getResources().getString(R.string.activing_service_2)
					+ fee
					+ getResources().getString(R.string.activing_service_3)));

			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					sendSMS(activeCode, teltosmsm);
					Toast.makeText(
							ShowSmsServiceList.this,
							getResources()
									.getString(R.string.send_info_sms), Toast.LENGTH_LONG)
							.show();
					dialog.dismiss();
				}
			});

			btn_no_dialog.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					sendSMS(deactiveCode, teltosmsm);
					Toast.makeText(
							ShowSmsServiceList.this,
							getResources()
									.getString(R.string.send_info_sms), Toast.LENGTH_LONG)
							.show();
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
	 * Sends one single-part text with no sent or delivery intents, so no delivery result comes
	 * back. Failures are caught and reported.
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

	/**
	 * Opens the asset named slug + ".json". If it cannot be opened, the stream stays null;
	 * readTextFile then fails inside its outer catch and returns an empty string, and parsing that
	 * string in onCreate throws and is reported.
	 */
	public String getXmlFromAssets(AssetManager am) {
		InputStream newsListStream = null;
		String xml = null;
		try {
			try {
				newsListStream = am.open(catService + ".json");
			} catch (IOException e) {
				Log.e("tag", e.getMessage());
			}

			xml = readTextFile(newsListStream);

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, getXmlFromAssets);
			e.printStackTrace();
		}

		return xml;
	}

	/**
	 * Copies the stream in 1024-byte chunks. toString decodes the bytes with the platform default
	 * charset.
	 */
	private String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			byte buf[] = new byte[1024];
			int len;

			try {
				while ((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
				}
				// Both streams are closed only when the whole read succeeds.
				outputStream.close();
				inputStream.close();
			} catch (IOException e) {

			}

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, readTextFile);
			e.printStackTrace();
		}

		return outputStream.toString();
	}

	/**
	 * Keeps the log as {"uuid": id, "service": [titles...]} under "LogPrefs". Each call appends
	 * one title, duplicates included. UpdateList empties the log once it has uploaded it.
	 */
	protected void logUserData(String name) {
		JSONObject obj;
		JSONArray service = new JSONArray();

		try {

			logUserSpref = getApplicationContext().getSharedPreferences(
					"MyPref2",/* 0 - for private mode */
					MODE_PRIVATE);
			mainLog = logUserSpref.getString("LogPrefs", "");
			// An empty log starts a new object carrying the device id. An existing log keeps its
			// original uuid and only grows its service array.
			if (mainLog == null || mainLog.equals("")) {
				obj = new JSONObject();
				obj.put("uuid", uid);
				service.put((name));
				obj.put("service", service);
			} else {
				obj = new JSONObject(mainLog);
				JSONArray arrService = obj.getJSONArray("service");
				arrService.put(name);
			}

			logSEditor.putString("LogPrefs", obj.toString());
			logSEditor.commit();

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, logUserData);
			e.printStackTrace();
		}
	}

	/**
	 * Analytics activity tracking is started here and stopped in onStop, paired with the visible
	 * lifecycle.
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
	 * Refreshes the feed in the background. The progress bar is shown before the request, then
	 * hidden and the update button re-enabled afterwards, whatever the outcome. The returned
	 * catContent is not used by onPostExecute.
	 */
	private class loadJson extends AsyncTask<String, String, String> {

		private static final String CLASSNAME2 = "loadJsonShowSmsServiceList";
		private static final String doInBackground = "doInBackground";
		private static final String onPreExecute = "onPreExecute";
		private static final String onPostExecute = "onPostExecute";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				pbar.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME2, onPreExecute);
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... args) {

			try {

				HttpClient httpclient = new DefaultHttpClient();
				// The category slug is appended to the taxonomy query of the feed URL.
				HttpPost httppost = new HttpPost(urlPardis + catService);

				HttpResponse response = httpclient.execute(httppost);
				str = inputStreamToString(response.getEntity().getContent())
						.toString();

				// Only the count is read on the background thread; the full parse happens in the
				// UI runnable.
				JSONObject countNewjson = new JSONObject(str);
				countNew = countNewjson.getInt("count");

				// Dialogs, preferences and the adapter are changed on the main thread, because
				// views can only be touched there.
				runOnUiThread(new Runnable() {
					public void run() {

						// Equal counts mean nothing new. Example: stored count 12 and downloaded
						// 12 only show the dialog; a download with 13 replaces and stores the
						// list.
						if (countS == countNew) {
							showCustomDialog(getResources().getString(
									R.string.no_new_service));

						} else {
							listService = str;
							serviceListEditor.putString(catService, listService);
							serviceListEditor.commit();
							try {
								// read titles from the service list json
								JSONObject mainApi = new JSONObject(listService);
								resultJson = mainApi.getJSONArray("posts");
								newsTitleList = new String[resultJson.length()];
								for (int i = 0; i < resultJson.length(); i++) {
									post = (JSONObject) resultJson.get(i);
									newsTitleList[i] = post.getString("title");
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}

							list = (ListView) findViewById(R.id.list);
							adapter = new LazyAdaptersmsService(
									ShowSmsServiceList.this, newsTitleList);
							LayoutInflater.from(
									ShowSmsServiceList.this).inflate(
									R.layout.smsservicetop, null);
							// The header added in onCreate stays on the ListView, so the click
							// handler's position - 1 offset still holds with the new adapter.
							list.setAdapter(adapter);

						}

					}
				});

			} catch (org.apache.http.client.ClientProtocolException e) {
				bugReporter.sendError(e, CLASSNAME2, doInBackground);
				e.printStackTrace();
			} catch (IllegalStateException e) {
				bugReporter.sendError(e, CLASSNAME2, doInBackground);
				e.printStackTrace();
			} catch (IOException e) {
				bugReporter.sendError(e, CLASSNAME2, doInBackground);
				e.printStackTrace();
			} catch (JSONException e) {
				bugReporter.sendError(e, CLASSNAME2, doInBackground);
				e.printStackTrace();
			}

			return catContent;
		}

		@Override
		protected void onPostExecute(String args) {
			try {
				pbar.setVisibility(View.GONE);
				findViewById(R.id.btn_update).setEnabled(true);
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME2, onPostExecute);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uploads the usage log as the form field USERINFO. The host comes from the "pishkhan.server"
	 * system property, or the default, on port 9119. An empty log sends nothing.
	 */
	private class UpdateList extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				HttpClient httpclientS = new DefaultHttpClient();
				HttpPost httppostS = new HttpPost("https://"
						+ System.getProperty("pishkhan.server", "203.0.113.45") + ":9119/?activity=true");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("USERINFO",
						logUserSpref.getString("LogPrefs", "")));
				if (!logUserSpref.getString("LogPrefs", "").equals("")) {
					httppostS.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"utf-8"));
					httpclientS.execute(httppostS);

					// The log is cleared only after execute returns. If an IOException skips this
					// step, the entries stay stored and go out with the next update.
					logSEditor.putString("LogPrefs", "");
					logSEditor.commit();
				}

			} catch (IOException e) {
				e.printStackTrace();

			}

			return null;
		}

	}

}
