/*
 * Shows a screen of mobile payment services in which two header labels expand and collapse option
 * panels with animations, and each option leads to dialing a USSD code. Option taps go through
 * onClick, which first lets hideOthers toggle the panels and then opens either a confirmation
 * dialog for a fixed code or a credit-transfer form that builds a code from three typed fields.
 * Every dial ends in callUSSD, which percent-encodes the trailing '#' and starts an ACTION_CALL
 * intent. The field openLayout records the expanded panel: the show animation sets it and the hide
 * animation clears it. Exceptions are reported to bugReporter, tagged with the class name and a
 * method-name string.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Verification;
import ir.velvotia.pishkhan.Tashvighi;
import ir.velvotia.pishkhan.CommentActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.google.analytics.tracking.android.EasyTracker;
import ir.velvotia.pishkhan.mainservice.list.XMLParser;
import com.support.menu.compat.Compat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers itself as the click listener for the header labels and option rows, so one onClick
 * dispatches on the view id.
 */
public class KhadamatePardakht extends Activity  implements OnClickListener {

	/**
	 * USSD strings that onClick passes to showCustomDialog(String). Each begins with '*' and ends
	 * with '#', which is the form callUSSD rewrites before dialing.
	 */
	private static final String KH_1 = "*111*111#";
	private static final String KH_2 = "*111*112#";
	private static final String KH_3 = "*111*213#";
	private static final String KH_4 = "*111*213#";
	private static final String KH_5 = "*140*11#";
	static final String KEY_MAINSERVICE = "service";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_CATEGORY = "category";
	static final String KEY_USSDCODE = "ussdcode";
	/**
	 * Tag strings passed to bugReporter.sendError so that each report names the class and the
	 * method where the exception was caught.
	 */
	private static String CLASSNAME ="KhadamatePardakht";
	private static String ONCREATE="oncreate";
	private static String onCreateOptionsMenu="onCreateOptionsMenu";
	private static String onOptionsItemSelected="onOptionsItemSelected";
	private static String onClick="onClick";
	private static String hideThemAll="hideThemAll";
	private static String showCustomDialog="showCustomDialog";
	private static String showCustomDialogWithParameter="showCustomDialogWithParameter";
	private static String showCustomDialogNew="showCustomDialogNew";
	private static String showCustomDialogDaemi="showCustomDialogDaemi";
	private static String callUSSD="callUSSD";
	private static String hideOthers="hideOthers";
	private ArrayList<HashMap<String, String>> mainServiceList;
	XMLParser parser;
	private BugReporter bugReporter;
	/**
	 * panel1 and panel2 are the collapsible option groups under the text1 and text2 headers.
	 * hideOthers and hideThemAll switch their visibility.
	 */
	LinearLayout panel1,panel2,panel3,panel4,panel5,panel6,panel7;
	TextView text1,text2,text3,text4,text5,text6,text7,txt_wait , txt_code;
	TextView txt_dialog,txt_dialog1,txt_dialog2,txt_mesage_recieve,txt_service_cat1,txt_service_cat2,txt_service_cat3,txt_service_cat4 ,txt_service_cat5 ,txt_service_cat6,txt_service_cat7;
	TextView txt_deactive,txt_active,txt_transfer,txt_deactive_net,txt_active_net,
	txt_gh_pass,txt_gh_reg,txt_limit,txt_cht_1,txt_cht_2,txt_cht_3,txt_suggested_song,txt_change_song ;
	TextView txt_guide0 , txt_guide1 , txt_guide2,txt_guide3 ,txt_guide4 ;
	/**
	 * Dial string built by callUSSD. It is the code with its final '#' replaced by its encoded
	 * form, and it is appended to "tel:".
	 */
	private String   callstring;
	/**
	 * Code typed into a transfer form, assembled at the moment the confirm button is pressed and
	 * then passed to callUSSD.
	 */
	private String code_t;
	
