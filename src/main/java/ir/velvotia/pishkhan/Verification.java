/*
 * Activation screen. It reads the device ID and a readable device name, then shows an activation
 * text and a send button. Tapping send builds a message from a fixed prefix, the device name, the
 * device ID and two version strings. If the SIM is ready, sendSMS texts it to short code 7026,
 * shows toasts and opens MainActivity. Any other SIM state opens showCustomDialogF asking for a
 * SIM card. Each step reports exceptions through BugReporter with a method tag.
 */
package ir.velvotia.pishkhan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

public class Verification extends Activity {

	private TextView tvHint, txt_dialog;

	Intent intent;

	int result;

	String uid;

	private Compat mCompat;

	private String deviceName;

	/**
	 * Static name that SmsService and SplashScreen also pass to their BugReporter instances.
	 */
	public static String APPNAME="Pishkhan/Pishkhan";

	SharedPreferences pref;

	SharedPreferences.Editor editor;

	private String versionName;

	protected static final String UUID = null;

	private static String CLASSNAME = "Verification";

	private static String ONCREATE = "oncreate";

	private static String SENDSMS = "sendSMS";

	private static String GETDEVICENAME = "getDeviceName";

	private static String CAPITALIZE = "capitalize";

	private static String SHOWCUSTOMDIALOG = "showCustomDialog";

	private static String SHOWCUSTOMDIALOGF = "showCustomDialogF";

	private Button btn_no_dialog;


	ImageView info;

	/**
	 * showDialog gates showCustomDialog; that dialog's button sets it back to false.
	 */
	boolean sexSelect = false;

	Dialog dialog, dialogF;

	boolean showDialog = false;

	private BugReporter bugReporter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Created before the outer try so every catch in this class can report.
		bugReporter = new BugReporter(this.getApplicationContext(), APPNAME);

		try {

			// Only on API 11 and above. Devices with a hardware menu key get the Holo
			// no-action-bar theme; the rest get a Compat object from Utils.
			if (android.os.Build.VERSION.SDK_INT > 10) {
				try {
					if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
						// setTheme is called before setContentView so the theme applies to the
						// inflated layout.
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						mCompat = Utils.createCompat();

					}
				} catch (NoSuchMethodError e) {
					// If hasPermanentMenuKey is missing at runtime, the device is treated like one
					// without a menu key.
					mCompat = Utils.createCompat();
					}
			}
			setContentView(R.layout.verification);

			TelephonyManager tManager = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			// Read once and later put into the SMS. If this throws, for example when phone-state
			// permission is not granted, the outer catch skips all the remaining setup, including
			// the send button.
			uid = tManager.getDeviceId();

			info = (ImageView) findViewById(R.id.image_info);

