/*
 * Shows a list of songs parsed from an XML document and lets the user act on them through
 * confirmation dialogs. The XML comes from the bundled assets on first run and later from a copy
 * kept in shared preferences. Tapping a song opens a dialog whose OK sends the song code by SMS,
 * and records the title in a JSON log kept in preferences with the device id. Fixed buttons open
 * dialogs that either dial a USSD string through a tel: intent or send an SMS. The update button,
 * when a WIFI or MOBILE network is connected, fetches a JSON post list over HTTP, rebuilds the
 * same list of maps and clears the log.
 */
package ir.velvotia.pishkhan;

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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.suggested.list.LazyAdapter;
import ir.velvotia.pishkhan.suggested.list.XMLParser;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.pishkhan.util.AvaObject;
import ir.velvotia.pishkhan.util.GetFromJSON;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AvayehEntezar extends Activity {
	/**
	 * Dialog view references reassigned by most of the dialog methods each time a dialog is built;
	 * showCustomDialog(String) declares locals of the same names instead and leaves these
	 * untouched.
	 */
	private TextView txt_dialog;
	private TextView txt_code;
	private TextView txt_extra;
	private Button btn_yes_dialog;
	private Button btn_no_dialog;
	/**
	 * Editor for the "TEXT" preferences, where the XML string is stored under the key "XML".
	 */
	private SharedPreferences.Editor songsXmlEditor;
	private BugReporter bugReporter;
	/**
	 * Class and method names passed to bugReporter.sendError, so each report says which method
	 * caught the exception.
	 */
	private static String CLASSNAME ="AvayehEntezar";
	private static String ONCREATE = "oncreate";
	private static String logUserData = "logUserData";
	private static String callUSSD = "callUSSD";
	private static String showCustomDialogF = "showCustomDialogF";
	private static String isConnected = "isConnected";
	private static String onCreateOptionsMenu = "onCreateOptionsMenu";
	private static String onOptionsItemSelected = "onOptionsItemSelected";
	private static String showCustomDialog = "showCustomDialog";
	private static String showCustomDialogWifi = "showCustomDialogWifi";
	private static String sendSMS = "sendSMS";
	private Compat mCompat;
	/**
	 * Keys of each song map, shared by the XML path in onCreate, the JSON path in pardisGetData
	 * and the item click listener; KEY_SONG is the tag name of each song element in the XML.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ARTIST = "artist";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_SONGCODE = "songcode";
	public static final String KEY_SONGPRICE = "price";
	public static final String KEY_SONG = "song";
	private static String URL_PARDIS="http://rbt.example/api/custom/get_taxonomy_posts/?taxonomy=rbtcat&slug=top-rbt&count=20";
	/**
	 * Rows backing the list adapter; because the list has a header view, list position p shows row
	 * p-1.
	 */
	private ArrayList<HashMap<String, String>> songsList;
	public SharedPreferences songsXmlPreferences;
	/**
	 * "MyPref1" preferences, holding the JSON usage log under the key "LogPref".
	 */
	public SharedPreferences logUserpref;
	SharedPreferences.Editor logEditor;
	SharedPreferences.Editor et_1;
	/**
	 * "songs" preferences, holding only the "firstrun" flag.
	 */
	SharedPreferences songPref = null;
	String callstring;
	/**
	 * Device id read in onCreate and written into the usage log by logUserData.
	 */
	String uid;
	String mainLog;
	/**
	 * Shared by the confirm and info dialogs, so each new one replaces the reference to the last;
	 * dialogF is kept apart for the one-button message dialog.
	 */
	Dialog dialog;
	Dialog dialogF;
	ListView list;
	LazyAdapter adapter;
	Typeface fontBold;
	ProgressBar pbar;
	XMLParser parser;
	Inflater infaltor;
	private String xml;
	static final String URL = "http://apps.vendor.example/android/data/songs.xml";
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// bugReporter is built before the try block so that the catch at its end can report any
		// failure in the setup.
		super.onCreate(savedInstanceState);
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);
		try {
			// A thread policy that permits everything lifts StrictMode checks, such as disk or
			// network access, on the main thread.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// On API 11 and up, a device with a hardware menu key gets the Holo theme without an
			// action bar; otherwise a Compat is built, also when hasPermanentMenuKey is missing
			// and throws NoSuchMethodError.
			if(Build.VERSION.SDK_INT>10){
				try{
					if(ViewConfiguration.get(this).hasPermanentMenuKey()){
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					}else{
						mCompat = Utils.createCompat();
					}
				}catch (NoSuchMethodError ex) {
					mCompat = Utils.createCompat();
				}
			}
			// The layout must be set before any findViewById call below, or those calls return
			// null.
			setContentView(R.layout.main_list_new);
			TelephonyManager tManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			uid = tManager.getDeviceId();
			ImageView info = (ImageView) findViewById(R.id.image_info);
			info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent aboutus = new Intent(AvayehEntezar.this, AboutUsActivity.class);
					startActivity(aboutus);
				}
			});


			//Getting instance of fontFace and Yekan font to set fonts
			fontBold = FontFace.getInstance(this).getYEKAN();

			songPref = getSharedPreferences("songs", MODE_PRIVATE);

			list = (ListView)findViewById(R.id.list);
			songsXmlPreferences = getSharedPreferences("TEXT", MODE_PRIVATE);
			songsXmlEditor = songsXmlPreferences.edit();


			logUserpref = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
			logEditor  = logUserpref.edit();


			//*See if first run or not. If is first run read the xml from the assets,
			// if its not first run, get the xml from shared Preference (falling back to the assets).
			// songs.xml is a xml file that contains all songs, it gets parsed into the song list.
			AssetManager assetManager = getAssets();
			songsList = new ArrayList<HashMap<String, String>>();
			parser = new XMLParser(getApplicationContext());
			// "firstrun" defaults to true, so a fresh install reads songs.xml from the assets and
			// clears the flag.
			if(songPref.getBoolean("firstrun", true)){
				xml = parser.getXmlFromAssets(assetManager, "songs.xml");
				songPref.edit().putBoolean("firstrun", false).commit();
			}else{
				// The field xml is still null here, so a missing "XML" key yields null and
				// triggers the asset fallback below.
				xml = getSharedPreferences("TEXT", MODE_PRIVATE).getString("XML", xml);
				if(xml == null){
					xml = parser.getXmlFromAssets(assetManager, "songs.xml");
					songPref.edit().putBoolean("firstrun", false).commit();
				}
			}
			// Writing the chosen XML back means later starts read it from preferences instead of
			// the assets.
			songsXmlEditor.putString("XML", xml);
			songsXmlEditor.commit();

			// looping through all song nodes <song>
			Document doc = parser.getDomElement(getSharedPreferences("TEXT",MODE_PRIVATE).getString("XML", xml));
			if(doc != null){
				NodeList nl = doc.getElementsByTagName(KEY_SONG);
				// Each song element becomes one map of the tag values for id, title, artist, code
				// and price.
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
				adapter=new LazyAdapter(this, songsList);
			}
			LayoutInflater inflater = LayoutInflater.from(this);
			View mTop = inflater.inflate(R.layout.top, null);

			// The header is added before setAdapter, which older platform versions require for
			// header views.
			list.addHeaderView(mTop);
			if(doc != null){
				list.setAdapter(adapter);
			}

			pbar = (ProgressBar) findViewById(R.id.progressBar1);
			// The progress bar stays hidden until an update request starts.
			pbar.setVisibility(View.GONE);
			Button t5 = ((Button) findViewById(R.id.btn_t5));
			t5.setTypeface(fontBold);
			t5.setText(Farsi.Convert(getResources().getString(R.string.deactive)));

			Button btn2 = ((Button) findViewById(R.id.txt_t2));
			btn2.setTypeface(fontBold);
			btn2.setText(Farsi.Convert(getResources().getString(R.string.active)));

			Button btn3 = ((Button) findViewById(R.id.txt_t3));
			btn3.setTypeface(fontBold);
			btn3.setText(Farsi.Convert(getResources().getString(R.string.change_song)));

			btn2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each of the three buttons passes a fixed USSD string to showCustomDialog;
					// nothing is dialed until the user confirms.
					showCustomDialog("*111*221#");

				}
			});
			btn3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomDialog("*111*222#");

				}
			});
			t5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCustomDialog("*111*223#");

				}
			});


			TextView title = (TextView) findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(getResources().getString(R.string.waiting_song)));

			TextView title1 = (TextView) findViewById(R.id.txt_cat);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(getResources().getString(R.string.waiting_song_suggestion)));


			list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view ,int position, long id){
					// position 0 is the header view
					if(position < 1){
						return;
					}
					// The song's code, title and price fill the confirm dialog, and the title is
					// appended to the usage log at the moment of the tap, whatever the user then
					// chooses.
					showCustomDialogF(songsList.get(position-1).get(KEY_SONGCODE),songsList.get(position-1).get(KEY_TITLE),songsList.get(position-1).get(KEY_SONGPRICE));
					logUserData(songsList.get(position-1).get(KEY_TITLE));
				}
			});


			Button btn_sms_service = ((Button)findViewById(R.id.sms_service));
			btn_sms_service.setTypeface(fontBold);
			btn_sms_service.setText(Farsi.Convert(getResources().getString(R.string.register_sms)));
			btn_sms_service.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opens the SMS subscription dialog, whose OK sends an SMS.
					showCustomDialog("rbt", "7020");

				}
			});
			Button btn_Bupdate = (Button)findViewById(R.id.btn_update);
			btn_Bupdate.setTypeface(fontBold);
			btn_Bupdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// With no connected WIFI or MOBILE network an information dialog is shown;
					// otherwise the list is fetched again.
					if(!isConnected()){
						showCustomDialogWifi();
					}else if(isConnected()){
						pardisGetData();
					}

				}
			});

		} catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME,ONCREATE);
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress bar, then requests a JSON post list asynchronously; the handler hides the
	 * bar and shows a message dialog on success, parse error or failure.
	 */
	private void pardisGetData() {
		AsyncHttpClient client = new AsyncHttpClient();
		pbar.setVisibility(View.VISIBLE);
		client.get(AvayehEntezar.this,"http://rbt.example/api/get_posts/?post_type=rbt&count=30", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try{
					if(response != null){
						// GetFromJSON turns the response into AvaObject items, which are copied
						// into maps with the same keys as the XML path so the adapter and click
						// listener work unchanged.
						GetFromJSON gFJ = new GetFromJSON(response);
						ArrayList<AvaObject> lst = gFJ.getLstItems();
						// A new list replaces the field, so the item click listener reads the
						// fetched rows from now on.
						songsList = new ArrayList<HashMap<String, String>>();
						for(int i= 0;i<lst.size();i++){
							HashMap<String, String> map = new HashMap<String, String>();
							// adding each child node to HashMap key => value
							map.put(KEY_ID, String.valueOf(lst.get(i).getId()));
							map.put(KEY_TITLE, lst.get(i).getTitle());
							map.put(KEY_ARTIST, lst.get(i).getArtist());
							map.put(KEY_SONGCODE, lst.get(i).getCode());
							map.put(KEY_SONGPRICE, lst.get(i).getPrice());
							// adding HashList to ArrayList
							songsList.add(map);
						}
						// A new adapter is set because the old one still holds the previous list.
						adapter=new LazyAdapter(AvayehEntezar.this, songsList);
						list.setAdapter(adapter);

						showCustomDialogF(getResources().getString(R.string.update_done));
						pbar.setVisibility(View.GONE);
						// Emptying the log after a successful update makes the next logUserData
						// call start a fresh JSON object.
						logEditor.putString("LogPref","");
						logEditor.commit();
					}
				}catch(Exception e){
					e.printStackTrace();
					bugReporter.sendError(e, CLASSNAME +" pardisGetData" , "onSuccess");
					pbar.setVisibility(View.GONE);
					// A parse or view error hides the progress bar and shows the retry message, as
					// onFailure does.
					showCustomDialogF(getResources().getString(R.string.retry));
				}
			}
			@Override
			public void onFailure(Throwable throwable, String error) {
				super.onFailure(throwable, error);
				pbar.setVisibility(View.GONE);
				showCustomDialogF(getResources().getString(R.string.retry));
			}

		});

	}

	/**
	 * Keeps in "LogPref" one JSON object with the device id and an array of tapped titles. With an
	 * empty log, "A" gives {"uuid": id, "ava": ["A"]}; a later "B" gives "ava": ["A","B"]. A
	 * repeated title is appended again.
	 */
	protected void logUserData(String name) {
		JSONArray ava = new JSONArray();
		JSONObject obj2;
		try{
			// The preferences are read again on each call, so the log always extends the latest
			// stored value.
			logUserpref = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
			mainLog=logUserpref.getString("LogPref", "");
			if(mainLog == null || mainLog.equals("")){

				obj2 = new JSONObject();
				obj2.put("uuid", uid);
				ava.put(name);
				obj2.put("ava", ava);



			}else{
				// A stored value that isn't valid JSON or lacks "ava" throws, and the catch
				// reports it without saving.
				obj2 = new JSONObject(mainLog);
				obj2.getJSONArray("ava").put(name);

			}
			logEditor.putString("LogPref",obj2.toString());
			logEditor.commit();
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,logUserData);
			e.printStackTrace();
		}

	}


	/**
	 * Confirm dialog for a USSD string; the string is shown as is and dialed only when OK is
	 * pressed.
	 */
	protected void showCustomDialog(final String code) {
		try{
		dialog = new Dialog(AvayehEntezar.this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		Button btn_no_dialog = (Button)dialog.findViewById(R.id.btn_no);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
		Button btn_yes_dialog = (Button)dialog.findViewById(R.id.btn_yes);
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
		TextView txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		TextView txt_code = (TextView) dialog.findViewById(R.id.txt_code);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
		// The code is set without Farsi.Convert, so the USSD characters show unchanged.
		txt_code.setText(code);
		btn_no_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});
		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The call is started before dismissing, so the dialog closes whether or not the
				// intent succeeds.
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
	 * Builds a tel: URI from a USSD string and starts ACTION_CALL, which dials at once and needs
	 * the CALL_PHONE permission. For example, "*111*221#" becomes "*111*221" plus "%23", giving
	 * "tel:*111*221%23".
	 */
	protected void callUSSD(String code) {

		Uri number;
		Intent i;
			try {

					// the trailing # has to be encoded for the tel: uri
					if (code.startsWith("*") && code.endsWith("#")) {
						callstring = code.substring(0, code.length() - 1);
						callstring = callstring + Uri.encode("#");
					}

					number = Uri.parse("tel:" + callstring);
					i = new Intent(Intent.ACTION_CALL, number);
					startActivity(i);


			} catch (Exception e) {
				bugReporter.sendError(e,CLASSNAME,callUSSD);
				e.printStackTrace();
			}

	}


	/**
	 * Confirm dialog for one song: the title, the with_code text and the code in one line, and the
	 * monthly price in another. OK sends the code as the body of an SMS to a fixed number.
	 */
	protected void showCustomDialogF(final String code, String ava, String price) {
		try{
		dialog = new Dialog(AvayehEntezar.this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_list);
		btn_no_dialog = (Button)dialog.findViewById(R.id.btn_no);
		btn_yes_dialog = (Button)dialog.findViewById(R.id.btn_yes);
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
		// The title and code are joined before Farsi.Convert, so the whole line is converted at
		// once.
		txt_code.setText(Farsi.Convert(ava + getResources().getString(R.string.with_code) +code));
		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert(getResources().getString(R.string.month_cost) + price + getResources().getString(R.string.is_toman)));
		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sendSMS(code, "8989");
				dialog.dismiss();
			}
		});
		btn_no_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog.dismiss();
			}
		});
		dialog.show();
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,showCustomDialogF);
			e.printStackTrace();
		}
	}



	/**
	 * One-button message dialog built on the dialog_wifi layout; it hides the progress bar first,
	 * since it is also the end point of pardisGetData.
	 */
	protected void showCustomDialogF(String code) {
		try {
			pbar.setVisibility(View.GONE);
			// dialogF is used so this message doesn't replace the reference held in dialog.
			dialogF = new Dialog(AvayehEntezar.this,android.R.style.Theme_Translucent);
			dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogF.setCancelable(true);
			dialogF.setContentView(R.layout.dialog_wifi);
			txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);
			// The layout's only button has the id btn_no; here it just dismisses the dialog.
			btn_yes_dialog = (Button)dialogF.findViewById(R.id.btn_no);
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					dialogF.dismiss();
				}
			});
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(code));
			dialogF.show();	
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,showCustomDialogF);
			e.printStackTrace();
		}
	}


	/**
	 * Returns true if any network entry of type WIFI or MOBILE is both connected and available.
	 * For example, Wi-Fi down with mobile up and available gives true. A missing service or an
	 * exception gives false.
	 */
	protected boolean isConnected() {
		boolean connected = false;
		try{
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm == null)
				return connected;
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			// The loop does not stop at the first match; it only ever sets the flag to true.
			for (NetworkInfo ni : netInfo) {
				if ((ni.getTypeName().equalsIgnoreCase("WIFI"))||(ni.getTypeName().equalsIgnoreCase("MOBILE")))
					if (ni.isConnected() && ni.isAvailable())
						connected = true; 
			}	
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,isConnected);
			e.printStackTrace();
		}
		return connected;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater menuInflater = getMenuInflater();
			// The menu resource is read from the layout folder; returning true shows the menu even
			// when inflation failed.
			menuInflater.inflate(R.layout.menu, menu);
		} catch (Exception exception) {
			bugReporter.sendError(exception,CLASSNAME, onCreateOptionsMenu);
			exception.printStackTrace();

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try{
		try {
			Intent intent;
			Intent share;
			Intent comment;
			// About and comment open activities; share sends the download text and app link
			// through a chooser. Other items do nothing here.
			switch (item.getItemId()) {
				case R.id.menu_aboutus:
					intent = new Intent(this,AboutUsActivity.class);
					startActivity(intent);
					break;
				
				case R.id.menu_share:
					String message = getResources().getString(R.string.download_pishkhan_from_link) + "http://app.example";
					share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT, message);
					this.startActivity(Intent.createChooser(share,"share this app"));
					break;
				
				case R.id.menu_comment:
					comment = new Intent(this,CommentActivity.class);
					startActivity(comment);
					break;
				
				default:
					break;
			}
		} catch (Exception exception) {
			bugReporter.sendError(exception, CLASSNAME, onOptionsItemSelected);
			exception.printStackTrace();
		}
		}catch(Throwable e){
			
		}
		// The superclass result is returned for every item, handled or not.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Subscription dialog with the service advantage and cost texts; OK sends a fixed text to a
	 * fixed number.
	 */
	protected void showCustomDialog(final String code, String ava) {
		try{
			dialog = new Dialog(AvayehEntezar.this,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_sms);
			btn_no_dialog = (Button)dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button)dialog.findViewById(R.id.btn_yes);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.active_service_advantage)));
			txt_extra.setTypeface(fontBold);
			txt_extra.setText(Farsi.Convert(getResources().getString(R.string.cost_service)));
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					sendSMS("rbt","7020");
					dialog.dismiss();
				}
			});
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					dialog.dismiss();
				}
			});
			dialog.show();	
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	/**
	 * Information dialog showing the how_to_register text, opened when no network is connected;
	 * its single button only dismisses.
	 */
	protected void showCustomDialogWifi() {
		try{
			dialog = new Dialog(AvayehEntezar.this,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_wifi);
			btn_no_dialog = (Button)dialog.findViewById(R.id.btn_no);
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);			
			txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);			
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.how_to_register)));
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();	
			}catch(Exception e){
				bugReporter.sendError(e,CLASSNAME,showCustomDialogWifi);
				e.printStackTrace();
			}
		}

	/**
	 * The first argument is the message body and the second the destination. No sent or delivery
	 * intents are given, so the outcome isn't reported. Errors thrown at once, such as a missing
	 * SEND_SMS permission, go to bugReporter.
	 */
	protected void sendSMS(String code, String phoneNumber) {
		try{
        	SmsManager smsManager = SmsManager.getDefault();
        	smsManager.sendTextMessage(phoneNumber, null, code , null, null);

		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,sendSMS);
			e.printStackTrace();
		}
	}


	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop must stay paired for the analytics tracker
		// to count the screen session.
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Returns true only when Wi-Fi is connected and mobile data is available; otherwise it shows
	 * the information dialog and returns false.
	 */
	protected boolean checkWifi() {		
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(wifi.isConnected() && mobile.isAvailable() ){
			return true;
			
		}else{
			showCustomDialogWifi();
			return false;
		}	
	}
}