	TextView txt_gh_pass2 , txt_net_guide , txt_net_pack ;
	Button btn_yes_dialog, btn_no_dialog;
	EditText edt_pass, edt_mablagh, edt_MSSIDN;
	TextView txt_transfer_account , txt_transfer_account_daemi;
	/**
	 * dialog belongs to showCustomDialog(String), and dialog_new is shared by both transfer forms.
	 * Each call replaces the reference, and the cancel and confirm listeners dismiss whatever
	 * dialog the field refers to when they run.
	 */
	Dialog dialog , dialog_new;
	Typeface fontBold;
	public OnLongClickListener longClickListner;
	ImageButton btn_back , btn_guide;
	/**
	 * Panel currently expanded, or null if none is. It is set in the ScaleAnimToShow constructor
	 * and cleared in the ScaleAnimToHide constructor, so it changes when an animation is created,
	 * not when it finishes.
	 */
	View openLayout;	
	/**
	 * Assigned only on API levels above 10 without a permanent menu key; otherwise it stays null.
	 */
	private Compat mCompat;
	@SuppressLint("NewApi") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the try block because the catch block reports through it.
		bugReporter=new BugReporter(getApplicationContext(), Verification.APPNAME);
		try{
			// hasPermanentMenuKey only runs above API 10, and NoSuchMethodError is caught for
			// levels where the method is missing. In that case the device is treated as having no
			// menu key.
			if (Build.VERSION.SDK_INT > 10) {
				 try{
						if(ViewConfiguration.get(this).hasPermanentMenuKey()){
							// setTheme has to run before setContentView for the Holo no-action-bar
							// theme to take effect.
							setTheme(android.R.style.Theme_Holo_NoActionBar);

						}
						else{
							mCompat=Utils.createCompat();
						}
				}catch(NoSuchMethodError e){
					mCompat=Utils.createCompat();
				}
			}
		
		
		// The layout must be inflated before any findViewById below, or each lookup returns null.
		setContentView(R.layout.khadamat_pardakht);
		// One bold typeface is loaded once and reused for every label and dialog in this activity.
		fontBold = Farsi.GetFarsiFontBold(this);
		panel1 = (LinearLayout) findViewById(R.id.panel1);		
		panel2 = (LinearLayout) findViewById(R.id.panel2);		
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text1.setTypeface(fontBold);
		text2.setTypeface(fontBold);		
		text1.setText(Farsi.Convert("مشترکین دایمی"));
		text2.setText(Farsi.Convert("مشترکین اعتباری"));
		// Header taps reach onClick, where hideOthers toggles the matching panel. No case of the
		// switch matches these ids, so no dialog opens.
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		
		TextView title = (TextView) findViewById(R.id.txt_title_main);
		title.setTypeface(fontBold);		
		title.setText(Farsi.Convert("خدمات همراه اول"));
		
		TextView title1 = (TextView) findViewById(R.id.txt_title);
		title1.setTypeface(fontBold);		
		title1.setText(Farsi.Convert("خدمات پرداخت"));
		
		TextView txt_end_period = (TextView) findViewById(R.id.txt_end_period);
		txt_end_period.setTypeface(fontBold);		
		txt_end_period.setText(Farsi.Convert("رویت قبض پایان دوره"));
		// Each option row routes to onClick, which maps its id to a USSD code or to a dialog.
		txt_end_period.setOnClickListener(this);
		
		TextView txt_b_period = (TextView) findViewById(R.id.txt_b_period);
		txt_b_period.setTypeface(fontBold);		
		txt_b_period.setText(Farsi.Convert("رویت قبض میان دوره"));
		txt_b_period.setOnClickListener(this);
		
		TextView txt_transfer = (TextView) findViewById(R.id.txt_enteghale_etebar);
		txt_transfer.setTypeface(fontBold);		
		txt_transfer.setText(Farsi.Convert("انتقال اعتبار"));
		txt_transfer.setOnClickListener(this);
		
		TextView txt_ig = (TextView) findViewById(R.id.txt_igone_publish);
		txt_ig.setTypeface(fontBold);		
		txt_ig.setText(Farsi.Convert("درخواست عدم چاپ قبض"));
		txt_ig.setOnClickListener(this);
		
		TextView txt_mojodi = (TextView) findViewById(R.id.txt_moojodi);
		txt_mojodi.setTypeface(fontBold);		
		txt_mojodi.setText(Farsi.Convert("دریافت موجودی"));
		txt_mojodi.setOnClickListener(this);
		
		ImageView info = (ImageView) findViewById(R.id.image_info);
		// The info icon opens AboutUsActivity directly, just like the about item in the options
		// menu.
		info.setOnClickListener( new  OnClickListener() {
			 
			@Override
			public void onClick(View arg0) {
				Intent aboutus = new Intent(KhadamatePardakht.this, AboutUsActivity.class);
				startActivity(aboutus);

			}
		});
		}catch(Exception e){
			// Any setup failure is reported and swallowed, so the activity stays open with
			// whatever views were set up before the exception.
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
		
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
try{
		// Returns true even if inflation throws, so the menu is still displayed, possibly empty.
		getMenuInflater().inflate(R.layout.menu, menu);
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
		e.printStackTrace();
	}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
try{
		// Handles three menu ids. On every path, including the Throwable catch, the method ends by
		// returning super.onOptionsItemSelected(item).
		switch (item.getItemId()) {
				
		case R.id.menu_aboutus:
			
			Intent about = new Intent(KhadamatePardakht.this, AboutUsActivity.class);
			startActivity(about);
			
			break;
		case R.id.menu_comment: 
			Intent comment =new Intent(KhadamatePardakht.this, CommentActivity.class);
			startActivity(comment);
			break;
		case R.id.menu_share: 
			String message = " از طریق لینک زیر میتوانید"
					+ "پیشخوان اول را دانلود کنید" + "http://download.example" ;
			// Plain-text ACTION_SEND wrapped in a chooser, so the user picks which app receives
			// the message.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(share, "share this app"));
			break;
		
		default:
			break;
		}
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME,onOptionsItemSelected);
		e.printStackTrace();
	}
catch(Throwable t)
		{
	return super.onOptionsItemSelected(item);
		}
return super.onOptionsItemSelected(item);
}


	@Override
	public void onClick(View v) {
		try{
		// Runs for every click, but only acts on the text1 and text2 ids; after it, the switch
		// dispatches the option rows. For example, tapping txt_b_period calls
		// showCustomDialog("*111*112#").
		hideOthers(v);
		switch(v.getId())
		{	
		case R.id.txt_end_period:
			showCustomDialog(KH_1);
			
			break;
		case R.id.txt_b_period:
			showCustomDialog(KH_2);
			break;
		case R.id.txt_enteghale_etebar:
			// The transfer row opens the form of showCustomDialogDaemi, whose code layout differs
			// from showCustomDialogNew.
			showCustomDialogDaemi();
			break;
		case R.id.txt_igone_publish:
			showCustomDialog(KH_3);
			break;
		case R.id.txt_moojodi:
			showCustomDialog(KH_5);
			break;
		case R.id.text5:
			Intent tashvighi = new Intent(KhadamatePardakht.this, Tashvighi.class);
			startActivity(tashvighi);
			break;

		}	
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME,onClick);
			e.printStackTrace();
		}}
	
	/**
	 * Collapses whichever of panel1 or panel2 openLayout names, using a 500 ms ScaleAnimToHide
	 * that sets the panel to GONE at the end. When openLayout is null nothing happens.
	 */
	private void hideThemAll()
	{	
		try{
		if(openLayout!=null)
		{
			if(openLayout==panel1)
				panel1.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel1,true));
			if(openLayout==panel2)
				panel2.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel2,true));
			
		}
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME, hideThemAll);
		e.printStackTrace();
	}
	}

	/**
	 * Full-screen translucent dialog without a title that shows the given code. Confirm dials the
	 * code and then dismisses; cancel only dismisses. Because the dialog is cancelable, the back
	 * key also closes it without dialing. Errors are reported under the
	 * showCustomDialogWithParameter tag.
	 */
	protected void showCustomDialog(final String code) {
	try{
		dialog = new Dialog(KhadamatePardakht.this,android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog);
		btn_no_dialog = (Button)dialog.findViewById(R.id.btn_no);
		btn_no_dialog.setTypeface(fontBold);
		
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		
		btn_yes_dialog = (Button)dialog.findViewById(R.id.btn_yes);
		btn_yes_dialog.setTypeface(fontBold);
		
		btn_yes_dialog.setText(Farsi.Convert("تایید"));
		
		txt_dialog = (TextView)dialog.findViewById(R.id.txt_dialog);
		txt_code = (TextView)dialog.findViewById(R.id.txt_code);
		
		txt_dialog.setTypeface(fontBold);
		
		txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
		// The code is shown exactly as passed, which is the same string callUSSD receives.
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
						// The listener captures the final parameter, so each dialog dials its own
						// code even after the dialog field has been replaced.
						callUSSD(code);
						dialog.dismiss();

					}
				});
				dialog.show();
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME,showCustomDialogWithParameter);
		e.printStackTrace();
	}
	}
	/**
	 * Instruction dialog built from the dialog_transfer layout. It is held only in the local
	 * dialog_T, which the close icon's listener captures, so the shared dialog fields are left
	 * untouched.
	 */
	protected void showCustomDialog() {
	try{	
		final Dialog dialog_T = new Dialog(KhadamatePardakht.this,android.R.style.Theme_Translucent);
		dialog_T.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_T.setCancelable(true);
		dialog_T.setContentView(R.layout.dialog_transfer);
		 ImageView close =  (ImageView)dialog_T.findViewById(R.id.close);
		 close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog_T.dismiss();
				
			}
		});
		txt_dialog = (TextView)dialog_T.findViewById(R.id.txt_dialog);
		
		txt_dialog.setTypeface(fontBold);
		
		txt_dialog.setText(Farsi.Convert("لطفا فیلدهای مربوط به رمز عبور-مبلغ-شماره موردنظر را پر کنید."));

				dialog_T.show();
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME,showCustomDialog);
		e.printStackTrace();
	}
	}
	/**
	 * Transfer form with a guide view. Confirm joins the password, amount and number as "*132*" +
	 * pass + "*" + amount + "*" + number + "#". For example, 1234, 20000 and 5555 give
	 * "*132*1234*20000*5555#".
	 */
	protected void showCustomDialogNew() {
		try{
			dialog_new = new Dialog(KhadamatePardakht.this,android.R.style.Theme_Translucent);
			dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_new.setCancelable(true);
			dialog_new.setContentView(R.layout.dialog_transfer_account);
			// main holds the input form and main2 the guide text. btn_guide and btn_back swap
			// which one is visible and also swap themselves, so only one of the two buttons shows
			// at a time.
			final LinearLayout formLayout = (LinearLayout)dialog_new.findViewById(R.id.main);
			final LinearLayout guideLayout = (LinearLayout)dialog_new.findViewById(R.id.main2);
			btn_no_dialog = (Button)dialog_new.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("انصراف"));
			btn_yes_dialog = (Button)dialog_new.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("تایید"));
			
			btn_guide = (ImageButton)dialog_new.findViewById(R.id.btn_guide);
			btn_back = (ImageButton)dialog_new.findViewById(R.id.btn_back);
			
			edt_pass = (EditText)dialog_new.findViewById(R.id.edt_pass);
			edt_mablagh = (EditText)dialog_new.findViewById(R.id.edt_mablagh);
			edt_MSSIDN = (EditText)dialog_new.findViewById(R.id.edt_MSSIDN);
			
			txt_dialog = (TextView)dialog_new.findViewById(R.id.txt_dialog);
			
			txt_dialog.setTypeface(fontBold);
			
			txt_dialog.setText(Farsi.Convert("رمز انتقال اعتبار "));
			
			txt_dialog1 = (TextView)dialog_new.findViewById(R.id.txt_dialog1);
			
			txt_dialog1.setTypeface(fontBold);
			
			txt_dialog1.setText(Farsi.Convert("مبلغ مورد نظر"));
			
			txt_dialog2 = (TextView)dialog_new.findViewById(R.id.txt_dialog2);
			
			txt_dialog2.setTypeface(fontBold);
			
			txt_dialog2.setText(Farsi.Convert("شماره مورد نظر"));
			
			 TextView txt_pol = (TextView)dialog_new.findViewById(R.id.Txt_pol);
			
			 txt_pol.setTypeface(fontBold);
			
			 txt_pol.setText(Farsi.Convert("از 10,000 تا 100,000"));
			 
			 txt_guide0 = (TextView)dialog_new.findViewById(R.id.txt_giud0);
			 txt_guide1 = (TextView)dialog_new.findViewById(R.id.txt_giud1);
			 txt_guide2 = (TextView)dialog_new.findViewById(R.id.txt_giud2);
			 txt_guide3 = (TextView)dialog_new.findViewById(R.id.txt_giud3);
			 txt_guide4 = (TextView)dialog_new.findViewById(R.id.txt_giud4);
			 txt_guide0.setTypeface(fontBold);
			 txt_guide1.setTypeface(fontBold);
			 txt_guide2.setTypeface(fontBold);
			 txt_guide3.setTypeface(fontBold);
			 txt_guide4.setTypeface(fontBold);
			 txt_guide0.setText(Farsi.Convert(getResources().getString(R.string.txt_guide0)));
			 txt_guide1.setText(Farsi.Convert(getResources().getString(R.string.txt_guide1)));
			 txt_guide2.setText(Farsi.Convert(getResources().getString(R.string.txt_guide2)));
			 txt_guide3.setText(Farsi.Convert(getResources().getString(R.string.txt_guide3)));
			 // The warning prefix is wrapped in an HTML font tag and followed by the guide text.
			 // Html.fromHtml turns this into spans, and the SPANNABLE buffer type keeps them for
			 // display.
			 final  String styledText = "<font color='#d61652'>" + Farsi.Convert(getResources().getString(R.string.txt_tavajoh)) + "</font>" + Farsi.Convert(getResources().getString(R.string.txt_guide4));
			 txt_guide4.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);
					btn_no_dialog.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
						dialog_new.dismiss();
							
						}
					});
					btn_yes_dialog.setOnClickListener(new OnClickListener() {
						
						final String edtpassword = edt_pass.getText().toString();
						final String edtmablagh = edt_mablagh.getText().toString();
						final String edttel = edt_MSSIDN.getText().toString();
						
						@Override
						public void onClick(View arg0) {
							// Reads the fields at click time. If all are empty the result is
							// "*132***#", which still starts with '*' and ends with '#', so
							// callUSSD dials it.
							code_t = "*132*"+ edt_pass.getText().toString() + "*" + edt_mablagh.getText().toString() + "*"+
									edt_MSSIDN.getText().toString() + "#";
							callUSSD(code_t);
							dialog_new.dismiss();
						}
					});			
			btn_guide.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(View.GONE);
					guideLayout.setVisibility(View.VISIBLE);
					btn_guide.setVisibility(View.GONE);
					btn_back.setVisibility(View.VISIBLE);
				}
			});
			
			btn_back.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(View.VISIBLE);
					guideLayout.setVisibility(View.GONE);
					btn_guide.setVisibility(View.VISIBLE);
					btn_back.setVisibility(View.GONE);
				
					
				}
			});
			dialog_new.show();
		}catch(Resources.NotFoundException e){
			bugReporter.sendError(e, CLASSNAME,showCustomDialogNew);
			e.printStackTrace();
		}
		}
	/**
	 * Same form and guide toggling as showCustomDialogNew, but with the daemi layout, the guided
	 * strings and an extra warning line in txt_giud5. The confirm code puts the number first and
	 * the password last.
	 */
	protected void showCustomDialogDaemi() {
			try{
				dialog_new = new Dialog(KhadamatePardakht.this,android.R.style.Theme_Translucent);
				dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_new.setCancelable(true);
				dialog_new.setContentView(R.layout.dialog_transfer_account_daemi);
				final LinearLayout formLayout = (LinearLayout)dialog_new.findViewById(R.id.main);
				final LinearLayout guideLayout = (LinearLayout)dialog_new.findViewById(R.id.main2);
				btn_no_dialog = (Button)dialog_new.findViewById(R.id.btn_no);
				btn_no_dialog.setTypeface(fontBold);
				btn_no_dialog.setText(Farsi.Convert("انصراف"));
				btn_yes_dialog = (Button)dialog_new.findViewById(R.id.btn_yes);
				btn_yes_dialog.setTypeface(fontBold);
				btn_yes_dialog.setText(Farsi.Convert("تایید"));
				
				btn_guide = (ImageButton)dialog_new.findViewById(R.id.btn_guide);
				btn_back = (ImageButton)dialog_new.findViewById(R.id.btn_back);
				
				edt_pass = (EditText)dialog_new.findViewById(R.id.edt_pass);
				edt_mablagh = (EditText)dialog_new.findViewById(R.id.edt_mablagh);
				edt_MSSIDN = (EditText)dialog_new.findViewById(R.id.edt_MSSIDN);
				
				txt_dialog = (TextView)dialog_new.findViewById(R.id.txt_dialog);
				
				txt_dialog.setTypeface(fontBold);
				
				txt_dialog.setText(Farsi.Convert("رمز انتقال اعتبار "));
				
				txt_dialog1 = (TextView)dialog_new.findViewById(R.id.txt_dialog1);
				
				txt_dialog1.setTypeface(fontBold);
				
				txt_dialog1.setText(Farsi.Convert("مبلغ مورد نظر"));
				
				txt_dialog2 = (TextView)dialog_new.findViewById(R.id.txt_dialog2);
				
				txt_dialog2.setTypeface(fontBold);
				
				txt_dialog2.setText(Farsi.Convert("شماره مورد نظر"));
				
				 TextView txt_pol = (TextView)dialog_new.findViewById(R.id.Txt_pol);
				
				 txt_pol.setTypeface(fontBold);
				
				 txt_pol.setText(Farsi.Convert("از 10,000 تا 100,000"));
				 
				 txt_guide0 = (TextView)dialog_new.findViewById(R.id.txt_giud0);
				 txt_guide1 = (TextView)dialog_new.findViewById(R.id.txt_giud1);
				 txt_guide2 = (TextView)dialog_new.findViewById(R.id.txt_giud2);
				 txt_guide3 = (TextView)dialog_new.findViewById(R.id.txt_giud3);
				 txt_guide4 = (TextView)dialog_new.findViewById(R.id.txt_giud4);
				 TextView txt_guide5 = (TextView)dialog_new.findViewById(R.id.txt_giud5);
				 txt_guide0.setTypeface(fontBold);
				 txt_guide1.setTypeface(fontBold);
				 txt_guide2.setTypeface(fontBold);
				 txt_guide3.setTypeface(fontBold);
				 txt_guide4.setTypeface(fontBold);
				 txt_guide5.setTypeface(fontBold);
				 txt_guide0.setText(Farsi.Convert(getResources().getString(R.string.txt_guide0)));
				 txt_guide1.setText(Farsi.Convert(getResources().getString(R.string.txt_guided1)));
				 txt_guide2.setText(Farsi.Convert(getResources().getString(R.string.txt_guided2)));
				 txt_guide3.setText(Farsi.Convert(getResources().getString(R.string.txt_guided3)));
				 final  String styledText = "<font color='#d61652'>" + Farsi.Convert(getResources().getString(R.string.txt_tavajoh)) + "</font>" + Farsi.Convert(getResources().getString(R.string.txt_guided4));
				 // Built like styledText: the same colored warning prefix, followed by a different
				 // guide string, shown in the extra line.
				 final String styledText5 = "<font color='#d61652'>" +Farsi.Convert(getResources().getString(R.string.txt_tavajoh)) + "</font>" + Farsi.Convert(getResources().getString(R.string.txt_guided7));
				 txt_guide4.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);
				 txt_guide5.setText(Html.fromHtml(styledText5), TextView.BufferType.SPANNABLE);
						btn_no_dialog.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
							dialog_new.dismiss();
								
							}
						});
						btn_yes_dialog.setOnClickListener(new OnClickListener() {
							
							final String edtpassword = edt_pass.getText().toString();
							final String edtmablagh = edt_mablagh.getText().toString();
							final String edttel = edt_MSSIDN.getText().toString();
							
							@Override
							public void onClick(View arg0) {
								// The int 11 is concatenated as the text "11". For example, number
								// 5555, amount 20000 and password 1234 give
								// "*111*11*3*5555*20000*1234#".
								code_t = "*111*"+11+"*3"+"*"+  edt_MSSIDN.getText().toString() + "*"+
										edt_mablagh.getText().toString() + "*"+ edt_pass.getText().toString() + "#" ;
								callUSSD(code_t);
								dialog_new.dismiss();
							}
						});			
				btn_guide.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						formLayout.setVisibility(View.GONE);
						guideLayout.setVisibility(View.VISIBLE);
						btn_guide.setVisibility(View.GONE);
						btn_back.setVisibility(View.VISIBLE);
					}
				});
				
				btn_back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						formLayout.setVisibility(View.VISIBLE);
						guideLayout.setVisibility(View.GONE);
						btn_guide.setVisibility(View.VISIBLE);
						btn_back.setVisibility(View.GONE);
					
						
					}
				});
				dialog_new.show();
			}catch(Resources.NotFoundException e){
				bugReporter.sendError(e, CLASSNAME,showCustomDialogDaemi);
				e.printStackTrace();
			}
		}
	
	 /**
	  * Turns a USSD code into a tel: URI and dials it. For example, "*140*11#" becomes "*140*11"
	  * followed by Uri.encode("#"), which is "%23", giving "tel:*140*11%23".
	  */
	 protected void callUSSD(String code) {
		
	        try {
	        	
	            if (code.startsWith("*") && code.endsWith("#")) {

	            	// the trailing '#' must be encoded for the tel: URI
	            	callstring = code.substring(0, code.length() - 1);

	            	callstring += Uri.encode("#");

	            }
	            
	            	// ACTION_CALL places the call without showing the dialer first, and Android
	            	// requires the CALL_PHONE permission for it. A SecurityException or a missing
	            	// handler lands in the catch block and is reported.
	            	Intent i = new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:" + callstring));
			startActivity(i);

	        } catch (Exception e) {

	        	bugReporter.sendError(e, CLASSNAME, callUSSD);

	            e.printStackTrace();

	        }
	    }