			info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					try {
						Intent aboutus = new Intent(Verification.this,
								AboutUsActivity.class);
						startActivity(aboutus);
					} catch (Exception e) {
						bugReporter.sendError(e, CLASSNAME,"setOnClickListener => Image info");
						}
				}
			});
			// This is the same "MyPref" file that SplashScreen reads for "showPageAgain" and
			// "deliveryStatus".
			pref = getApplicationContext().getSharedPreferences("MyPref",
					MODE_PRIVATE);
			editor = pref.edit();

			try {
				// If the package lookup fails, versionName stays null.
				versionName = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				bugReporter.sendError(e1, CLASSNAME,"getPackageManager -- versionName try catch");
			}
			tvHint = (TextView) findViewById(R.id.txtWelcome);
			// Computed once here, so every send in this activity uses the same name.
			deviceName = getDeviceName();

			String strActivationText = getResources().getString(
					R.string.activation_text);

			tvHint.setText(Farsi.Convert(strActivationText));
			tvHint.setTypeface(FontFace.getInstance(this).getYEKAN());

			// Enter submit opertion
			Button btnSend = (Button) findViewById(R.id.btn_send_v);
			btnSend.setText(Farsi.Convert(getResources().getString(
					R.string.sent)));
			btnSend.setTypeface(FontFace.getInstance(this).getYEKAN());

			btnSend.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {

						String phoneNo = "7026";

						String strVersionNameTechnical = Verification.this
								.getString(R.string.appVersionNameTechnical);
						String strVersionNameMarketing = Verification.this
								.getString(R.string.appVersionNameMarketingMYKET);
						// Example: name "Samsung SM-G900F", id "123", technical "2" and marketing
						// "1" give "PishkhaneAval /Samsung SM-G900F/123/2.1", with a space before
						// the first slash. A null uid is appended as the text "null".
						String message = new StringBuilder(
								"PishkhaneAval ").append("/")
								.append(deviceName).append("/").append(uid)
								.append("/")
								.append(strVersionNameTechnical).append(".")
								.append(strVersionNameMarketing).toString();

						if (phoneNo.length() > 0 && message.length() > 0) {

							// check sim card state
							TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
							int simState = telMgr.getSimState();
							// Only SIM_STATE_READY sends. An absent SIM and every other state,
							// such as locked or unknown, show the same dialog.
							switch (simState) {
							case TelephonyManager.SIM_STATE_ABSENT:
								showCustomDialogF(getResources().getString(
										R.string.use_with_simcard));
								break;
							case TelephonyManager.SIM_STATE_READY:
								sendSMS(phoneNo, message);

								break;
							default:
								showCustomDialogF(getResources().getString(
										R.string.use_with_simcard));

								break;
							}

						} else
							Toast.makeText(getBaseContext(),
									getResources().getString(R.string.send_again),
									Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						bugReporter.sendError(e, CLASSNAME,"btnSend => onClickListener");
						}

				}
			});
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,ONCREATE);
			e.printStackTrace();
		}

	}

	private void sendSMS(String phoneNumber, String message) {
		try {
			// These action strings name the broadcasts fired when the SMS is sent and when it is
			// delivered. Because the two actions differ, the two PendingIntents stay distinct even
			// though both use request code 0.
			String SENT = "SMS_SENT";
			String DELIVERED = "SMS_DELIVERED";
			Toast toast = Toast.makeText(this.getApplicationContext(), Farsi
					.Convert((getResources().getString(R.string.waitting))),
					Toast.LENGTH_LONG);

			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();

			PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
					new Intent(SENT), 0);

			PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
					new Intent(DELIVERED), 0);

			SmsManager sms = SmsManager.getDefault();
			// This only queues the message; the sent and delivery results arrive later through the
			// broadcasts. The success toast and MainActivity start therefore run right after
			// queuing, whatever the outcome.
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

			Toast toast2 = Toast.makeText(getBaseContext(), Farsi
					.Convert((getResources().getString(
							R.string.activation_done))), Toast.LENGTH_LONG);

			toast2.setGravity(Gravity.CENTER, 0, 0);
			toast2.show();

			Intent i = new Intent(Verification.this, MainActivity.class);
			// Verification is not finished here, so it stays on the back stack below MainActivity.
			startActivity(i);

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,SENDSMS);
			e.printStackTrace();
		}

	}

	public String getDeviceName() {
		String deviceName = "";
		try {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			// startsWith is case-sensitive. Manufacturer "samsung" with model "samsung SM-X" gives
			// "Samsung SM-X"; manufacturer "LGE" with model "Nexus 5" gives "LGE Nexus 5".
			if (model.startsWith(manufacturer)) {
				deviceName = capitalize(model);
			} else {
				deviceName = capitalize(manufacturer) + " " + model;
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,GETDEVICENAME);
			e.printStackTrace();
		}

		return deviceName;
	}

	private String capitalize(String s) {
		String deviceName = "";
		try {
			// A null or empty input returns "" without touching charAt.
			if (s == null || s.length() == 0) {
				return "";
			}
			char first = s.charAt(0);
			if (Character.isUpperCase(first)) {
				deviceName = s;
			} else {
				// Only the first character changes: "htc" becomes "Htc", and "HTC" is returned
				// unchanged by the branch above.
				deviceName = Character.toUpperCase(first) + s.substring(1);
			}

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,CAPITALIZE);
			e.printStackTrace();
		}
		return deviceName;
	}

	protected void showCustomDialog(String string) {
		try {
			// A new dialog is built only when showDialog is set and no earlier dialog is still
			// showing, so repeated calls do not stack dialogs.
			if ((dialog == null || !dialog.isShowing()) && showDialog) {

				// custom dialog
				dialog = new Dialog(Verification.this,
						android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				// Both dialog methods inflate the same dialog_wifi layout with a text view and a
				// single button.
				dialog.setContentView(R.layout.dialog_wifi);

				txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
				btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);

				btn_no_dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showDialog = false;
						dialog.dismiss();
					}
				});

				txt_dialog.setTypeface(FontFace.getInstance(Verification.this)
						.getYEKAN());
				txt_dialog.setText(Farsi.Convert(string));
				dialog.show();
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,SHOWCUSTOMDIALOG);
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showCustomDialog, there is no showing-check here. Each call builds and shows a new
	 * dialog, and dialogF points to the newest one.
	 */
	protected void showCustomDialogF(String string) {
		try {
			// custom dialog
			dialogF = new Dialog(Verification.this,
					android.R.style.Theme_Translucent);
			dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogF.setCancelable(true);
			dialogF.setContentView(R.layout.dialog_wifi);

			// Both dialog methods share txt_dialog and btn_no_dialog, so these fields refer to
			// whichever dialog was built last.
			txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);
			btn_no_dialog = (Button) dialogF.findViewById(R.id.btn_no);

			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// dialogF is read when the button is clicked, so the dismiss applies to
					// whichever dialog the field holds at that moment.
					dialogF.dismiss();
				}
			});

			txt_dialog.setTypeface(FontFace.getInstance(Verification.this)
					.getYEKAN());
			txt_dialog.setText(Farsi.Convert(string));
			dialogF.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME,SHOWCUSTOMDIALOGF);
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop to report the screen's visible period to analytics.
		EasyTracker.getInstance(this).activityStart(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
