/*
 * Shows the services of one category, chosen by the "catName" intent extra, as a list read from an
 * XML document, and lets the user activate or deactivate a service by SMS. On the first run the
 * XML comes from the bundled asset. It is then kept in the "TEXTSERVICE" preferences under "XML",
 * and later starts parse that stored copy; the update button replaces it with a copy fetched over
 * the network. The activity keeps each service element whose category matches, turns it into a map
 * and hands the list of maps to LazyAdapterMainService. Tapping a row opens a dialog whose buttons
 * send that row's activation or deactivation code to its teltosms number.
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
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.telephony.SmsManager;
import android.view.Menu;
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

public class CustomizedListViewMainService extends Activity {
	/**
	 * Holds the current XML text under "XML"; onCreate parses this copy and the update handler
	 * overwrites it only after a fetched document parses.
	 */
	public SharedPreferences servicesXmlPreferences;
	SharedPreferences.Editor et_1;	
	/**
	 * The "mainservice" preferences; only the "firstrun" flag is read here, to choose between the
	 * asset and the stored XML.
	 */
	SharedPreferences MSPref = null;
	 LazyAdapterMainService adapter;
	private String xml;
	/**
	 * One map per matching service, keyed by the KEY_ constants; a row's position in the ListView
	 * is its index here, which the item click listener relies on.
	 */
	private ArrayList<HashMap<String, String>> MSList;
	XMLParser parser;
	Typeface fontBold;
	private TextView	 txt_code,txt_dialog,txt_extra;
	private Button btn_no_dialog,btn_yes_dialog;
	Dialog dialog,dialogF;
	ListView list;
	private Compat mCompat;

	// XML node keys
	static final String KEY_ID = "id";
	static final String KEY_NAMESERVICE = "nameService";
	static final String KEY_CATEGORY = "category";
	static final String KEY_CATEGORYFA = "categoryFa";
	/**
	 * The tag name is looked up exactly as written, so it has to match the element name in the XML
	 * character for character.
	 */
	static final String KEY_ACTIVATION = "activaton";
	static final String KEY_PRICE = "price";
	static final String KEY_DESCRITION = "description";
	static final String KEY_DEACTIVATION = "deactivation";
	static final String KEY_TELTOSMS = "teltosms";
	static final String KEY_SERVICE = "service";
	
	/**
	 * Source of the XML fetched by the update button.
	 */
	static final String URL = "https://apps.vendor.example/android/data/mainservice.xml";

	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);	

	        // With permitAll the thread policy no longer rejects disk or network work on the main
	        // thread.
	        if (Build.VERSION.SDK_INT > 9)
	        {
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	        }	
	        
	    	// On API 11 and later, a device with a hardware menu key gets a theme without an
	    	// action bar; other devices get a Compat instead. setTheme has to run before
	    	// setContentView for the theme to take effect.
	    	if (Build.VERSION.SDK_INT > 10) {
				try {
					// with a hardware menu key no action bar is needed
					if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						mCompat = Utils.createCompat();
					}
				} catch (NoSuchMethodError ex) {
					// hasPermanentMenuKey() not available on this device
					mCompat = Utils.createCompat();
				}
			}	        
	        
			setContentView(R.layout.mainservice_list);	
			
			Intent in  = getIntent();
			// Compared case-insensitively with each service's category; equalsIgnoreCase(null) is
			// false, so a missing extra leaves the list empty.
			final String nameCategory = in.getStringExtra("catName");
					
			final TextView  txt_title = (TextView) findViewById(R.id.txt_title);
			txt_title.setTypeface(fontBold);
					

			ImageView info  = (ImageView) findViewById(R.id.image_info);
			info.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    Intent aboutus  = new Intent(CustomizedListViewMainService.this,AboutUsActivity.class);
					startActivity(aboutus);	
				}
			});					
			fontBold=Farsi.GetFarsiFontBold(this); 
			MSPref = getSharedPreferences("mainservice", Context.MODE_PRIVATE);			
			list=(ListView)findViewById(R.id.list); 
			servicesXmlPreferences = getSharedPreferences("TEXTSERVICE",Context.MODE_PRIVATE);
			final SharedPreferences.Editor servicesXmlEditor=servicesXmlPreferences.edit();	
			AssetManager assetManager = getAssets();
			
			MSList = new ArrayList<HashMap<String,String>>();							

			parser=new XMLParser(CustomizedListViewMainService.this); 		

			// The flag defaults to true, so the first launch reads the asset and clears the flag.
			// Later launches read the stored text, using the field's current value as the default.
			if (MSPref.getBoolean("firstrun", true)) {												        		
				xml=parser.getXmlFromAssets(assetManager, "mainservice.xml");		
				// Mark first run done.
				MSPref.edit().putBoolean("firstrun", false).commit();
			} else {
				xml=getSharedPreferences("TEXTSERVICE", Context.MODE_PRIVATE).getString("XML",xml);		
			}
						  
			
			// Writes the chosen text back, so the asset copy is stored on the first run; later
			// runs rewrite the same text.
			servicesXmlEditor.putString("XML", xml); 
			servicesXmlEditor.commit(); 	
			// Parses the copy just committed to preferences, so the list always reflects the
			// stored XML.
			Document doc = parser.getDomElement(getSharedPreferences("TEXTSERVICE",Context.MODE_PRIVATE).getString("XML",xml)); // getting DOM element
			NodeList nl = doc.getElementsByTagName(KEY_SERVICE);
			
			for (int i = 0; i < nl.getLength(); i++) {
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// adding each child node to HashMap key => value
				
				if (parser.getValue(e, KEY_CATEGORY).equalsIgnoreCase(nameCategory) ) {
					
				txt_title.setText(Farsi.Convert(parser.getValue(e, KEY_CATEGORYFA)));	
				
				map.put(KEY_ID, parser.getValue(e, KEY_ID));
				map.put(KEY_NAMESERVICE, parser.getValue(e, KEY_NAMESERVICE));
				map.put(KEY_CATEGORY, parser.getValue(e, KEY_CATEGORY));
				map.put(KEY_ACTIVATION, parser.getValue(e, KEY_ACTIVATION));
				map.put(KEY_PRICE, parser.getValue(e, KEY_PRICE));
				map.put(KEY_DESCRITION, parser.getValue(e, KEY_DESCRITION));
				map.put(KEY_DEACTIVATION, parser.getValue(e, KEY_DEACTIVATION));
				map.put(KEY_TELTOSMS, parser.getValue(e, KEY_TELTOSMS));				
				
				// adding HashList to ArrayList
				MSList.add(map);			
			}
			}					
			adapter=new LazyAdapterMainService(this, MSList);											
			list.setAdapter(adapter);	
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int i, long id) {
				// Passes the tapped row's description, target number and both codes. MSList is
				// read through the field at click time, so it picks up the list rebuilt by an
				// update.
				showCustomDialogF(MSList.get(i).get(KEY_DESCRITION),MSList.get(i).get(KEY_TELTOSMS),MSList.get(i).get(KEY_ACTIVATION),MSList.get(i).get(KEY_DEACTIVATION));
				}						
			});	
			
					Button btn_Bupdate = (Button)findViewById(R.id.btn_update);
					btn_Bupdate.setTypeface(fontBold);
					btn_Bupdate.setText(Farsi.Convert("به روز رسانی"));
					btn_Bupdate.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// With no connected network a notice dialog is shown; otherwise the
							// XML is fetched again.
							if (!isConnected()){
							showCustomDialogWifi();
							}else if (isConnected()){
								parser=new XMLParser(CustomizedListViewMainService.this);
								// the fetch runs on a background thread, the list is shown on the UI thread
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The fetch runs on the worker thread and stores its
										// result in the xml field, which the runnable posted to
										// the UI thread then reads.
										xml=parser.getXmlFromUrl(URL);
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// the fetched XML is stored only once it parses
												Document doc = parser.getDomElement(xml); // getting DOM element
												// When the fetched text does not parse, an error
												// dialog is shown and both the stored XML and the
												// current list stay as they were.
												if (doc == null) {
													showCustomDialogF(getResources().getString(R.string.updating_error));
													return;
												}
												servicesXmlEditor.putString("XML", xml);
												servicesXmlEditor.commit();
												// The filter from onCreate is applied again to the
												// new document, and a fresh adapter replaces the old
												// one.
												MSList = new ArrayList<HashMap<String,String>>();
												NodeList nl = doc.getElementsByTagName(KEY_SERVICE);

												for (int i = 0; i < nl.getLength(); i++) {
													// creating new HashMap
													HashMap<String, String> map = new HashMap<String, String>();
													Element e = (Element) nl.item(i);
													// adding each child node to HashMap key => value
													if (parser.getValue(e, KEY_CATEGORY).equalsIgnoreCase(nameCategory) ) {

														txt_title.setText(Farsi.Convert(parser.getValue(e, KEY_CATEGORYFA)));
														map.put(KEY_ID, parser.getValue(e, KEY_ID));
														map.put(KEY_NAMESERVICE, parser.getValue(e, KEY_NAMESERVICE));
														map.put(KEY_CATEGORY, parser.getValue(e, KEY_CATEGORY));
														map.put(KEY_ACTIVATION, parser.getValue(e, KEY_ACTIVATION));
														map.put(KEY_PRICE, parser.getValue(e, KEY_PRICE));
														map.put(KEY_DESCRITION, parser.getValue(e, KEY_DESCRITION));
														map.put(KEY_DEACTIVATION, parser.getValue(e, KEY_DEACTIVATION));
														map.put(KEY_TELTOSMS, parser.getValue(e, KEY_TELTOSMS));
														// adding HashList to ArrayList
														MSList.add(map);
													}
												}
												adapter=new LazyAdapterMainService(CustomizedListViewMainService.this, MSList);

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
	 * The codes are copied into final locals so the anonymous click listeners can capture them.
	 * "Yes" sends the activation code and shows a toast; "no" sends the deactivation code. Both go
	 * to the same teltosms number, and each button then dismisses the dialog.
	 */
	protected void showCustomDialogF(String desc, final String teltosmsm, String activeCode, String deactiveCode) {
		final String  activeCodeF = activeCode;
		final String  deactiveCodeF = deactiveCode;
		
 	    // The dialog field is shared with showCustomDialogWifi, and each call replaces it with a
 	    // new translucent, untitled and cancelable dialog.
 	    dialog = new Dialog(this,android.R.style.Theme_Translucent);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setCancelable(true);
 		dialog.setContentView(R.layout.dialog_list_new);
 		btn_no_dialog=(Button) dialog.findViewById(R.id.btn_no);
 		btn_yes_dialog=(Button) dialog.findViewById(R.id.btn_yes);
 		Button btn_close=(Button) dialog.findViewById(R.id.btn_close);
     	btn_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
 		});
 		btn_no_dialog.setTypeface(fontBold);
 		btn_no_dialog.setText(Farsi.Convert("غیرفعال کردن"));
 		btn_yes_dialog.setTypeface(fontBold);
 		btn_yes_dialog.setText(Farsi.Convert("فعال کردن "));
 		txt_dialog =(TextView) dialog.findViewById(R.id.txt_dialog);    
 		txt_dialog.setTypeface(fontBold);
 		txt_dialog.setText(Farsi.Convert(desc));
 		
 		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg) {
				sendSMS(activeCodeF, teltosmsm);
				Toast.makeText(CustomizedListViewMainService.this, "اطلاعات شما ارسال شد و به صورت یک پیامک برای شما ارسال می شود", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				
			}
		});
 		
 		btn_no_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg) {
				sendSMS(deactiveCodeF, teltosmsm);
				dialog.dismiss();
				
			}
		});
 		
     	dialog.show();
   
 	}

	
	/**
	 * A one-message dialog used for update results. It uses the dialog_wifi layout, whose btn_no
	 * button only dismisses it, and it is held in dialogF, so the shared dialog field is left
	 * alone.
	 */
	protected void showCustomDialogF(String text) {
     	    dialogF = new Dialog(this, android.R.style.Theme_Translucent);
             dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
             dialogF.setCancelable(true);
     		dialogF.setContentView(R.layout.dialog_wifi);
     		txt_dialog =(TextView) dialogF.findViewById(R.id.txt_dialog);     		
     		btn_yes_dialog=(Button) dialogF.findViewById(R.id.btn_no);
     		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				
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
	 * Returns true when at least one network of type WIFI or MOBILE is both connected and
	 * available; it returns false when no ConnectivityManager is returned.
	 */
	protected boolean isConnected() {
			
			boolean connected=false;
			 ConnectivityManager cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		     if (cm != null) {
		        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		          // The loop does not stop at the first match, but the result only goes from false
		          // to true, so the outcome is the same.
		          for (NetworkInfo ni : netInfo) {
		                	if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")))
		                			if (ni.isConnected() && ni.isAvailable())
		                					connected=true;		              
		          }
		           return connected;
		       }					
			return connected;
		}		

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.layout.menu, menu);	
		return true;		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Each handled item returns true. Any other item is passed to the superclass.
		switch (item.getItemId())
        {
		case R.id.menu_aboutus:
			Intent about = new Intent(this, AboutUsActivity.class);
	         startActivity(about);         
           break;
		case R.id.menu_share:
            // The share text is sent through a chooser as plain text, so the user picks the app
            // that sends it.
            String message = " از طریق لینک زیر میتوانیدپیشخوان اول را دانلود کنید" + "http://app-download.example";

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(android.content.Intent.EXTRA_TEXT, message);

            startActivity(Intent.createChooser(share, "share this app"));
			break;
		case R.id.menu_comment:
			Intent comment = new Intent(this, CommentActivity.class);
	         startActivity(comment); 
			break;		
		
        default:
        	return super.onOptionsItemSelected(item);
        }
		return true;
		
	}	
	/**
	 * Notice that an internet connection is needed. The update button shows it when isConnected is
	 * false, and checkWifi shows it when its test fails; its btn_no button only dismisses it.
	 */
	protected void showCustomDialogWifi() {
 	    dialog = new Dialog(this, android.R.style.Theme_Translucent);
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialog.setCancelable(true);
 		dialog.setContentView(R.layout.dialog_wifi);
 		btn_no_dialog=(Button) dialog.findViewById(R.id.btn_no);
 		txt_dialog =(TextView) dialog.findViewById(R.id.txt_dialog);
 		txt_extra = (TextView) dialog.findViewById(R.id.txt_extra);
 		txt_dialog.setTypeface(fontBold);
 		txt_dialog.setText(Farsi.Convert("جهت بروزرسانی لیست سرویس ها, نیاز است که به اینترنت متصل شوید ."));
 		btn_no_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
     	dialog.show();

 	}	
	  /**
	   * Sends the code as the body of a single text message to teltosmsm. No sent or delivery
	   * intents are passed, so the result of sending is not reported back.
	   */
	  protected void sendSMS(String code,String teltosmsm) {
	      
	      SmsManager smsManager = SmsManager.getDefault();
	      smsManager.sendTextMessage(teltosmsm, null, code, null, null);


		    }
	  /**
	   * Returns true only when Wi-Fi is connected and the mobile network is available; otherwise
	   * it shows the connection notice and returns false.
	   */
	  protected boolean checkWifi(){
			ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		     
		    if (wifi.isConnected() && mobile.isAvailable()) {
		    	return true;
		    } else {
		    	showCustomDialogWifi();
		    	return false;
		    }	    	  
		  }
		  
		  
 }