/**
 * Toggles a header's panel. The visibility is read before hideThemAll runs, so tapping an open
 * header collapses it and does not reopen it. For example, with panel1 open, a tap on text2
 * collapses panel1, animates panel2 open and sets openLayout to panel2.
 */
private void hideOthers(View layoutView)
{
	try{
		 if (layoutView.getId() == R.id.text1) {		
				int v = panel1.getVisibility();
				if(v!=View.VISIBLE)
					{
							// panel1 is made visible before the show animation is built, and the
							// log line prints its height at this point.
							panel1.setVisibility(View.VISIBLE);
							Log.v("CZ", "height..." + panel1.getHeight());
					}
				hideThemAll();
				if(v!=View.VISIBLE)
					panel1.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel1,true));
	
		} else if (layoutView.getId() == R.id.text2) {
		int v = panel2.getVisibility();
		hideThemAll();
		// The panel2 branch has no early setVisibility because the ScaleAnimToShow constructor
		// makes the view VISIBLE itself.
		if(v!=View.VISIBLE)
			panel2.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel2,true));
			} 
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME,hideOthers);
		e.printStackTrace();
	}
}
/**
 * Inner class so that it can clear openLayout and report through bugReporter. The base
 * ScaleAnimation, built here with Y scale from 1 to 0, shrinks the view vertically while the
 * bottom margin is animated negative to pull the following views up.
 */
