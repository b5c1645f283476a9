/*
 * Shows a static about screen. onCreate picks a theme by API level and menu key, inflates the
 * layout, sets two texts in a bold Farsi font, and registers this activity as click listener on
 * four logo images. onClick maps each image id to a fixed web address opened with ACTION_VIEW. The
 * options menu offers reopening this screen, sharing a download message through a chooser, or
 * opening CommentActivity, and leaves other items to the superclass.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.CommentActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.support.menu.compat.Compat;

public class AboutUsActivity extends Activity implements View.OnClickListener {

	Typeface fontBold;
	private Compat mCompat;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only API 11 and above enter this block; older devices keep their default theme and
		// mCompat stays null.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			try {
				// Devices with a hardware menu key get a theme without an action bar
				if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
					setTheme(android.R.style.Theme_Holo_NoActionBar);
				} else {
					mCompat = Utils.createCompat();
				}
			} catch (NoSuchMethodError e) {
				// hasPermanentMenuKey exists only from API 14, so on API 11 to 13 the call throws
				// NoSuchMethodError and a Compat is created here instead.
				mCompat = Utils.createCompat();
			}
		}
		// setTheme above must run before this inflation for the theme to take effect.
		setContentView(R.layout.aboutus);
		
		fontBold = Farsi.GetFarsiFontBold(this);
		
		ImageView karina = (ImageView) findViewById(R.id.karina);
		ImageView pardis = (ImageView) findViewById(R.id.pardis);
		ImageView pishkhan = (ImageView) findViewById(R.id.pishkhan);
		ImageView mci = (ImageView) findViewById(R.id.mci);
		
		
		karina.setOnClickListener(this);
		pardis.setOnClickListener(this);
		pishkhan.setOnClickListener(this);
		mci.setOnClickListener(this);
		

		TextView txt_aboutus = (TextView) findViewById(R.id.txt_abutus);
		txt_aboutus.setTypeface(fontBold);
		txt_aboutus.setText(Farsi.Convert(getResources().getString(
				R.string.txt_aboutus)));

		TextView txt_law = (TextView) findViewById(R.id.txt_law);
		txt_law.setTypeface(fontBold);
		txt_law.setText(Farsi.Convert(getResources()
				.getString(R.string.txt_law)));

		ImageView infoImage = (ImageView) findViewById(R.id.image_info);
		// Hambank uses the same image_info id to open this screen; here the icon is hidden.
		infoImage.setVisibility(View.GONE);

	}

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

			// Starts a fresh instance of this same activity on top of the current one.
			about = new Intent(this, AboutUsActivity.class);
			startActivity(about);
			return true;

		case R.id.menu_share:
			String message = " از طریق لینک زیر میتوانیدپیشخوان اول را دانلود کنید"
					+ "http://appsite.example";
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, message);
			// createChooser lets the user pick the receiving app, with the English text here as
			// its title.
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
	public void onClick(View view) {

		Intent browse;

		// Ids other than the four images fall through with no action.
		switch (view.getId()) {

		case R.id.karina:

			browse = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://developer.example/"));
			startActivity(browse);

			break;

		case R.id.pardis:

			browse = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://partner.example/"));
			startActivity(browse);

			break;

		case R.id.pishkhan:

			browse = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://appsite.example/"));
			startActivity(browse);

			break;

		case R.id.mci:

			browse = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.mci.ir"));
			startActivity(browse);

			break;

		}

	}

}
