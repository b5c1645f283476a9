/*
 * Shows the services of one category, passed as the "catName" intent extra, and lets the user send
 * a service's activation or deactivation code by SMS. On the first run onCreate takes the XML from
 * the bundled asset; after that it takes the "XML" string saved in the "TEXTSERVICE" preferences.
 * It stores the XML there, parses it with XMLParser and keeps the matching service elements as
 * string maps in MSList. Tapping a row opens a dialog whose buttons call sendSMS. The update
 * button runs RefreshClass, which shares the xml, parser and MSList fields and, on success, saves
 * new XML and swaps in a new list.
 */
package ir.velvotia.pishkhan.suggested.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.widget.Toast;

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
 * Deprecation warnings are suppressed for the whole class, which covers deprecated calls such as
 * getAllNetworkInfo.
 */
@SuppressWarnings("deprecation")
public class CustomizedListViewMainService extends Activity {

	//Logs
	private static String CLASSNAME="CustomizedListViewMainService";
	/**
	 * Labels handed to bugReporter.sendError to tag the method an error came from.
	 */
	private static String ONCREATE="oncreate";
	private static String showCustomDialogF="showCustomDialogF";
	private static String isConnected="isConnected";
	private static String onCreateOptionsMenu="onCreateOptionsMenu";
	private static String onOptionsItemSelected="onOptionsItemSelected";
	private static String showCustomDialogWifi="showCustomDialogWifi";
	private static String sendSMS="sendSMS";
	private BugReporter bugReporter;


	private TextView txt_extra;
	private TextView txt_code;
	private TextView txt_dialog;
	Dialog dialog;
	Dialog dialogF;
	ListView list;
	LazyAdapterMainService adapter;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	SharedPreferences.Editor et_1;
	// XML node keys
	static final String KEY_SERVICE = "service"; 
	/**
	 * Tag names looked up inside each service element. They must match the feed exactly, so the
	 * activation code is read from a tag spelled "activaton".
	 */
	static final String KEY_ID = "id";
	static final String KEY_NAMESERVICE = "nameService";
	static final String KEY_CATEGORY = "category";
	static final String KEY_CATEGORYFA = "categoryFa";
	static final String KEY_ACTIVATION="activaton";
	static final String KEY_DEACTIVATION="deactivation";
	static final String KEY_PRICE="price";
	static final String KEY_DESCRITION="description";
	static final String KEY_TELTOSMS = "teltosms";
	XMLParser parser;
	/**
	 * Rows behind the adapter. The item click listener indexes this list by position, so it must
	 * be the same list the current adapter was built from.
	 */
	private ArrayList<HashMap<String, String>> MSList;
	private String nameCategory;
	static final String URL = "https://apps.service-data.example/android/data/mainservice.xml"; // connect to up to date XML File in Online
	private String xml;
	/**
	 * Editor on the "TEXTSERVICE" preferences, used by both onCreate and RefreshClass to save the
	 * current XML under "XML".
	 */
	private SharedPreferences.Editor servicesXmlEditor;
	private TextView txt_title;
	public SharedPreferences servicesXmlPreferences;
	Typeface fontBold;
	private Compat mCompat;
	SharedPreferences MSPref=null;

