/*
 * Activity that shows a sign-up form and sends the user's details as a single SMS to a fixed
 * number. Clicking send checks the SIM state, then the age field and the sex choice, and only then
 * calls sendSMS. The message joins a fixed prefix, the device name, a one-letter sex code, the age
 * and the app version name. Two broadcast receivers, kept in fields, report the send and delivery
 * results: a successful send opens MainActivity, and a successful delivery stores deliveryStatus
 * in the "MyPref" preferences. The showDialog flag decides whether a failure may open a dialog.
 */
package ir.velvotia.ussd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.support.menu.compat.Compat;

public class Verification extends Activity {

	Typeface fontBold;
	EditText txtname;
	TextView name, email, age;
	String sex, versionName, deviceName;
	ImageView info;
	/**
	 * Result code of the most recent send broadcast, written by the sent receiver.
	 */
	int result;
	Intent intent;
	EditText txtage;
	EditText txtmail;
	RadioGroup rdG;
	RadioButton rdMan, rdwomen, checkedRadioButton;
	boolean sexSelect = false;
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	private TextView txt_dialog;
	private Button btn_no_dialog;
	/**
	 * Set true just before each send and false when the user taps the dialog button. While it is
	 * false, showCustomDialog does nothing, so later failure reports stay silent until the next
	 * send.
	 */
	boolean showDialog=false;
	private Compat mCompat;
	Dialog dialog, dialogF;
	// the receivers of the last send, released on the next send and at destroy
	private BroadcastReceiver sentReceiver, deliveredReceiver;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int apiLevel = Build.VERSION.SDK_INT;
		// Above API 10, a device with a hardware menu key gets the Holo no-action-bar theme and
		// other devices get a Compat. A NoSuchMethodError from the menu-key query also falls back
		// to Compat.
		if (apiLevel > 10) {
			try {
				if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
					setTheme(android.R.style.Theme_Holo_NoActionBar);
				} else {
					mCompat = Utils.createCompat();
				}
			} catch (java.lang.NoSuchMethodError e) {
				mCompat = Utils.createCompat();
			}
		}
		setContentView(R.layout.confirmation);
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The sum of the screen sides picks the layout: 480x320 gives 800 and loads the small
		// layout, which replaces the first one before any view is looked up.
		if (width + height <= 800) {
			setContentView(R.layout.confirmation_small);
		}


		info = (ImageView) findViewById(R.id.image_info);

		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent aboutus = new Intent(Verification.this, AboutUsActivity.class);
				startActivity(aboutus);
			}
		});

		//sharedpreference
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// This editor is shared with the delivery receiver, which writes deliveryStatus through
		// it.
		editor = pref.edit();

		// get app versionName
		try {
			// If the package lookup fails, versionName stays null, and string concatenation then
			// puts the text "null" in the message.
			versionName = getPackageManager()
					.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		deviceName = getDeviceName();
		fontBold = Farsi.GetFarsiFontBold(Verification.this);
		txtname = (EditText) (findViewById(R.id.edtname));
		name = (TextView) findViewById(R.id.txtName);
		name.setTypeface(fontBold);
		name.setText(Farsi.Convert("نام"));
		txtmail = (EditText) (findViewById(R.id.edtemail));
		email = (TextView) findViewById(R.id.txtemail);
		email.setTypeface(fontBold);
		email.setText(Farsi.Convert("ایمیل"));
		txtage = (EditText) (findViewById(R.id.edtage));
		age = (TextView) findViewById(R.id.txtage);
		age.setTypeface(fontBold);
		age.setText(Farsi.Convert("سن (*)"));
		TextView tx_he = (TextView) findViewById(R.id.txt_heder);
		tx_he.setTypeface(fontBold);
		tx_he.setText(Farsi.Convert("کاربر گرامی"));

		TextView tx_title = (TextView) findViewById(R.id.txt_peygham);
		tx_title.setTypeface(fontBold);
		String body = "جهت فعالسازی پیشخوان اول لطفا فرم زیر را تکمیل و ارسال"
				+ " فرمایید و از امکانات و خدمات همراه اول همه جا به صورت رایگان" +
				" و سریع تر از دیگران مطلع شوید.";
		// Below API 14 the body text passes through Farsi.Convert; from 14 on it is set unchanged.
		if (apiLevel < 14) {
			tx_title.setText(Farsi.Convert(body));
		} else {
			tx_title.setText(body);
		}

		rdG = (RadioGroup) findViewById(R.id.radio_group);
		rdMan = (RadioButton) findViewById(R.id.rdMan);
		rdMan.setChecked(false);
		rdMan.setTypeface(fontBold);
		rdMan.setText(Farsi.Convert("مرد"));
		rdwomen = (RadioButton) findViewById(R.id.rdWomen);
		rdwomen.setChecked(false);
		rdwomen.setTypeface(fontBold);
		rdwomen.setText(Farsi.Convert("زن"));

		rdG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(final RadioGroup rdG, final int checkedId) {

				// find which radio button is selected
				checkedRadioButton = (RadioButton) rdG.findViewById(checkedId);
				boolean isChecked = checkedRadioButton.isChecked();
				if (isChecked) {
					sex = checkedRadioButton.getText().toString();
					// The code comes from the checked button's position in the group, not its
					// label: index 1 becomes "M" and index 0 becomes "F", overwriting the label
					// text read just before. Reordering the buttons in the layout swaps the codes.
					int index = rdG.indexOfChild(findViewById(rdG
							.getCheckedRadioButtonId()));

					if (index == 1)
						sex = "M";
					else if (index == 0)
						sex = "F";

				}
			}

		});
		ImageButton send = (ImageButton) (findViewById(R.id.btn_send_v));

		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				String phoneNo = "20002012";
				// Example: device "Maker X1", the index-1 button checked, age "30" and version
				// "2.1" give "PishkhaneAval /Maker X1/M/30/2.1".
				String message = "PishkhaneAval" + " /" + deviceName + "/" + sex + "/"
						+ txtage.getText().toString() + "/" + versionName;

				if (phoneNo.length() > 0 && message.length() > 0) {
					TelephonyManager telMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
					int simState = telMgr.getSimState();
					// Only SIM_STATE_READY reaches the form checks. SIM_STATE_ABSENT and every
					// other state show the same dialog, and the position of the default label
					// before READY does not change which case runs.
					switch (simState) {
						case TelephonyManager.SIM_STATE_ABSENT: {

							showCustomDialogF("کاربر گرامی این اپلیکیشن برای دستگاه هایی که دارای سیم کارت هستند قابل استفاده است. ");
							break;
						}
						default:{
							showCustomDialogF("کاربر گرامی این اپلیکیشن برای دستگاه هایی که دارای سیم کارت هستند قابل استفاده است. ");
							break;
						}
						case TelephonyManager.SIM_STATE_READY: {

								// The checks run in order: empty age, then no sex chosen, then
								// send. The age is only tested for being empty, so any non-empty
								// text is sent as typed.
								if (txtage.getText().toString()
										.equalsIgnoreCase("")) {

								Toast toast = Toast.makeText(
										getApplicationContext(),
										(Farsi.Convert("لطفا فیلد سن را پر کنید")),
										Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
								toast.show();
							} else if (!rdMan.isChecked()
									&& !rdwomen.isChecked()) {

								Toast toast = Toast
										.makeText(
												getApplicationContext(),
												(Farsi.Convert("لطفا یکی از گزینه های مرد/زن  را انتخاب نمایید")),
												Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
								toast.show();

							} else {
								sendSMS(phoneNo, message);

							}
						}
					}
				} else
					Toast.makeText(getBaseContext(),
							"لطفا دوباره ارسال کنید",
							Toast.LENGTH_SHORT).show();
			}
		});

	}

	// //////////////////////////////////send message/////////////
	private void sendSMS(final String phoneNumber, final String message) {

		// The same action strings build both the PendingIntents and the IntentFilters, which is
		// how each receiver gets its own result broadcast.
		final String SENT = "SMS_SENT";
		final String DELIVERED = "SMS_DELIVERED";

			Toast toast = Toast
					.makeText(getApplicationContext(),
							(Farsi.Convert("لطفا منتظر بمانید")),
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();

		// Both PendingIntents use request code 0; their different actions keep them separate.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);

		// The previous pair is released before a new pair is registered, so repeated sends do not
		// pile up receivers. Both fields are always set together, so testing sentReceiver alone is
		// enough.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
			unregisterReceiver(deliveredReceiver);
		}
		// ---when the SMS has been sent---
		registerReceiver(sentReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context arg0, final Intent arg1) {
				// getResultCode returns the status the SMS system attached to the sent broadcast;
				// only RESULT_OK counts as success.
				result = getResultCode();

				switch (result) {
					case Activity.RESULT_OK:

						Toast toast = Toast.makeText(getBaseContext(),
								(Farsi.Convert("اطلاعات شما با موفقیت ارسال شد")),
								3000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// MainActivity is started on top of this activity without finishing it.
						Intent i = new Intent(Verification.this, MainActivity.class);
						startActivity(i);

						break;
					default:
						showCustomDialog("لطفا دوباره ارسال کنید");

						break;
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		registerReceiver(deliveredReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context arg0, final Intent arg1) {
				switch (getResultCode()) {
					case Activity.RESULT_OK:
						// commit writes the flag synchronously, before the receiver returns.
						editor.putBoolean("deliveryStatus", true);
						editor.commit();
						break;

					default:
						showCustomDialog("لطفا دوباره ارسال کنید");

						break;
				}
			}
		}, new IntentFilter(DELIVERED));
		// Set before sendTextMessage so that a failure reported by either receiver can open the
		// dialog.
		showDialog=true;
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receivers left over from the last send are released here, matching the release step in
		// sendSMS.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
			unregisterReceiver(deliveredReceiver);
		}
	}

	// //////////////////get device name//////////////////
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The match is case-sensitive. Maker "acme" with model "acme X1" gives "Acme X1"; with
		// model "X1" it gives "Acme X1" built from both parts.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	private String capitalize(final String s) {
		// Null or empty input returns an empty string, so a missing build field never throws here.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			// Only the first character is upper-cased; "acme" becomes "Acme".
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	protected void showCustomDialog(final String text) {
		// A new dialog is built only when none is showing and showDialog is true, so sent and
		// delivery failures arriving together open a single dialog.
		if (dialog == null || !dialog.isShowing()) {
			if (showDialog) {
				dialog = new Dialog(this, android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_wifi);
				txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
				btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
				btn_no_dialog.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View view) {
						showDialog=false;
						dialog.dismiss();
					}
				});
				txt_dialog.setTypeface(fontBold);
				txt_dialog.setText(Farsi.Convert(text));
				dialog.show();
			}
		}
	}
	/**
	 * Unlike showCustomDialog, this always builds and shows a new dialog, with no flag or showing
	 * check. It reuses the txt_dialog and btn_no_dialog fields, repointing them at this dialog's
	 * views.
	 */
	protected void showCustomDialogF(final String text) {
		dialogF = new Dialog(this, android.R.style.Theme_Translucent);
		dialogF.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogF.setCancelable(true);
		dialogF.setContentView(R.layout.dialog_wifi);
		txt_dialog = (TextView) dialogF.findViewById(R.id.txt_dialog);
		btn_no_dialog = (Button) dialogF.findViewById(R.id.btn_no);
		btn_no_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {
				dialogF.dismiss();
			}
		});
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(text));
		dialogF.show();
	}

}