public class ScaleAnimToHide extends ScaleAnimation {
	private static final String CLASSNAME2 ="ScaleAnimToHideKhadamatehPardakht";
	private static final String ScaleAnimToHide="ScaleAnimToHide";
	private static final String applyTransformation="applyTransformation";
	private View mView;

	private LinearLayout.LayoutParams mLayoutParams;
	private int mMarginBottomFromY, mMarginBottomToY;
	private boolean mVanishAfter = false;

	public ScaleAnimToHide(float fromX, float toX, float fromY, float toY,
			int duration, View view, boolean isVanishAfter) {
		super(fromX, toX, fromY, toY);
		try{
		setDuration(duration);
		// Cleared when the animation is constructed, so hideThemAll no longer sees the panel as
		// open even while it is still collapsing.
		openLayout = null;
		mView = view;
		mVanishAfter = isVanishAfter;
		// The cast requires the view to sit in a LinearLayout; any other parameter type throws
		// here and the exception is reported.
		mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		int height = mView.getHeight();
		// With the fromY of 1 that hideThemAll passes, this reduces to the current bottom margin.
		// With toY of 0 the target is minus the margin minus the height: for height 200 and margin
		// 0, the range is 0 to -200.
		mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin
				- height;
		mMarginBottomToY = (int) (-(height * toY + mLayoutParams.bottomMargin))
				- height;
		Log.v("CZ", "height..." + height + " , mMarginBottomFromY...."
				+ mMarginBottomFromY + " , mMarginBottomToY.." + mMarginBottomToY);
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME2,ScaleAnimToHide );
			e.printStackTrace();
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
	try{
		if (interpolatedTime < 1.0f) {

			// Linear step between the two margins; in that example, time 0.5 gives -100.
			// requestLayout on the parent is needed so that the new margin moves the siblings on
			// this frame.
			int newMarginBottom = mMarginBottomFromY
					+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
			mLayoutParams.setMargins(mLayoutParams.leftMargin,
					mLayoutParams.topMargin, mLayoutParams.rightMargin,
					newMarginBottom);
			mView.getParent().requestLayout();

		} else {
			// The GONE state is set only on a frame with time 1.0, after all the margin steps.
			if (mVanishAfter) {
				mView.setVisibility(View.GONE);
			}
		}
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME2,applyTransformation );
		e.printStackTrace();
	}
	}
}

