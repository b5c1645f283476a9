/*
 * Shows the SMS subscription services of one category, whose title and slug arrive as the intent
 * extras "title" and "urlCAt". The first time a category is opened its list comes from a bundled
 * asset JSON; after that it comes from a copy cached in the "TEXT" preferences. The titles under
 * "posts" fill the list. Tapping a service with one number opens a dialog that sends an activation
 * or deactivation SMS, while a service with several numbers is passed to SMSServices. Each tap
 * adds the title to a usage log in "MyPref2". The update button uploads that log and starts
 * loadJson, which replaces the cached list when the server's count differs. The fields resultJson,
 * newsTitleList, listService and countS are written both in onCreate and in the task's UI
 * runnable.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Verification;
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

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.google.analytics.tracking.android.EasyTracker;
import com.lordato.list.LazyAdaptersmsService;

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
	 * Built over newsTitleList and replaced with a new instance whenever the list is refreshed.
	 */
	LazyAdaptersmsService adapter;
	/**
	 * The "TEXT" preferences, which hold the raw JSON for each category under the key catService.
	 */
	public SharedPreferences serviceListPreferences;
	/**
	 * The "MyPref2" preferences, which hold the pending usage log under "LogPrefs".
	 */
	public SharedPreferences logUserSpref;
	static final String KEY_TITLE = "title";
	private ArrayList<HashMap<String, String>> smsServiceListBycat;
	Typeface fontBold;
	ListView list;
	private Button btn_no_dialog;
	private Button btn_yes_dialog;
	ProgressBar pbar;
	Dialog dialog;
	SharedPreferences smsServicePref =null;
	private TextView txt_dialog;
	private TextView txt_extra;
	/**
	 * The "count" value of the JSON parsed in onCreate; loadJson compares it with the server's
	 * count.
	 */
	int countS=0;
	/**
	 * The category slug is appended to this in loadJson.
	 */
	final String urlPardis = "https://api.example/api/service/get_taxonomy_posts/?taxonomy=smscat&slug=";

	String listService;
	String catService;
	/**
	 * The response body. It is written on the task's worker thread and read later in the runnable
	 * that it posts to the UI thread.
	 */
	String str;
	int countNew;
	private TextView txt_code;
	Button btn_close;
	/**
	 * These tag strings go to bugReporter to mark which method reported an error.
	 */
	private static String CLASSNAME="ShowSmsServiceList";
	private static String ONCREATE="oncreate";
	private static String logUserData="logUserData";
	private static String showCustomDialog="showCustomDialog";
	private static String showCustomDialogF="showCustomDialogF";
	private static String readTextFile="readTextFile";
	private static String getXmlFromAssets="getXmlFromAssets";
	private static String sendSMS="sendSMS";
	private static String inputStreamToString="inputStreamToString";
	private static String isConnected="isConnected";
	
	/**
	 * These hold the last tapped post and its custom-field arrays, which are parallel and read by
	 * index.
	 */
	JSONObject post;
	JSONArray resultJson;
	JSONArray smsNos;
	JSONArray smsFees;
	JSONArray smsname;
	JSONArray smskeyword;
	SharedPreferences.Editor serviceListEditor;

	/**
	 * Holds one title per element of resultJson at the same index, so a row position maps straight
	 * to its post.
	 */
	String[] newsTitleList;
	String mainLog;
	
	SharedPreferences.Editor logSEditor;
	String catContent;
	String uid;
	private BugReporter bugReporter;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bugReporter=new BugReporter(getApplicationContext(), Verification.APPNAME);
		try{
		setContentView(R.layout.smssrevise_list);
		// Permits all operations on the main thread instead of flagging them. It applies only on
		// SDK versions above 9.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		TelephonyManager tManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
 	    // Written into the usage log as "uuid".
 	    uid = tManager.getDeviceId();
 	    
 	    serviceListPreferences = getSharedPreferences("TEXT", Context.MODE_PRIVATE);
 	    serviceListEditor = serviceListPreferences.edit();
 	    logUserSpref = getApplicationContext().getSharedPreferences("MyPref2", Context.MODE_PRIVATE);
 	    logSEditor = logUserSpref.edit();
 	    
 	  Intent catSErvice = getIntent();
      catContent = catSErvice.getStringExtra("title");
      catService =   catSErvice.getStringExtra("urlCAt");
      
      fontBold = Farsi.GetFarsiFontBold(this);
      
    	AssetManager assetManager = getAssets();
    	// A per-category file named catService plus "time" that records whether this category was
    	// loaded before; for example, slug "news" uses the file "newstime".
    	smsServicePref = getSharedPreferences(catService+"time", Context.MODE_PRIVATE);
    	// The flag is committed at once, so every later launch reads the cached copy instead of
    	// the asset.
    	if (smsServicePref.getBoolean("firstrun", true)) {
    		listService=getXmlFromAssets(assetManager);		
    		smsServicePref.edit().putBoolean("firstrun", false).commit();
    		}
    	else{
    		SharedPreferences pref = getSharedPreferences("TEXT",Context.MODE_PRIVATE);
    		// When no cached entry exists, this falls back to listService, which has not been
    		// assigned yet.
    		listService= pref.getString(catService, listService);
    		}
    	// Writes back the JSON that will be shown; on the first run this seeds the cache from the
    	// asset.
    	serviceListEditor.putString(catService, listService);
    	serviceListEditor.commit();
    	
    	
    	  // If parsing fails, the error is reported and newsTitleList may stay null or be only
    	  // partly filled.
    	  try {
				JSONObject mainApi = new JSONObject(listService);
				resultJson = mainApi.getJSONArray("posts");
				countS =mainApi.getInt("count");
				newsTitleList = new String[resultJson.length()];
				
				for (int i = 0; i < resultJson.length(); i++) {
					  
					post = (JSONObject) resultJson.get(i);
						newsTitleList[i] = post.getString("title");
						}
			} catch (Exception e) {
				bugReporter.sendError(e,CLASSNAME , "JSON_PART");
				
			}
    	  list = (ListView) findViewById(R.id.list);

    	      adapter = new LazyAdaptersmsService(this, newsTitleList);
    	      View mTop = LayoutInflater.from(ShowSmsServiceList.this).inflate(R.layout.smsservicetop,null);
    	      // The header is added before setAdapter, so every item row sits one position below
    	      // its index in resultJson.
    	      list.addHeaderView(mTop);
    	      list.setAdapter(adapter);
    	      
             pbar = (ProgressBar) findViewById(R.id.progressBar1);
  		     pbar.setVisibility(View.GONE);
  		     
  		    TextView title = (TextView) findViewById(R.id.txt_title);
		     title.setTypeface(fontBold);
		     title.setText(Farsi.Convert("سرویس های پیامکی"));
		     
		    TextView title1 = (TextView) findViewById(R.id.txt_cat);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(catContent));
			// Disabled on click and enabled again only by the offline branch or by
			// loadJson.onPostExecute.
			final Button btnUpdate = (Button) findViewById(R.id.btn_update);
			btnUpdate.setOnClickListener(new View.OnClickListener() {
  				
  		    	 public void onClick(View v) {
  		    		 try{
  		    		btnUpdate.setEnabled(false);
  		    		 // This client and request are used only to upload the usage log.
  		    		 HttpClient httpclientS = new DefaultHttpClient();
  		    		HttpPost httppostS = new HttpPost("https://203.0.113.10:9119/?activity=true");
  		 			
  		    	   // When offline, the user gets a toast and the button is re-enabled; nothing is
  		    	   // fetched.
  		    	   if (!isConnected()) {
  		    		   Toast toast = Toast.makeText(getApplicationContext(),
  		    					Farsi.Convert("برای دریافت سرویس های جدید لطفا به اینترنت متصل شوید..."),
  		    					Toast.LENGTH_SHORT);
  		    			toast.setGravity(Gravity.CENTER, 0, 20);
  		    			toast.show();
  		    			btnUpdate.setEnabled(true);
  		    		} 
  		      
  		    	else
  		    	{
  		    		   List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(); 	           
  		  		        // USERINFO carries the whole JSON log string built by logUserData.
  		  		        nameValuePairs.add(new BasicNameValuePair("USERINFO", logUserSpref.getString("LogPrefs", "")));
  		        	
  		  		        // send the stored usage log once, then clear it, on a background thread
  		  		        if(!logUserSpref.getString("LogPrefs", "").equals("")){
  		  		        	new Thread(new Runnable() {
  		  		        		public void run() {
  		  		        			// The log is cleared only when execute returns without
  		  		        			// throwing, so a failed upload keeps it for the next press.
  		  		        			try {
  		  		        				httppostS.setEntity(new UrlEncodedFormEntity(nameValuePairs,"utf-8"));
  		  		        				httpclientS.execute(httppostS);
  		  		        				logSEditor.putString("LogPrefs", "");
  		  		        				logSEditor.commit();
  		  		        			} catch (Exception e) {
  		  		        				bugReporter.sendError(e, CLASSNAME,"btnUpdate -- onClickListener");
  		  		        			}
  		  		        		}
  		  		        	}).start();
	  	                    }             
  		    		
  		    	  // Starts at the same time as the upload thread, without waiting for it.
  		    	  new loadJson().execute("");
  		    	}
  		    		 }
  		 		   catch (Exception e) {
  		 				bugReporter.sendError(e, CLASSNAME,"btnUpdate -- onClickListener");
  		 			}
  		         }    
  		         });
		    
             ImageView img = (ImageView) findViewById(R.id.imgTitleNews);
             // Picks the header icon by substring match on the category title, taking the first
             // match in this order; with no match the layout's image stays.
             if (catContent != "") {
      			if (catContent.contains("فرهنگ و هنر"))
      				img.setImageResource(R.drawable.art);
      			else if (catContent.contains("اخبار"))
      				img.setImageResource(R.drawable.news);
      			else if (catContent.contains("سرگرمی"))
      				img.setImageResource(R.drawable.fun);

      			else if (catContent.contains("سلامت و خانواده"))
      				img.setImageResource(R.drawable.health);

      			else if (catContent.contains("دین و مذهب"))
      				img.setImageResource(R.drawable.religion);

      			else if (catContent.contains("بازی"))
      				img.setImageResource(R.drawable.game);

      			else if (catContent.contains("مناسبتی"))
      				img.setImageResource(R.drawable.event);

      			else if (catContent.contains("ورزش"))
      				img.setImageResource(R.drawable.sport);

      		}
             
    		 list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

  				public void onItemClick(AdapterView<?>  parent, View view, int rowPosition,
  						long id) {
  					// the first row is the header view
  					int position = rowPosition-1;
  					// Tapping the header gives -1, so resultJson.get throws and the catch below
  					// reports it.
  					try {
						post = (JSONObject) resultJson.get(position);
							newsTitleList[position] = post.getString("title");
							JSONObject customFields = (JSONObject) post.get("custom_fields");
							smsNos=customFields.getJSONArray("wpcf-smsno");
							smsFees=customFields.getJSONArray("wpcf-smsfees");
							smsname=customFields.getJSONArray("wpcf-smsname");
							smskeyword=customFields.getJSONArray("wpcf-smskeyword");
							
							// A service with a single number is handled here through index 0 of
							// each array. The deactivation text is "off" followed by the keyword,
							// so keyword "abc" gives "offabc".
							if (smsNos.length()<2) {
								showCustomDialogF(smsname.get(0).toString(), smsNos.get(0).toString(), smskeyword.get(0).toString(),"off"+smskeyword.get(0).toString(),smsFees.get(0).toString());
							    logUserData(post.getString("title"));
							}
					
							else{
							// For several numbers, a short wait dialog shows while SMSServices
							// starts with the whole custom_fields object as a string and the
							// title.
							showCustomDialog("منتظر بمانید ....");
							logUserData(post.getString("title"));
					  	    Intent showNews = new Intent(ShowSmsServiceList.this,
									SMSServices.class);
					  	   showNews.putExtra("customfield", customFields.toString());
					  	    showNews.putExtra("title", newsTitleList[position]);		
					  		startActivity(showNews);
							}
					} catch (Exception e) {
						bugReporter.sendError(e,CLASSNAME , "JSON_PART");
					}
  					
  				}
  			}); 
    	}
		catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME , ONCREATE);
			e.printStackTrace(); 
			}

	}
	/**
	 * Returns true if any network whose type name is WIFI or MOBILE is both connected and
	 * available; other types are ignored. If an exception occurs, it is reported and false is
	 * returned.
	 */
	protected boolean isConnected() {
		
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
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
			bugReporter.sendError(e,CLASSNAME , isConnected);
			e.printStackTrace();

		}
		return connected;
	}
	
	/**
	 * Lines are joined without separators, which still leaves JSON text intact. If an IOException
	 * happens partway through, the text read up to that point is returned.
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
			bugReporter.sendError(e,CLASSNAME , inputStreamToString);
			e.printStackTrace();

		}
		return total;
	}
	
	/**
	 * Shows the translucent wait layout with the given message, and a Handler on the main thread
	 * closes it after 2000 ms.
	 */
	private void showCustomDialog(String message) {
		try {
			dialog = new Dialog(ShowSmsServiceList.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.wait);
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(message));
			dialog.show();

			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.cancel();
					dialog.dismiss();
				}
			}, 2000);

		} catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME , showCustomDialog);
			e.printStackTrace();

		}
	}

	/**
	 * desc and fee fill the message, teltosmsm is the destination number, and activeCode and
	 * deactiveCode are the message bodies. Both buttons send to the same number and close the
	 * dialog whether or not the send succeeded; the toast shows only on success.
	 */
	protected void showCustomDialogF(String desc, String teltosmsm, String activeCode,String deactiveCode,String fee) {
		try {
					dialog = new Dialog(ShowSmsServiceList.this,
				android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_list_new);
		
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_close = (Button) dialog.findViewById(R.id.btn_close);
			
			
			btn_close.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("غیرفعال کردن"));

			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("فعال کردن "));

			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
		
			// For example, desc "X" and fee "100" put "X" and "100" into the fixed Persian text.
			txt_dialog.setText(Farsi.Convert(" شما در حال فعالسازی سرویس پیامکی "
				+desc+ " هستید."
						+ "به ازای هر پیامک "+ fee+"تومان "));
		

			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				if (sendSMS(activeCode,teltosmsm))
					Toast.makeText(ShowSmsServiceList.this,
								"اطلاعات شما ارسال شد - از طریق پیامک مطلع می شوید",
							Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
			});

			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) {
				if (sendSMS(deactiveCode,teltosmsm))
					Toast.makeText(ShowSmsServiceList.this,
							"اطلاعات شما ارسال شد - از طریق پیامک مطلع می شوید",
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
			});

			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME , showCustomDialogF);
			e.printStackTrace();

		}
	}
	
	/**
	 * Sends code as the text body with the default SmsManager and no sent or delivery intents. A
	 * true result means only that the call did not throw.
	 */
	protected boolean sendSMS(String code,String phoneNumber) {
		
		try{ 
			SmsManager smsManager = SmsManager.getDefault();
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);
			return true;
		} catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME , sendSMS);
			e.printStackTrace();
			return false;
		}
   }
	
	/**
	 * Opens the asset named catService plus ".json". If opening fails, the IOException is logged
	 * and readTextFile receives null.
	 */
	public String getXmlFromAssets(AssetManager assetManager) {
		String xml = null;
		InputStream inputStream = null;
		try {
		try {
			inputStream = assetManager.open(catService+".json");
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		xml = readTextFile(inputStream);
		} catch (Exception e) {
				bugReporter.sendError(e,CLASSNAME , getXmlFromAssets);
				e.printStackTrace();
			}

		return xml;
	}

	/**
	 * Copies the stream in 1024-byte chunks and decodes it with the platform default charset. A
	 * null stream throws inside the try; the outer catch reports it and an empty string is
	 * returned.
	 */
	private String readTextFile(InputStream inputStream) {
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try{
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		}catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME , readTextFile);
				e.printStackTrace();
			}
		return outputStream.toString();
	} 

	
	/**
	 * Keeps one JSON object of the form {"uuid": uid, "service": [titles]} and appends one title
	 * per call, including repeats. For example, tapping A and then A again gives ["A","A"].
	 */
	protected void logUserData(String name) {
		JSONArray service= new JSONArray();
		JSONObject obj;
		try {
			
			 // Reads the preferences again here so that a log the upload thread has just cleared
			 // starts a new object.
			 logUserSpref = getApplicationContext().getSharedPreferences("MyPref2", Context.MODE_PRIVATE);
		     mainLog= logUserSpref.getString("LogPrefs", "");
     		 		 
		     if (mainLog==null || mainLog.equals("")){
		    	  obj = new JSONObject();
			      obj.put("uuid", uid);
 	        	  service.put(name);
 	        	  obj.put("service", service);	 
		    }else{
		    	obj= new JSONObject(mainLog);
		    	JSONArray localserviceName = obj.getJSONArray("service");
		    	localserviceName.put(name);
		    	}
		 	logSEditor.putString("LogPrefs", obj.toString());
		    logSEditor.commit();
		}catch (Exception e) {
				bugReporter.sendError(e,CLASSNAME , logUserData);
				e.printStackTrace();
		 	}
		
	}
	/**
	 * Starts Analytics tracking for this activity; onStop pairs with it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}


/**
 * onPreExecute shows the progress bar and doInBackground fetches the list. UI changes are posted
 * with runOnUiThread, and onPostExecute hides the bar and re-enables the button.
 */
