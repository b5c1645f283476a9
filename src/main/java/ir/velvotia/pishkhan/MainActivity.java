/*
 * Serves as the app's main menu: a set of image buttons each opens another activity or a dialog,
 * and USSD codes are dialed through tel: URIs with the trailing '#' percent-encoded. On creation
 * it picks a layout by screen size, warns when the SIM operator name matches neither of two
 * expected names, and starts a background task that fetches a "<version>,<url>" text file. If the
 * installed versionName parses as a smaller float than the fetched one, the task offers the link
 * in a dialog or a notification. Several dialog methods share the dialog, btn_no_dialog and
 * txt_dialog fields, so opening one replaces the references held for the previous one. Failures
 * are caught inside each method and sent to BugReporter, tagged with the method-name strings held
 * in the static fields.
 */
package ir.velvotia.pishkhan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {

	private Button	btn_no_dialog;
	/**
	 * Reassigned by showCustomDialog, showCustomDialogText, showCustomDialog(String) and
	 * showCustomDialogPin; their close handlers read this field when clicked, so they dismiss
	 * whichever of these dialogs was created last.
	 */
	Dialog dialog;
	/**
	 * Kept apart from dialog so the pin dialog opened from the buy dialog does not overwrite the
	 * reference that the buy dialog's close button dismisses.
	 */
	Dialog dialog_mojodi;
	Dialog dialogversion;
	private TextView txt_dialog;
	private BugReporter	bugReporter;
	/**
	 * These strings are passed to BugReporter.sendError to name the place where an exception was
	 * caught.
	 */
	private static String	CLASSNAME	= "MainActivity";
	private static String	ONCREATE	= "oncreate";
	private static String isConnected ="isConnected";
	private static String showCustomDialog = "showCustomDialog";
	private static String onCreateOptionsMenu = "onCreateOptionsMenu";
	private static String onOptionsItemSelected = "onOptionsItemSelected";
	private static String onClick = "onClick";
	private static String onBackPressed = "onBackPressed";
	private static String showCustomDialogPin = "showCustomDialogPin";
	private static String showCustomDialogText = "showCustomDialogText";
	private static String callUSSDNew = "callUSSDNew";
	private static String triggerNotification = "triggerNotification";
	private static String callUSSD = "callUSSD";
	private static String isWfiConnected = "isWfiConnected";
	private static String checkVersion = "checkVersion";
	private static String onDestroy = "onDestroy";
	private static String showCustomDialogVersion = "showCustomDialogVersion";
	private static String showCustomDialogBuy = "showCustomDialogBuy";
	private static final String MOJODY_CODE = "*140*11#";
	static final String JIRING_CODE = "*123#";
	private Compat 	mCompat;
	String currentVersion;
	String updateVersion;
	String upSite;
	String[] updateInfo;
	/**
	 * The body is expected to be a version, a comma and a download link; CheckVersionClass splits
	 * it on commas.
	 */
	static final String URLUpdate = "https://apps.example/android/data/app/appVersion.txt";
	private String callstring1;
	/**
	 * Holds the last dial string built by callUSSD, callUSSDNew or the pin dialog; it keeps its
	 * value between calls.
	 */
	private String callstring;
	ImageButton btn_jiring;
	ImageButton btn_daryaft;
	ImageButton	btn_khadamat;
	ImageButton btn_tashvighi;	
	ImageButton btn_hambank;
	ImageButton btn_sharj;
	ImageView info;
	SharedPreferences.Editor editor;
	SharedPreferences sumbitDone;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		// The main layout is set first and may be replaced by the small layout below; all
		// findViewById calls come after that point, so they look up views in the final layout.
		setContentView(R.layout.main);
		// Created before the try block so every catch below, including the one at the end of
		// onCreate, can report through it.
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);
		try {
		    sumbitDone = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			editor = sumbitDone.edit();
			// On API 11+, a device with a hardware menu key gets the Holo no-action-bar theme, and
			// any other device gets a Compat helper; a NoSuchMethodError from hasPermanentMenuKey
			// also falls back to Compat.
			if (Build.VERSION.SDK_INT > 10) {
		        try {
                    if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
                          setTheme(android.R.style.Theme_Holo_NoActionBar);
                    }
		            else{
		                mCompat = Utils.createCompat();
		            }
                } catch (NoSuchMethodError e) {
                    mCompat = Utils.createCompat();
                }
		    }
			// The read defaults to true, so the first launch writes false and later launches skip
			// the write; nothing else in this class reads the flag.
			if (sumbitDone.getBoolean("showPageAgain" , true)) {
				sumbitDone.edit().putBoolean("showPageAgain", false).commit();
			}
			
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = tm.getSimOperatorName();
			// The comparison ignores case; any other operator name opens the warning dialog, and
			// setup continues behind it.
			if (!networkOperator.equalsIgnoreCase("IR-MCI") && !networkOperator.equalsIgnoreCase("IR-TCI")) {
				showCustomDialogText(getResources().getString(R.string.for_only_mci));
			}
			
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			int sum = width + height;
			// Uses the sum of the raw pixel dimensions, e.g. 320x480 gives 800 and picks
			// main_small, while 480x800 gives 1280 and keeps main.
			if (sum <= 800 ) {
				this.setContentView(R.layout.main_small);
			}
			CheckVersionClass checkVer = new CheckVersionClass();
			// Runs before the buttons are wired; the network call happens off the main thread, and
			// its result reaches the UI only in onPostExecute.
			checkVer.execute();
			btn_khadamat = (ImageButton) findViewById(R.id.btn_khadamat);
			btn_khadamat.setOnClickListener(this);
			btn_daryaft = (ImageButton) findViewById(R.id.btn_daryaft);
			btn_daryaft.setOnClickListener(this);
			btn_jiring = (ImageButton) findViewById(R.id.btn_jiring);
			btn_jiring.setOnClickListener(this);
			btn_tashvighi = (ImageButton) findViewById(R.id.btn_tashvighi);
			btn_tashvighi.setOnClickListener(this);
			btn_sharj = (ImageButton) findViewById(R.id.btn_sharj);
			btn_sharj.setOnClickListener(this);
			btn_hambank = (ImageButton) findViewById(R.id.btn_hambank);
			btn_hambank.setOnClickListener(this);
	
			info = (ImageView) findViewById(R.id.image_info);
			info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent aboutus = new Intent(MainActivity.this, AboutUsActivity.class);
						startActivity(aboutus);
					}  catch (Exception e) {
						bugReporter.sendError(e, CLASSNAME, "info => senOnClickListener");
					}
				}

			});
			
			
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			// send error message to bug tracker
			e.printStackTrace();
		}
	}
	
	/**
	 * Non-static inner task that writes the outer fields currentVersion, updateVersion and upSite;
	 * onPostExecute reads them on the main thread.
	 */
	private class CheckVersionClass extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			PackageInfo pInfo;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				currentVersion = pInfo.versionName;
				DefaultHttpClient httpClient = new DefaultHttpClient();
	            HttpPost httpPost = new HttpPost(URLUpdate);
	            // Sends a POST with no body and reads the whole response as UTF-8 text.
	            HttpResponse httpResponse = httpClient.execute(httpPost);

	            HttpEntity httpEntity = httpResponse.getEntity();

	            // response is "<version>,<download url>"
	            updateInfo = EntityUtils.toString(httpEntity, HTTP.UTF_8).split(",");
	            updateVersion = updateInfo[0];
	            upSite = updateInfo[1];	
			        
			                
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME, checkVersion);
				
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Compares both versions as floats, e.g. installed "1.2" against fetched "1.3"
				// shows the dialog; if the fetch failed, updateVersion is null, parseFloat throws,
				// the exception is reported and no dialog appears.
				if(Float.parseFloat(currentVersion) < Float.parseFloat(updateVersion)) {
			         // show dialog here	           
					 showCustomDialogVersion(getResources().getString(R.string.update_your_app));
			      }
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME, "CheckVersion => post execute");
			}
			
		}
	}
	
	/**
	 * Builds the update prompt: the yes button opens upSite in a browser, and the other button
	 * defers by posting a notification that carries the same link.
	 */
	protected void showCustomDialogVersion(String text) {
		try {
			dialogversion = new Dialog(this, android.R.style.Theme_Translucent);
			dialogversion.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogversion.setCancelable(true);
			dialogversion.setContentView(R.layout.dialog_update);

			Button btn_yes_dialog2 = (Button) dialogversion.findViewById(R.id.btn_yes);
			Button btn_deactive2 = (Button) dialogversion.findViewById(R.id.btn_deactive);
			TextView txt_dialog2 = (TextView) dialogversion.findViewById(R.id.txt_dialog2);
			// Every text widget in these dialogs gets the Yekan typeface from FontFace, and
			// displayed strings first pass through Farsi.Convert.
			txt_dialog2.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_yes_dialog2.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_deactive2.setTypeface(FontFace.getInstance(this).getYEKAN());
			txt_dialog2.setText(Farsi.Convert(text));
			
			
			btn_yes_dialog2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(upSite));
					startActivity(browserIntent);
					dialogversion.dismiss();
				}
			});
			
			btn_deactive2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					triggerNotification(getResources().getString(R.string.new_version_app));
					dialogversion.dismiss();
				}
			});
			dialogversion.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogVersion);
			e.printStackTrace();
		}

	}
	
	/**
	 * Builds a notification with the legacy Notification constructor and setLatestEventInfo;
	 * tapping it fires a PendingIntent that opens upSite.
	 */
	private void triggerNotification(String msg) {
	      try {
			int icon = R.drawable.main_logo;
			CharSequence tickerText = getResources().getString(R.string.app_name);
			CharSequence contentTitle = getResources().getString(R.string.app_name);
			CharSequence contentText = msg; 
			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager =  (NotificationManager) getSystemService(ns);
			 Notification notif =
			   new Notification(icon, tickerText, System.currentTimeMillis());

			 Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(upSite));
					
			 PendingIntent contentIntent =
			     PendingIntent.getActivity(this, 0, browserIntent, 0);

			 notif.setLatestEventInfo(this,
			       contentTitle, 
			       contentText, 
			       contentIntent);
			 // A fixed id means a repeated call replaces the earlier notification instead of
			 // adding a second one.
			 int SERVER_DATA_RECEIVED = 1010;
			 // Send the notification.
			 mNotificationManager.notify(SERVER_DATA_RECEIVED, notif);
	      } catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, triggerNotification);
			e.printStackTrace();
		}
		 
		 
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.layout.menu, menu);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		}
		// Returns true even if inflation failed, so the framework still displays the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
				case R.id.menu_share: {
					// The shared text is a resource string followed directly by the site link.
					String shareBody = getResources().getString(R.string.download_pishkhan_from_link) + "http://app-site.example";
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(sharingIntent, "share this app"));
					break;
				}
				case R.id.menu_aboutus: {
					Intent about = new Intent(this, AboutUsActivity.class);
					startActivity(about);
					break;
				}
				case R.id.menu_comment: {
					Intent comment = new Intent(this, CommentActivity.class);
					startActivity(comment);
					break;
				}
			}
		}  catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
			e.printStackTrace();
		} catch (Throwable t) {}
		
		// Always delegates to super, so default handling runs after any of the cases above.
		return super.onOptionsItemSelected(item);
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Tracking starts only on Wi-Fi, while onStop always calls activityStop.
		if (isWfiConnected()) {
			EasyTracker.getInstance(this).activityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/**
	 * Dialog with only a title text and a close button; unlike the overload below, it sets no
	 * typeface and dials nothing.
	 */
	protected void showCustomDialog() {
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);

		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_dialog.setText(getResources().getString(R.string.title_dialog));
		btn_no_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Dispatches on view id: five buttons start their activities and btn_hambank opens the buy
	 * dialog; ids not listed do nothing.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.btn_khadamat: {
					Intent bill = new Intent(this, BillShow.class);
					startActivity(bill);
					break;
				}
				case R.id.btn_daryaft: {
					Intent khadamat = new Intent(this, KhadamateHamrahAval.class);
					startActivity(khadamat);
					break;
				}
				case R.id.btn_tashvighi: {
					Intent sms = new Intent(this, SmsService.class);
					startActivity(sms);
					break;
				}
				case R.id.btn_sharj: {
					Intent song = new Intent(this, AvayehEntezar.class);
					startActivity(song);
					break;
				}
				case R.id.btn_jiring: {
					Intent jiring = new Intent(this, Jiring.class);
					startActivity(jiring);
					break;
				}
	
				case R.id.btn_hambank: {
					showCustomDialogBuy();
				}
						
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true if any WIFI or MOBILE network is both connected and available; the loop never
	 * resets result to false, so one match is enough. Returns false when the manager is null or an
	 * exception occurs.
	 */
	public boolean isConnected() {
		boolean result =false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			try {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				for (NetworkInfo ni : info) {
					if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
							&& ni.isConnected() && ni.isAvailable())
						result = true;

				}
				return result;
				
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME, isConnected);
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Same scan restricted to WIFI; onStart uses it to decide whether to start tracking.
	 */
	public boolean isWfiConnected() {
		boolean result =false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			try {
				NetworkInfo[] info = cm.getAllNetworkInfo();
				for (NetworkInfo ni : info) {
					if (ni.getTypeName().equalsIgnoreCase("WIFI") && ni.isConnected() && ni.isAvailable())
						result = true;

				}
				return result;
				
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME, isWfiConnected);
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Only a code that starts with '*' and ends with '#' rebuilds callstring, e.g. "*140*11#"
	 * becomes "*140*11%23" and is dialed as tel:*140*11%23; the '#' is encoded because in a URI it
	 * would start a fragment.
	 */
	protected void callUSSDNew(String scode) {
		try {
			if (scode.startsWith("*") && scode.endsWith("#")) {
				callstring = scode.substring(0, scode.length() - 1);
				callstring += Uri.encode("#");
			}
			// ACTION_CALL places the call directly without a dialer screen, which requires the
			// CALL_PHONE permission; a SecurityException is caught and reported.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callstring));
			startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,callUSSDNew);
			e.printStackTrace();
		}
	}

	/**
	 * Builds the dial string exactly as callUSSDNew does; the confirm button of
	 * showCustomDialog(String) calls this one.
	 */
	protected void callUSSD(String scode) {
		try {
			if (scode.startsWith("*") && scode.endsWith("#")) {
				callstring = scode.substring(0, scode.length() - 1);
				callstring += Uri.encode("#");
			}
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callstring));
			startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,callUSSD);
			e.printStackTrace();
		}
	}

	/**
	 * Shows a message with only a close button using the dialog_wifi layout; onCreate uses it for
	 * the operator warning.
	 */
	protected void showCustomDialogText(String text) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_wifi);
	
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			txt_dialog.setText(Farsi.Convert(text));
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,showCustomDialogText);
			e.printStackTrace();
		}

	}

	/**
	 * Confirmation dialog that shows the code and calls callUSSD(code) when the yes button is
	 * pressed; only Resources.NotFoundException is caught here, so other exceptions reach the
	 * caller.
	 */
	protected void showCustomDialog(final String code) {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
	
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			Button btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			TextView txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
			// The code is shown as given, without Farsi.Convert.
			txt_code.setText(code);
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callUSSD(code);
					dialog.dismiss();
				}
			});
			dialog.show();
	
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	/**
	 * Asks for a code in an EditText; the cancel button only dismisses, and the confirm button
	 * validates the input before dialing.
	 */
	protected void showCustomDialogPin() {
		try {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_pin);
	
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			Button btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			final EditText txt_code = (EditText) dialog.findViewById(R.id.edt_code);
			final TextView txt_alert = (TextView) dialog.findViewById(R.id.txt_alert);
			txt_dialog.setTypeface(FontFace.getInstance(this).getYEKAN());
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.enter_code)));
			txt_alert.setTypeface(FontFace.getInstance(this).getYEKAN());
	
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pin = txt_code.getText().toString();
	
					// Input shorter than 15 characters shows the wrong_code alert and keeps the
					// dialog open for another try.
					if (pin.length() < 15 || pin == null) {
						txt_alert.setVisibility(View.VISIBLE);
						txt_alert.setText(Farsi.Convert(getResources().getString(R.string.wrong_code)));
					} else {
						// E.g. pin "123456789012345" is dialed as tel:*140*%23123456789012345%23,
						// with both '#' characters encoded.
						String code = "*140*";
						callstring = Uri.encode("#") + pin
								+ Uri.encode("#");
						Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + code
								+ callstring));
						startActivity(i);
						dialog.dismiss();
					}
				}
	
			});
			dialog.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogPin);
			e.printStackTrace();
		}
	}

	/**
	 * Starts the home screen instead of calling super, so the activity is not finished and stays
	 * on the back stack.
	 */
	@Override
	public void onBackPressed() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);	
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,onBackPressed);
			e.printStackTrace();
		}

	}
	
	@Override
	public void onDestroy() {
	
	    super.onDestroy();
	    try {
	        // Ends the whole process when the activity is finishing, which also stops a
	        // CheckVersionClass task that is still running.
	        if (isFinishing()) {
	            android.os.Process.killProcess(android.os.Process.myPid());          
	        }
	    } catch (Exception e) {
	        bugReporter.sendError(e, CLASSNAME,onDestroy);
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Offers two choices: the first opens ChargeUSSDFragment and the second opens the pin dialog.
	 * Neither choice dismisses this dialog, so it stays open beneath them until its close button
	 * is pressed.
	 */
	protected void showCustomDialogBuy() {
		try {
			dialog_mojodi = new Dialog(this, android.R.style.Theme_Translucent);
			dialog_mojodi.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_mojodi.setCancelable(true);
			dialog_mojodi.setContentView(R.layout.dialog_buy_sharj);
			btn_no_dialog = (Button) dialog_mojodi.findViewById(R.id.btn_no);
			Button txt_dialog1 = (Button) dialog_mojodi.findViewById(R.id.txt_dialog1);
			Button txt_dialog2 = (Button) dialog_mojodi.findViewById(R.id.txt_dialog2);
			txt_dialog1.setTypeface(FontFace.getInstance(this).getYEKAN());
			txt_dialog1.setText(Farsi.Convert(getResources().getString(R.string.buy_charge)));
			txt_dialog1.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					showInfoUSSDDialog();
				}
			});
			txt_dialog2.setTypeface(FontFace.getInstance(this).getYEKAN());
			txt_dialog2.setText(Farsi.Convert(getResources().getString(R.string.active_code)));
			txt_dialog2.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					showCustomDialogPin();
				}
			});
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_mojodi.dismiss();
				}
			});
			dialog_mojodi.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogBuy);
			e.printStackTrace();
		}

	}
	
	/**
	 * Shows the fragment through the support FragmentManager under the tag "USSD".
	 */
	protected void showInfoUSSDDialog() {

		ChargeUSSDFragment ussdFrg = new ChargeUSSDFragment();
		ussdFrg.show(getSupportFragmentManager(), "USSD");
	}
	

}