/**
 * The constructor parameters are named in reverse order, so the call (1, 1, 1, 0, ...) becomes
 * super(1, 1, 0, 1) and scales Y from 0 up to 1. The bottom margin is animated from minus the
 * height up toward zero.
 */
public class ScaleAnimToShow extends ScaleAnimation {
	private static final String CLASSNAME3 ="ScaleAnimToShowKhadamatehPardakht";
	private static final String ScaleAnimToShow="ScaleAnimToShow";
	private static final String applyTransformation="applyTransformation";
	private View mView;

	private LinearLayout.LayoutParams mLayoutParams;
	private int mMarginBottomFromY, mMarginBottomToY;
	private boolean mVanishAfter = false;

	public ScaleAnimToShow(float toX, float fromX, float toY, float fromY,
			int duration, View view, boolean isVanishAfter) {
		super(fromX, toX, fromY, toY);
	try{
		// Set at construction so that the next hideThemAll call collapses this panel.
		openLayout = view;
		setDuration(duration);
		mView = view;
		mVanishAfter = isVanishAfter;
		mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		// Made visible before the height is read. If the panel has not been laid out yet,
		// getHeight returns 0 and the margin stays 0 on every frame, so only the scale animates.
		mView.setVisibility(View.VISIBLE);
		int height = mView.getHeight();
		mMarginBottomFromY = 0;
		mMarginBottomToY = height;
		Log.v("CZ", ".................height..." + mMarginBottomToY
				+ " , mMarginBottomFromY...." + mMarginBottomFromY
				+ " , mMarginBottomToY.." + mMarginBottomToY);
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME3,ScaleAnimToShow);
		e.printStackTrace();
	}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
	try{
		if (interpolatedTime < 1.0f) {

			// Margin is (height times time) minus height: for height 200 it is -200 at time 0 and
			// -100 at time 0.5. Only frames with time below 1 change the margin.
			int newMarginBottom = (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime)
					- mMarginBottomToY;

			mLayoutParams.setMargins(mLayoutParams.leftMargin,
					mLayoutParams.topMargin, mLayoutParams.rightMargin,
					newMarginBottom);
			mView.getParent().requestLayout();

		}
	}catch(Exception e){
		bugReporter.sendError(e, CLASSNAME3,applyTransformation );
		e.printStackTrace();
	}
	}
}
	

	/**
	 * EasyTracker.activityStart and activityStop are paired with onStart and onStop so that
	 * analytics sees when this screen is visible.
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
}