private class loadJson extends AsyncTask<String, String, String> {
	
	private static final String CLASSNAME2="loadJsonShowSmsServiceList";
	private static final String onPreExecute="onPreExecute";
	private static final String doInBackground="doInBackground";
	private static final String onPostExecute="onPostExecute";
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		try{
			pbar.setVisibility(View.VISIBLE);
		}
		catch (Exception e) {	
			bugReporter.sendError(e,CLASSNAME2  , onPreExecute);
			e.printStackTrace();
		}	
	}

	@Override
	protected String doInBackground(String... args) {
		 try {
		 	HttpClient httpclient = new DefaultHttpClient();
			// For example, slug "news" is appended as the value of slug=.
			HttpPost httppost = new HttpPost(urlPardis+catService);
			HttpResponse response = httpclient.execute(httppost);
			str=inputStreamToString(response.getEntity().getContent()).toString();
			JSONObject countNewjson = new JSONObject(str);
			// Only the count is compared, so changed content with an equal count is not picked up.
			countNew= countNewjson.getInt("count");
			runOnUiThread(new Runnable() {
			      public void run() {	        	
			        // When the counts are equal, a notice dialog is shown. Otherwise the cache is
			        // replaced and the list is parsed and rebuilt as in onCreate.
			        if (countS==countNew) {
			        	showCustomDialog("سرویس جدیدی موجود نمی باشد.");
			        
			        }
			        else {
			        	listService=str;
			    		serviceListEditor.putString(catService, listService);
				    	serviceListEditor.commit();
			    	
			    	  try {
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
			    	  // The header added in onCreate stays on this ListView, so the position
			    	  // offset still holds.
			    	  list = (ListView) findViewById(R.id.list);
			          adapter = new LazyAdaptersmsService(ShowSmsServiceList.this, newsTitleList);
			    	      
			    	      View mTop = LayoutInflater.from(ShowSmsServiceList.this).inflate(R.layout.smsservicetop,null);
			    	      
			    	      list.setAdapter(adapter);
			        	}
			      } });
		
		 }catch (ClientProtocolException e) {
			    bugReporter.sendError(e,CLASSNAME2 , doInBackground);
				e.printStackTrace();
			} catch (IllegalStateException e) {
			    bugReporter.sendError(e,CLASSNAME2 , doInBackground);
				e.printStackTrace();
			} catch (IOException e) {
			    bugReporter.sendError(e,CLASSNAME2 , doInBackground);
				e.printStackTrace();
			} catch (JSONException e) {
					bugReporter.sendError(e,CLASSNAME2 , doInBackground);
				e.printStackTrace();
				}
		 // The value returned here is not read by onPostExecute.
		 return catContent;
	}

	/**
	 * Runs after doInBackground even when it caught an error, so the update button is always
	 * enabled again.
	 */
	protected void onPostExecute(String args) {
				try {
					
	                pbar.setVisibility(View.GONE);
	                findViewById(R.id.btn_update).setEnabled(true);
		          } catch (Exception e) {
		    		bugReporter.sendError(e,CLASSNAME2 , onPostExecute);
	                e.printStackTrace();
		          }
		}

}
}