	/** Called when the activity is first created. */
@Override
@SuppressLint("NewApi")
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	bugReporter=new BugReporter(getApplicationContext(), Verification.APPNAME);
	try{
		// Permitting everything on the main thread lets network or disk access happen there
		// without StrictMode penalties.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		if (android.os.Build.VERSION.SDK_INT  > 10) {
			// hasPermanentMenuKey is missing on older API levels and throws NoSuchMethodError
			// there; that case falls back to the Compat helper, as does a device without a menu
			// key.
			try {
	            if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
	                setTheme(android.R.style.Theme_Holo_NoActionBar);
	            } else {
	                mCompat = Utils.createCompat();
	         }
	        }catch(NoSuchMethodError e) {
	            mCompat = Utils.createCompat();
	        }
	    }
		setContentView(R.layout.mainservice_list);
		// With no "catName" extra this is null. equalsIgnoreCase(null) is then false for every
		// element, so the list stays empty.
		nameCategory=getIntent().getStringExtra("catName");
		fontBold = Farsi.GetFarsiFontBold(this);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setTypeface(fontBold);
		ImageView info= (ImageView) findViewById(R.id.image_info);
		info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent aboutus= new Intent(CustomizedListViewMainService.this, AboutUsActivity.class);
				startActivity(aboutus);
			}
		});
		
		MSPref=getSharedPreferences("mainservice", MODE_PRIVATE);
		list=(ListView)findViewById(R.id.list);
		servicesXmlPreferences = getSharedPreferences("TEXTSERVICE", MODE_PRIVATE);
		servicesXmlEditor=servicesXmlPreferences.edit();
		AssetManager assets = getAssets();
		MSList = new ArrayList<HashMap<String, String>>();
		parser = new XMLParser(getApplicationContext());
		// The flag defaults to true, so the asset is read once and the flag is then cleared; later
		// launches rely on the saved copy.
		if(MSPref.getBoolean("firstrun", true)){
			xml=parser.getXmlFromAssets(assets, "mainservice.xml");
			MSPref.edit().putBoolean("firstrun", false).commit();
			}
		else{
			// The default passed here is the xml field, which is still null in a new activity when
			// nothing has been saved.
			xml = getSharedPreferences("TEXTSERVICE", MODE_PRIVATE).getString("XML", xml);
		}
		// Saving first means the parse below reads back the exact text just stored, and a later
		// launch finds it even when it came from the asset.
		servicesXmlEditor.putString("XML", xml);
		servicesXmlEditor.commit();
		Document doc = parser.getDomElement(getSharedPreferences("TEXTSERVICE", MODE_PRIVATE).getString("XML", xml)); // getting DOM element
		NodeList nl = doc.getElementsByTagName(KEY_SERVICE);  
		// Every service element is visited, but only those whose category text equals
		// nameCategory, ignoring case, become rows. The map built for a non-matching element is
		// dropped.
		for (int i = 0; i < nl.getLength(); i++) {
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();
		    Element e = (Element) nl.item(i);
			if((parser.getValue(e, KEY_CATEGORY)).equalsIgnoreCase(nameCategory)){
			// The title is set on each match, so with three matching services it ends with the
			// third one's categoryFa.
			txt_title.setText(Farsi.Convert(parser.getValue(e, KEY_CATEGORYFA)));
			map.put(KEY_ID, parser.getValue(e, KEY_ID));
			map.put(KEY_NAMESERVICE, parser.getValue(e, KEY_NAMESERVICE));
			map.put(KEY_CATEGORY, parser.getValue(e, KEY_CATEGORY));
			map.put(KEY_ACTIVATION, parser.getValue(e, KEY_ACTIVATION)); 
			map.put(KEY_PRICE, parser.getValue(e, KEY_PRICE)); 
			map.put(KEY_DESCRITION, parser.getValue(e, KEY_DESCRITION)); 
			map.put(KEY_DEACTIVATION, parser.getValue(e, KEY_DEACTIVATION));
			map.put(KEY_TELTOSMS, parser.getValue(e, KEY_TELTOSMS));
			MSList.add(map);
			}
		}
		adapter = new LazyAdapterMainService(this, MSList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position picks the map, whose description, SMS number, activation code
				// and deactivation code are passed in that order.
				showCustomDialogF(MSList.get(position).get(KEY_DESCRITION), MSList.get(position).get(KEY_TELTOSMS), MSList.get(position).get(KEY_ACTIVATION),MSList.get(position).get(KEY_DEACTIVATION));
			}
		}); 
		Button btn_Bupdate = (Button) findViewById(R.id.btn_update);
		btn_Bupdate.setTypeface(fontBold);
        btn_Bupdate.setText(Farsi.Convert(getResources().getString(R.string.update_title)));
		btn_Bupdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// When online, isConnected runs a second time in the else branch. RefreshClass
				// starts only if that second check is also true.
				if(!isConnected()){
					showCustomDialogWifi();
				}
				else if(isConnected()){
					RefreshClass refr= new RefreshClass();
					refr.execute();
				}
			}
		});
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME, ONCREATE);
		e.printStackTrace();
	}
}

	
	
	
	@SuppressLint("Recycle")
	protected void showCustomDialogF(String desc, String teltosmsm, String activeCode, String deactiveCode) {
		try{
			
			// A new dialog is built on every tap and stored in the shared dialog field, which
			// showCustomDialogWifi also uses.
			dialog=new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_list_new);
			btn_no_dialog=(Button)dialog.findViewById(R.id.btn_no);
			btn_yes_dialog=(Button)dialog.findViewById(R.id.btn_yes);
			Button btn_close = (Button) dialog.findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.deactive_verb)));
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.active_verb)));

			txt_dialog=(TextView)dialog.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(desc));
			// Yes sends the activation code and shows a toast only when sendSMS returns true. No
			// sends the deactivation code with no toast. Both buttons dismiss the dialog either
			// way.
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (sendSMS(activeCode, teltosmsm))
						Toast.makeText(CustomizedListViewMainService.this, getResources().getString(R.string.send_info_sms), Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}
			});
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					sendSMS(deactiveCode, teltosmsm);
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, showCustomDialogF);
			e.printStackTrace();
		}
	}
	
	@SuppressLint({ "Recycle", "Recycle", "Recycle" })
	protected void showCustomDialogF(String text) {
		try{
			
			// A one-button notice using the dialog_wifi layout, kept in dialogF so it does not
			// replace the service dialog held in dialog.
			dialogF=new Dialog(this, android.R.style.Theme_Translucent);
			dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogF.setCancelable(true);
			dialogF.setContentView(R.layout.dialog_wifi);
			txt_dialog=(TextView)dialogF.findViewById(R.id.txt_dialog);
			btn_yes_dialog=(Button)dialogF.findViewById(R.id.btn_no);
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialogF.dismiss();
				}	
			});
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(text));
			
			dialogF.show();
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, showCustomDialogF);
			e.printStackTrace();
		}
	}

	// for checking connection
	protected boolean isConnected(){
		// True when any network whose type name is WIFI or MOBILE is both connected and available.
		// Every entry is checked, and an exception leaves the result false.
		boolean res=false;
		try{
			ConnectivityManager cm=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			if(cm !=null){
				NetworkInfo[] netInfo=cm.getAllNetworkInfo();
				for(NetworkInfo ni:netInfo){
					if(ni.getTypeName().equalsIgnoreCase("WIFI"))
						if(ni.isConnected())
							if(ni.isAvailable())
								res=true;
						// This check sits beside the WIFI check, not inside it, so it runs for
						// every network.
						if(ni.getTypeName().equalsIgnoreCase("MOBILE"))
							if(ni.isConnected())
								if(ni.isAvailable())
									res=true;
				}
			}
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, isConnected);
			e.printStackTrace();
		}
		return res;
	}
	
	// this part for creating menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
			MenuInflater inflater = getMenuInflater();
			// The menu resource is taken from R.layout, and true is returned even after a failed
			// inflation.
			inflater.inflate(R.layout.menu, menu);
			
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try{
			try{
				// Handled items still go on to super.onOptionsItemSelected, whose result is
				// returned; ids not listed here only reach super.
				switch (item.getItemId()) {
					case R.id.menu_comment:
						Intent comment= new Intent(CustomizedListViewMainService.this, CommentActivity.class);
						startActivity(comment);
						break;
					case R.id.menu_share:
						String shareBody = getResources().getString(R.string.download_pishkhan_from_link)+"http://app-home.example";
						Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "share this app"));
						break;
					case R.id.menu_aboutus:
						Intent about= new Intent(CustomizedListViewMainService.this, AboutUsActivity.class);
						startActivity(about);
						break;

				}
			}catch(Exception e){
				bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
				e.printStackTrace();
			}
		}catch(Throwable e){
			
		}
		return super.onOptionsItemSelected(item);
	}
	
	protected void showCustomDialogWifi() {
		try{
			dialog=new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_wifi);
			btn_no_dialog=(Button)dialog.findViewById(R.id.btn_no);
			txt_dialog=(TextView)dialog.findViewById(R.id.txt_dialog);
			txt_extra=(TextView)dialog.findViewById(R.id.txt_extra);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.connect_internet_for_services)));
			
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, showCustomDialogWifi);
			e.printStackTrace();
		}
	}
	
	// for getting new xml
	private class RefreshClass extends AsyncTask<Void, Void, Void>{
		
		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs on the UI thread
		 * after doInBackground returns.
		 */
		private boolean isDone=false;
		private ArrayList<HashMap<String,String>> newList;
		
		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				// the new rows replace MSList only after success (onPostExecute)
				newList=new ArrayList<HashMap<String,String>>();
				parser = new XMLParser(getApplicationContext());
				// The xml field is overwritten before parsing. After a failed refresh it therefore
				// holds the downloaded text or null, while the saved preference keeps the older
				// copy.
				xml = parser.getXmlFromUrl(URL);
				// A null xml or a parse error yields a null Document; the next line then throws
				// into the catch, which leaves isDone false.
				Document doc = parser.getDomElement(xml);
				NodeList nl = doc.getElementsByTagName(KEY_SERVICE); 
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
				    Element e = (Element) nl.item(i);
					// Uses the same filter and field copying as onCreate, but fills newList
					// instead of touching MSList from this background thread.
					if((parser.getValue(e, KEY_CATEGORY)).equalsIgnoreCase(nameCategory)){
					// views may only be changed on the UI thread
					final CharSequence title = Farsi.Convert(parser.getValue(e, KEY_CATEGORYFA));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							txt_title.setText(title);
						}
					});
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_NAMESERVICE, parser.getValue(e, KEY_NAMESERVICE));
					map.put(KEY_CATEGORY, parser.getValue(e, KEY_CATEGORY));
					map.put(KEY_ACTIVATION, parser.getValue(e, KEY_ACTIVATION)); 
					map.put(KEY_PRICE, parser.getValue(e, KEY_PRICE)); 
					map.put(KEY_DESCRITION, parser.getValue(e, KEY_DESCRITION)); 
					map.put(KEY_DEACTIVATION, parser.getValue(e, KEY_DEACTIVATION)); 
					map.put(KEY_TELTOSMS, parser.getValue(e, KEY_TELTOSMS));
					newList.add(map);
					}
				}
				// the fetched list is kept only once it has parsed
				servicesXmlEditor.putString("XML", xml);
				servicesXmlEditor.commit();
				isDone=true;
			}catch(Exception e){
				isDone=false;
				// Only the report happens here; onPostExecute shows the error notice because
				// isDone is false.
				bugReporter.sendError(e, CLASSNAME, "RefreshClass -- DoInBackgrounf");
			}
			return null;
		}

		

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// a screen closed or rotated meanwhile has no window left for the dialog
			if(isFinishing() || (android.os.Build.VERSION.SDK_INT > 16 && isDestroyed()))
				return;
			// On success the list and the adapter are replaced together so that row positions
			// match MSList. On failure the old rows stay.
			if(isDone){
			MSList=newList;
		    adapter=new LazyAdapterMainService(CustomizedListViewMainService.this, MSList);
			list.setAdapter(adapter);
			showCustomDialogF(getResources().getString(R.string.update_done));
			}
			else{
				showCustomDialogF(getResources().getString(R.string.updating_error));
			}
		}
	}
	
	protected boolean sendSMS(String code, String phoneNumber) {
		try{
			// The code becomes the message body and phoneNumber the destination. No sent or
			// delivery intents are passed, so true only means nothing was thrown. An empty number
			// or code, which getValue returns for a missing tag, makes sendTextMessage throw
			// IllegalArgumentException, and the result is false.
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);  
			return true;
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, sendSMS);
			e.printStackTrace();
			return false;
		}
	}
	
	// Check network connection
	protected boolean checkWifi(){
		// Returns false and shows the connection dialog when Wi-Fi is not connected or mobile data
		// is not available. For example, Wi-Fi connected but no mobile network available still
		// gives false.
		boolean res=true;
			ConnectivityManager connMgr=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (!wifi.isConnected() || !mobile.isAvailable()) {
				showCustomDialogWifi();
				res=false;
			}
		return res;
	}
	
	
	@Override
	public void onStart()
	{
	   super.onStart();
	   // Starts EasyTracker's session for this screen; onStop ends it, so the two calls stay
	   // paired.
	   EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop()
	{
	   super.onStop();
	   EasyTracker.getInstance(this).activityStop(this);
	}


	
}
