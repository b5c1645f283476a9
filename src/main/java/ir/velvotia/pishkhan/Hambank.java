/*
 * Shows four bank image buttons. Tapping one opens a translucent confirm dialog showing that
 * button's USSD code, and confirming dials the code through an ACTION_CALL intent. onClick maps
 * the tapped view id to a code string. showCustomDialog builds the dialog, keeps it and its views
 * in fields, and has the yes button pass the code to callUSSD before dismissing. The options menu
 * and the info image start other activities or a share chooser, and onStart/onStop report the
 * screen to EasyTracker. Each handler catches its exceptions and sends them to bugReporter with
 * the class name and a method tag.
 */
package ir.velvotia.pishkhan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

public class Hambank extends Activity implements View.OnClickListener{

	/**
	 * Tags passed to bugReporter.sendError so a report names the class and method it came from.
	 */
	private static String CLASSNAME="Hambank";
	private static String ONCREATE="oncreate";
	private  static String onCreateOptionsMenu="onCreateOptionsMenu";
	private  static String onOptionsItemSelected="onOptionsItemSelected";
	private static String onClick="onClick";
	private static String showCustomDialog="showCustomDialog";
	private static String callUSSD="callUSSD";
	Typeface fontBold;
	private Button btn_yes_dialog,btn_no_dialog;
	TextView txt_dialog,txt_code;
    Dialog dialog;
    private String callstring;
	private Compat mCompat;
	private BugReporter bugReporter;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//for bug collector
		bugReporter=new BugReporter(getApplicationContext(),Verification.APPNAME);
		// bugReporter is built before this try so the catch below can report through it.
		try{
			// On API above 10, a device with a hardware menu key gets the Holo no-action-bar
			// theme, and other devices get a Compat from Utils; a NoSuchMethodError from the
			// menu-key check also falls back to Compat. This must run before setContentView so the
			// inflated views pick up the theme.
			if (Build.VERSION.SDK_INT> 10) {
			    try {
			        if(ViewConfiguration.get(this).hasPermanentMenuKey()) {
			            //device has the permanent key
			            this.setTheme(android.R.style.Theme_Holo_NoActionBar);
			        } else {
			            //device has no permanent menu key
			        	mCompat = Utils.createCompat();
			        }
			    } catch (NoSuchMethodError e) {
			        //The device less than ics
			    	mCompat = Utils.createCompat();
			    }
			}
			setContentView(R.layout.hambank);
			fontBold = FontFace.getInstance(this).getYEKAN();
			// All four bank buttons route to this activity's onClick, which tells them apart by
			// view id.
			ImageButton bankSaman=(ImageButton) findViewById(R.id.btn_saman);
			ImageButton bankMeli=(ImageButton) findViewById(R.id.btn_meli);
			ImageButton bankAnsar=(ImageButton) findViewById(R.id.btn_ansar);
            ImageButton bankSina=(ImageButton) findViewById(R.id.btn_sina);
			bankAnsar.setOnClickListener(this);
			bankSaman.setOnClickListener(this);
	        bankSina.setOnClickListener(this);
			bankMeli.setOnClickListener(this);
			
			//set the activity title
			TextView title=(TextView)findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			// Resource strings go through Farsi.Convert before display, here and in the dialog.
			title.setText(Farsi.Convert(getResources().getString(R.string.ham_bank)));
			
			ImageView info=(ImageView)findViewById(R.id.image_info);
			info.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View arg0)
	            {
	            	Intent aboutus=new Intent(Hambank.this,AboutUsActivity.class);
	            	startActivity(aboutus);
	            }
	        });
		}catch (Exception e) {
			// Any setup failure is reported and swallowed, so the activity stays open with
			// whatever was built before the failure.
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
		   getMenuInflater().inflate(R.layout.menu, menu);

		}catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		};
		// Returns true even if inflation failed, so the menu is still offered, possibly empty.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try{
	    // Handled items return true; unknown ids, and any caught exception, fall through to the
	    // superclass call at the end.
	    switch (item.getItemId()) {
	        case R.id.menu_aboutus:
	    		Intent about=new Intent(this,AboutUsActivity.class);
	    		startActivity(about);
	            return true;
	            
	        case R.id.menu_share:
	        	// The localized download text is joined directly to the link, with no separator
	        	// between them.
	        	String message =getResources().getString(R.string.download_pishkhan_from_link)+""+"http://app.example";
				Intent share=new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(share, "share this app"));
				return true;
				
	        case R.id.menu_comment:
	        	Intent comment=new Intent(this,CommentActivity.class);
	        	startActivity(comment);
	        	return true;
	            
	        default:
	            break;
	    }
		}catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
			e.printStackTrace();
		};
		return super.onOptionsItemSelected(item);
	}
	 

	@Override
	public void onClick(View v) {
		try{
		// Maps the tapped view id to the USSD code string that is shown and later dialled; ids not
		// listed do nothing.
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
		default:
			break;
		}
		}catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		};
	}
	
	
	/**
	 * Builds a fresh dialog on every call and stores it and its views in the fields, replacing any
	 * earlier one; both button listeners dismiss whatever dialog the field holds when tapped. Only
	 * Resources.NotFoundException is caught here, so other failures reach the caller's catch in
	 * onClick.
	 */
	protected void showCustomDialog(final String code) {
		try{
		    dialog = new Dialog(this,android.R.style.Theme_Translucent);
		    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    // Cancelable, so the back key closes the dialog without dialling.
		    dialog.setCancelable(true);
		    dialog.setContentView(R.layout.dialog);
		    btn_no_dialog=(Button)dialog.findViewById(R.id.btn_no);
		    
		    btn_no_dialog.setTypeface(fontBold);
		    btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
		    btn_yes_dialog=(Button)dialog.findViewById(R.id.btn_yes);
		   
		    btn_yes_dialog.setTypeface(fontBold);
		    btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
		    txt_dialog=(TextView)dialog.findViewById(R.id.txt_dialog);
		    txt_code=(TextView)dialog.findViewById(R.id.txt_code);
		    txt_dialog.setTypeface(fontBold);
		    txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
		    // The code is shown as passed, without Farsi conversion.
		    txt_code.setText(code);
		  
		    btn_no_dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
		        });
		    
		    btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Dials first, then closes the dialog.
						callUSSD(code);
						dialog.dismiss();
					}
				
		        });
		    dialog.show();
		}catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		};

	}

	/**
	 * For a code that starts with '*' and ends with '#', such as "*724#", callstring becomes
	 * "*724" followed by Uri.encode("#"), which is "%23". That gives the URI "tel:*724%23".
	 * ACTION_CALL places the call directly rather than opening the dialer.
	 */
	protected void callUSSD(String code) {
		try{
		        // the trailing '#' must be encoded to be dialled as part of the code
		        if (code.startsWith("*") && code.endsWith("#"))
		        {
		            this.callstring = code.substring(0, code.length() - 1); 
		            this.callstring +=Uri.encode("#");
		        }
		        Intent i=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+this.callstring));
		        startActivity(i);
		 }catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		};
	}
	@Override
	public void onStart() {
		super.onStart();
		// Pairs with activityStop in onStop so EasyTracker sees the span in which this screen is
		// visible.
		EasyTracker.getInstance(this).activityStart(this);	
			}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		
	}
}
