/*
 * Shows a static about screen. onCreate picks a theme or a Compat helper by API level, inflates
 * the layout, sets a bold font and converted text on its labels, and registers the activity as
 * click listener for three of the logo images. Clicks on those images open web pages with
 * ACTION_VIEW. The options menu offers share, comment and about entries, and onStart/onStop report
 * the screen to EasyTracker. onCreate, the menu handlers and onClick catch failures and pass them
 * to the BugReporter built in onCreate, together with the class name and a method tag string.
 */
package ir.velvotia.pishkhan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

public class AboutUsActivity extends Activity implements View.OnClickListener{
	private BugReporter bugReporter;
	/**
	 * Tag strings passed to BugReporter.sendError so a report names both the class and the method
	 * where the error came from.
	 */
	private  static String CLASSNAME="AboutUsActivity";
	private static String ONCREATE="oncreate";
	private static String onCreateOptionsMenu="onCreateOptionsMenu";
	private static String onOptionsItemSelected="onOptionsItemSelected";
	private static String onClick="onClick";
	Typeface fontBold;
	private Compat mCompat;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// Built before the try block so the catch below can always report through it.
		bugReporter=new BugReporter(getApplicationContext(), Verification.APPNAME);
		try{	
			// On API 11 and up, devices with a hardware menu key get the Holo theme without an
			// action bar, and others get a Compat object. On API 10 and below, neither branch
			// runs.
			if (Build.VERSION.SDK_INT > 10){
				try {
					if(ViewConfiguration.get(this).hasPermanentMenuKey())
						this.setTheme(android.R.style.Theme_Holo_NoActionBar);
					else
						mCompat=Utils.createCompat();
				} catch (NoSuchMethodError e) {
					mCompat=Utils.createCompat();	
				}
			}
			// The theme is applied before setContentView, because a theme set after inflation does
			// not restyle views already built.
			setContentView(R.layout.aboutus);
			fontBold=FontFace.getInstance(this).getYEKAN();
			ImageView karina = (ImageView) this.findViewById(R.id.karina);
			ImageView	Abediyeh=(ImageView) this.findViewById(R.id.pardis);
			ImageView Pishkhan=(ImageView) this.findViewById(R.id.pishkhan);
			ImageView mci=(ImageView) this.findViewById(R.id.mci);
	        karina.setOnClickListener(this);
			Pishkhan.setOnClickListener(this);
			mci.setOnClickListener(this);
			TextView title = (TextView) this.findViewById(R.id.txt_abutus);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(getResources().getString(R.string.txt_aboutus)));
			TextView title1 = (TextView) this.findViewById(R.id.txt_title);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(getResources().getString(R.string.using_condition)));
			TextView mored = (TextView) this.findViewById(R.id.txt_num);
			mored.setTypeface(fontBold);
			// The three permission strings are joined with blank lines between them and converted
			// in a single Farsi.Convert call.
			mored.setText(Farsi.Convert(getResources().getString(R.string.memory_card_)+"\n\n"+getResources().getString(R.string.access_internet_)+"\n\n"+getResources().getString(R.string.call_sms_)));
			TextView law = (TextView) this.findViewById(R.id.txt_law);
			law.setTypeface(fontBold);
			law.setText(Farsi.Convert(getResources().getString(R.string.txt_law)));
				
			ImageView information=(ImageView)findViewById(R.id.image_info);
			information.setVisibility(View.GONE);
			
		}catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {	
	    try{
			 getMenuInflater().inflate(R.layout.menu, menu);
		    }catch (Exception e ) {
		    	bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
				e.printStackTrace();
		    }
		    // Returning true tells Android to show the menu, even when inflation failed and the
		    // menu is empty.
		    return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		try{
			
	        switch (item.getItemId()) {
	    	case R.id.menu_share:
	    		// The share text is the download message followed directly by the site address,
	    		// with no separator between them.
	    		String shareTxt = getResources().getString(R.string.download_pishkhan_from_link) + "http://app-site.example";
				Intent share = new Intent(Intent.ACTION_SEND);
	    	    share.setType("text/plain");
	    	    share.putExtra(Intent.EXTRA_TEXT, shareTxt);
	    	    startActivity(Intent.createChooser(share, "share this app"));
	    		return true;
	    		
	        case  R.id.menu_comment:
	        	  Intent comment = new Intent(AboutUsActivity.this,CommentActivity.class);
				  startActivity(comment);
	    		return true;
	        // The about entry is consumed and does nothing, since this screen is already the one
	        // open.
	        case R.id.menu_aboutus:
		    	return true;
	            
	        default:
	        	break;
	        }
		}catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
	  		e.printStackTrace();
		}
        // Reached for ids with no case and after a caught exception, leaving the item to the
        // default handling.
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onClick(View v) {
		try{
			Intent browse;
			// A view id with no matching case falls through the switch and does nothing.
			switch(v.getId()){
			case R.id.karina:
				  browse = new Intent( Intent.ACTION_VIEW , Uri.parse("http://maker-site.example/" ) );
				  startActivity(browse);
				break;
			case R.id.pishkhan:
				browse = new Intent( Intent.ACTION_VIEW , Uri.parse("http://app-site.example/" ) );
				startActivity(browse);
				break;
			case R.id.mci:
				browse = new Intent( Intent.ACTION_VIEW , Uri.parse("http://www.mci.ir" ) );
				startActivity(browse);
				break;
			}
		}catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}
	
	}
	@Override
	  public void onStart() {
	    super.onStart();
	    // Paired with activityStop in onStop so the tracker records the span when this screen is
	    // visible.
	    EasyTracker.getInstance(this).activityStart(this);

	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  }
}
