/*
 * Lets the user dial one of four fixed USSD codes after confirming in a dialog. onCreate chooses
 * the theme as AboutUsActivity does, sets the bold Farsi title, wires four image buttons to
 * onClick and the info icon to AboutUsActivity. onClick passes the button's code to
 * showCustomDialog, which builds a new translucent dialog and stores its views in fields.
 * Confirming calls callUSSD, which turns the code into a tel: URI and starts ACTION_CALL. The
 * options menu behaves as in AboutUsActivity.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.CommentActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.support.menu.compat.Compat;

public class Hambank extends Activity implements View.OnClickListener {

	Typeface fontBold;
	Dialog dialog;
	TextView txt_dialog;
	TextView txt_code;
	private Button btn_yes_dialog;
	private Button btn_no_dialog;
	private String callstring;
	private Compat mCompat;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// API 11 and above only: a hardware menu key selects the no-action-bar theme; otherwise,
		// or when hasPermanentMenuKey is missing below API 14, a Compat is created.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			try {
				// Devices with a hardware menu key get a theme without an action bar
				if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
					setTheme(android.R.style.Theme_Holo_NoActionBar);
				} else {
					mCompat = Utils.createCompat();
				}
			} catch (NoSuchMethodError e) {
				mCompat = Utils.createCompat();
			}
		}
		setContentView(R.layout.hambank);

		fontBold = Farsi.GetFarsiFontBold(this);

		ImageButton bankSaman = (ImageButton) findViewById(R.id.btn_saman);
		ImageButton bankMeli = (ImageButton) findViewById(R.id.btn_meli);
		ImageButton bankAnsar = (ImageButton) findViewById(R.id.btn_ansar);
		ImageButton bankSina = (ImageButton) findViewById(R.id.btn_sina);
		bankAnsar.setOnClickListener(this);
		bankSaman.setOnClickListener(this);
		bankSina.setOnClickListener(this);
		bankMeli.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setTypeface(fontBold);
		title.setText(Farsi.Convert("همبانک"));

		// /// Info Image
		ImageView info = (ImageView) findViewById(R.id.image_info);
		// This anonymous listener is separate from the class's onClick, so image_info needs no
		// case there.
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent aboutus = new Intent(Hambank.this, AboutUsActivity.class);
				startActivity(aboutus);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent about;

		switch (item.getItemId()) {

		case R.id.menu_aboutus:

			about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			return true;

		case R.id.menu_share:
			String message = " از طریق لینک زیر میتوانیدپیشخوان اول را دانلود کنید"
					+ "http://appsite.example";
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "share this app"));

			return true;

		case R.id.menu_comment:

			Intent comment = new Intent(this, CommentActivity.class);
			startActivity(comment);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Each button id maps to one fixed code string; any other id is ignored.
		switch (v.getId()) {
		case R.id.btn_saman:
			showCustomDialog("*724#");
			break;

		case R.id.btn_meli:
			showCustomDialog("*717#");
			break;

		case R.id.btn_ansar:
			showCustomDialog("*763#");
			break;

		case R.id.btn_sina:
			showCustomDialog("*727#");
			break;
		}

	}

	protected void showCustomDialog(final String code) {

		// A new Dialog is built on every click, and the fields below are overwritten with its
		// views, so they refer to the most recent dialog.
		dialog = new Dialog(this, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cancelable, so the back key dismisses it just as the No button does.
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);

		// // Buttons Dialog
		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));

		// //Dialog Title
		txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
		txt_code = (TextView) dialog.findViewById(R.id.txt_code);
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert(getResources().getString(
				R.string.title_dialog)));
		// The code is set raw, not passed through Farsi.Convert like the other texts.
		txt_code.setText((code));

		// // No Button Clicked
		btn_no_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		// // Yes Button Clicked
		btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// dismiss runs only if callUSSD returns; an exception from startActivity is
				// printed and the dialog stays open.
				try {
					callUSSD(code);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.show();

	}

	/**
	 * Worked example: "*724#" matches, substring(0, 4) gives "*724", Uri.encode("#") appends
	 * "%23", so the intent URI becomes "tel:*724%23".
	 */
	protected void callUSSD(String code)
	{
		String ussd=code;
	    if(ussd.startsWith("*") && ussd.endsWith("#"))
	    {
	        // the trailing '#' must be URI-encoded in a tel: URI
	        callstring = ussd.substring(0, ussd.length()-1);
	        callstring = callstring+Uri.encode("#");

	    }


	    // ACTION_CALL places the call directly without the dialer's confirmation step and needs
	    // the CALL_PHONE permission.
	    Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+callstring));
	    startActivity(i);
	}
}
