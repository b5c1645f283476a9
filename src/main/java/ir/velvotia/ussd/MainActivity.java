/*
 * Acts as the app's home screen: six image buttons either open other activities or open dialogs
 * that dial USSD codes through ACTION_CALL intents, with the trailing '#' percent-encoded. The
 * dialog methods share the dialog and dialog_mojodi fields, so a confirm dialog opened from an
 * option-list dialog takes over dialog while the list stays in dialog_mojodi. onCreate warns when
 * the SIM operator name is not one of two accepted values, picks a compact layout on small
 * screens, and only then wires the buttons. Analytics tracking follows onStart and onStop, and
 * back goes to the launcher instead of finishing.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Tashvighi;
import ir.velvotia.pishkhan.CommentActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.google.analytics.tracking.android.EasyTracker;
import com.support.menu.compat.Compat;

public class MainActivity extends Activity implements OnClickListener {
	ImageButton btn_khadamat;
	ImageButton btn_daryaft;
	ImageButton btn_jiring;
	ImageButton btn_tashvighi;
	ImageButton btn_sharj;
	ImageButton btn_hambank;
	private Button btn_no_dialog;
	/**
	 * Dial string built by callUSSD, callUSSDNew and the PIN dialog, and read right after each
	 * write.
	 */
	private String callstring;
	private String callstring1;
	ImageView info;
	/**
	 * dialog holds the current single-purpose dialog (confirm, message or PIN); dialog_mojodi
	 * holds the option-list dialogs, so they stay reachable while a confirm dialog is open over
	 * them.
	 */
	Dialog dialog,dialog_mojodi;
	Typeface fontBold;
	/**
	 * Code that the btn_jiring button hands to the confirm dialog.
	 */
	private static final String JIRING_CODE="*123#";
	private static final String MOJODY_CODE="*140*11#";
	private TextView txt_dialog;
    /**
     * Set only on API 11 and above when the device has no permanent menu key, or when that check
     * is missing; otherwise it stays null.
     */
    private Compat mCompat;
    @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 11 and above, devices with a hardware menu key get a Holo theme without an action
		// bar, and the rest get a menu compat helper. A NoSuchMethodError from hasPermanentMenuKey
		// is treated like having no key. setTheme runs before setContentView so the theme reaches
		// the inflated views.
		if (Build.VERSION.SDK_INT > 10) {
			try {
				if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
					setTheme(android.R.style.Theme_Holo_NoActionBar);
				} else mCompat = Utils.createCompat();
			} catch (NoSuchMethodError e) {
				mCompat = Utils.createCompat();
			}
		}
		setContentView(R.layout.main);
		 TelephonyManager telephonyManager = ( TelephonyManager ) getSystemService(Context.TELEPHONY_SERVICE ); 
	        String carrierNameFromSIM = telephonyManager.getSimOperatorName();
	        // Both comparisons ignore case; any other operator name opens a notice dialog, but the
	        // activity carries on as usual.
	        if(!(carrierNameFromSIM.equalsIgnoreCase("IR-MCI"))&&(!carrierNameFromSIM.equalsIgnoreCase("IR-TCI"))){
	        	showCustomDialogText("این اپلیکیشن "+"قابل استفاده برای مشترکین همراه اول است ");
	    	}
	        // small screens get the compact layout
	        Display display = getWindowManager().getDefaultDisplay();
	        int width = display.getWidth();
	        int height = display.getHeight();
	        // Sums the two pixel sides: a 320x480 display gives 800 and switches to main_small,
	        // while 480x800 gives 1280 and keeps main. The second setContentView replaces the
	        // first, so every findViewById below must come after this check.
	        if(width+height<=800){
	        	 setContentView(R.layout.main_small);
	        }
		// Bold Farsi typeface applied to text in the dialogs built later.
		fontBold = Farsi.GetFarsiFontBold(this);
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
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent aboutus = new Intent(MainActivity.this,AboutUsActivity.class);
				startActivity(aboutus);
			}
		});
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// The menu resource lives under R.layout; returning true lets the menu show.
		inflater.inflate(R.layout.menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items return true; any other id goes to the superclass, whose answer is
		// returned.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.menu_aboutus:
			Intent about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			break;
			
		case R.id.menu_share:
			String message=" از طریق لینک زیر میتوانید"+"پیشخوان اول را دانلود کنید"+"http://download.example";
			// Plain-text share goes through a chooser, so the user picks the receiving app.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "share this app"));
		break;
		
		case R.id.menu_comment:
			Intent comment = new Intent(this, CommentActivity.class);
			startActivity(comment);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the tracked session covers only the time the
		// activity is visible.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	@Override
	public void onDestroy() {
	   super.onDestroy();
	   // When the activity is finishing (not recreated for a configuration change), the whole
	   // process is killed after destroy, so no static state or background work survives it.
	   if (isFinishing()) {
	      android.os.Process.killProcess(android.os.Process.myPid());
	   }
	}
	/**
	 * Shows the confirm layout with the title text and a cancel button that dismisses it; no dial
	 * action is wired here.
	 */
	protected void showCustomDialog() {
		dialog = new Dialog(this,android.R.style.Theme_Translucent);
		// Must come before setContentView, because window features cannot be requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_dialog.setText(getResources().getString(R.string.title_dialog));
		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void onClick(View v) {
		// Dispatches on view id: three buttons open activities and three open dialogs; ids not
		// listed do nothing.
		switch (v.getId()) {
		case R.id.btn_khadamat:
			Intent khadamat = new Intent(MainActivity.this, MainTitleService.class);
			startActivity(khadamat);
			break;
		case R.id.btn_daryaft:
			showCustomDialogmjodi();
			break;

		case R.id.btn_tashvighi:
			Intent tashvighi = new Intent(this, Tashvighi.class);
			startActivity(tashvighi);
			break;
		case R.id.btn_sharj:
			showCustomDialogBuy();
			break;
		case R.id.btn_jiring:
			showCustomDialog(JIRING_CODE);
			break;
		case R.id.btn_hambank:
			Intent hambank = new Intent(this, Hambank.class);
			startActivity(hambank);
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true if any network whose type name is WIFI or MOBILE is both connected and
	 * available; other types never count. Returns false when the connectivity service is absent.
	 * The loop keeps scanning after a match, but net can never go back to false.
	 */
	public boolean isConnected() {
		NetworkInfo[] netInfo;
		boolean net = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni
						.getTypeName().equalsIgnoreCase("MOBILE")))

					if (ni.isConnected() && ni.isAvailable())

						net = true;
			}

			return net;
		}
		return net;
	}

	/**
	 * Follows exactly the same steps as callUSSD.
	 */
	protected void callUSSDNew(String code) {

		if (code.startsWith("*") && code.endsWith("#")) {
			callstring = code.substring(0, code.length() - 1);
			callstring += Uri.encode("#");
		}
		Intent intent =     new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+callstring));  
		startActivity(intent);

	}
	/**
	 * Builds a tel: URI from a USSD string. The trailing '#' must be percent-encoded, because in a
	 * URI it starts a fragment and would be cut off. Example: "*123#" becomes "*123" plus "%23",
	 * giving tel:*123%23. ACTION_CALL dials at once and needs the CALL_PHONE permission.
	 */
	protected void callUSSD(String code) {

		if (code.startsWith("*") && code.endsWith("#")) {
			callstring = code.substring(0, code.length() - 1);
			callstring += Uri.encode("#");
		}
		Intent intent =     new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+callstring));  
		startActivity(intent);

	}

	/**
	 * One-button message dialog; the text goes through Farsi.Convert and is shown in fontBold.
	 */
	protected void showCustomDialogText(String text){
		dialog = new Dialog(this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_wifi);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(text));
		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Confirm-before-dial dialog that shows the code. Only the yes button dials, through callUSSD,
	 * and then dismisses. code is final so the listener can capture it.
	 */
	protected void showCustomDialog(final String code) {
		dialog = new Dialog(this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		Button  btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		final TextView txt_code = (TextView) dialog.findViewById(R.id.txt_code);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
		txt_code.setText(code);
		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	
				dialog.dismiss();
			}
		});
		btn_yes_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				callUSSD(code);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	/**
	 * Dialog that asks for a charge PIN and dials it under the *140* prefix once it passes a
	 * length check.
	 */
	protected void showCustomDialogPin(){
		dialog = new Dialog(this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_pin);
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		Button  btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		final EditText txt_code = (EditText) dialog.findViewById(R.id.edt_code);
		final TextView txt_alert =(TextView) dialog.findViewById(R.id.txt_alert);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert("لطفا کد شارژ خود را وارد کرده و گزینه تایید را انتخاب کنید "));
		txt_alert.setTypeface(fontBold);
		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	
				dialog.dismiss();
			}
		});
		btn_yes_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pin=	txt_code.getText().toString();
				String code="*140*";
				// Accepts the entry only when it has at least 15 characters. A shorter entry keeps
				// the dialog open and shows the alert line. Example: a 16-digit PIN P dials
				// tel:*140*%23P%23, which decodes to *140*#P#.
				if(pin.length()>=15&&pin!=null){
					// Both '#' signs are encoded, while the *140* prefix is joined unencoded in
					// front.
					callstring = Uri.encode("#")+ pin + Uri.encode("#");
					Intent intent =     new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+code+callstring));  
					startActivity(intent);
					dialog.dismiss();
				}
				else{
					txt_alert.setVisibility(View.VISIBLE);
					txt_alert.setText(Farsi.Convert("کد شارژ اشتباه می باشد."));
				}
			}
		});
		dialog.show();
	}
	/**
	 * Option-list dialog with three buttons, each opening the confirm dialog for its own fixed
	 * code. The list stays open behind the confirm dialog in dialog_mojodi and closes only through
	 * its own cancel button.
	 */
	protected void showCustomDialogmjodi(){
		dialog_mojodi = new Dialog(this,android.R.style.Theme_Translucent);
		dialog_mojodi.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_mojodi.setCancelable(true);
		dialog_mojodi.setContentView(R.layout.dialog_mojodi);
		btn_no_dialog  = (Button) dialog_mojodi.findViewById(R.id.btn_no);
		Button txt_dialog1 = (Button) dialog_mojodi.findViewById(R.id.txt_dialog1);
		Button txt_dialog2 = (Button) dialog_mojodi.findViewById(R.id.txt_dialog2);
		Button txt_dialog3 = (Button)dialog_mojodi.findViewById(R.id.txt_dialog3);
		txt_dialog1.setTypeface(fontBold);
		txt_dialog1.setText(Farsi.Convert("رویت قبض پایان دوره"));
		txt_dialog1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCustomDialog("*111*111#");
			}
		});
		txt_dialog2.setTypeface(fontBold);
		txt_dialog2.setText(Farsi.Convert("دریافت موجودی"));
		txt_dialog2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCustomDialog("*140*11#");
			}
		});
		txt_dialog3.setTypeface(fontBold);
		txt_dialog3.setText(Farsi.Convert("رویت قبض میان دوره"));
		txt_dialog3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCustomDialog("*111*112#");
			}
		});
		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	
				dialog_mojodi.dismiss();
			}
		});
		dialog_mojodi.show();
	}
	
	@Override
	public void onBackPressed() {
	    // Back starts the HOME intent in a new task instead of finishing, so this activity stays
	    // in its task and the process kill in onDestroy is not reached this way.
	    Intent intent = new Intent(Intent.ACTION_MAIN);
	    intent.addCategory(Intent.CATEGORY_HOME);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	}
	
	/**
	 * Two options: one opens a web page in the browser after an isConnected check, and the other
	 * opens the PIN dialog.
	 */
	protected void showCustomDialogBuy(){
		dialog_mojodi = new Dialog(this,android.R.style.Theme_Translucent);
		dialog_mojodi.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_mojodi.setCancelable(true);
		dialog_mojodi.setContentView(R.layout.dialog_buy_sharj);
		btn_no_dialog = (Button) dialog_mojodi.findViewById(R.id.btn_no);
		Button txt_dialog1 = (Button) dialog_mojodi.findViewById(R.id.txt_dialog1);
		Button txt_dialog2 = (Button) dialog_mojodi.findViewById(R.id.txt_dialog2);
		txt_dialog1.setTypeface(fontBold);
		txt_dialog1.setText(Farsi.Convert("خرید شارژ"));
		txt_dialog1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a WIFI or MOBILE connection, a message dialog is shown instead of
				// starting the browser.
				if(!isConnected()){
					showCustomDialogText("برای خرید شارژ لازم است به اینترنت متصل شوید.");
				}
				else{
					Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://m.autocharge.ir/" ) );
					startActivity( browse );
				}
			
			}
		});
		txt_dialog2.setTypeface(fontBold);
		txt_dialog2.setText(Farsi.Convert("فعالسازی کد شارژ"));
		txt_dialog2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showCustomDialogPin();
			}
		});
		btn_no_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
	
				dialog_mojodi.dismiss();
			}
		});
		dialog_mojodi.show();
	}

}
