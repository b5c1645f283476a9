/*
 * Shows three collapsible panels of service entries and dials the USSD code of whichever entry the
 * user confirms. A tap on a panel header goes through hideOthers, which collapses the panel held
 * in openLayout and expands the tapped one with ScaleAnimToHide and ScaleAnimToShow; these animate
 * the panel's bottom margin and set openLayout as they are built. A tap on an entry opens
 * showCustomDialog with that entry's code, and its confirm button hands the code to callUSSD,
 * which starts an ACTION_CALL intent on a tel URI. Every step catches its exceptions and passes
 * them to bugReporter, so onCreate must create bugReporter before anything else runs. onStart and
 * onStop report the activity's visible lifetime to EasyTracker.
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

/**
 * Registers itself as the click listener of every header and entry, so one onClick method handles
 * both kinds of view.
 */
public class mokaleme extends Activity implements View.OnClickListener{
	/* initialize tags for log*/
	private static String CLASSNAME = "mokaleme";
	/**
	 * These tags are passed as the method name to bugReporter.sendError, so each report shows
	 * which method failed.
	 */
	private static String ONCREATE = "oncreate";
	private static String onCreateOptionsMenu ="onCreateOptionsMenu";
	private static String onOptionsItemSelected ="onOptionsItemSelected";
	private static String onClick ="onClick";
	private static String hideThemAll = "hideThemAll";
	private static String showCustomDialog = "showCustomDialog";
	private static String showCustomDialogNew = "showCustomDialogNew";
	private static String callUSSD = "callUSSD";
	private static String hideOthers = "hideOthers";
	/*reports errors of this class*/
	private BugReporter bugReporter;
	/*declare const string for diffrent ussd codes*/
	private static final String AVA_STATUS = "*111*340#";
	/**
	 * Each code is passed unchanged to showCustomDialog, shown in the dialog and then handed to
	 * callUSSD; every one starts with '*' and ends with '#', so callUSSD's encoding branch applies
	 * to all of them.
	 */
	private static final String AVA_ACTIVE = "*111*341#";
	private static final String AVA_GUIDE = "*111*349#";
	private static final String SMS_PACK_STATUS = "*111*310#";
	private static final String SMS_PACK_100 = "*111*311#";
	private static final String SMS_PACK_300 = "*111*312#";
	private static final String SMS_PACK_500 = "*111*313#";
	private static final String SMS_PACK_1000 = "*111*314#";
	private static final String NET_PACK_OLD_STATUS = "*111*320#";
	private static final String NET_PACK_ONE_DAY = "*111*321#";
	private static final String NET_PACK_ONE_WEEK = "*111*322#";
	private static final String NET_PACK_ONE_MONTH = "*111*323#";
	private static final String NET_PACK_ONE_MONTH_DAILY = "*111*324#";
	private static final String NET_PACK_SIX_MONTH = "*111*325#";
	private static final String TOSHE_STATUS = "*111*333*0#";
	private static final String TOSHE_DAILY = "*111*333*1#";
	private static final String TOSHE_WEEKLY = "*111*333*2#";
	private static final String TOSHE_MOUNTH = "*111*333*3#";
	private static final String TOSHE_GUIDE = "*111*333*9#";
	private static final String IRAN_ZAMIN_ACTIVE_GUIDE = "*111*332*9#";
	private static final String IRAN_ZAMIN_ACTIVE_PACK = "*111*332*1#";
	private static final String IRAN_ZAMIN_ANN_STAUS = "*111*332*0#";
	private static final String AVAL_ACTIVE = "*111*331*2#";
	private static final String AVAL_ADD_LIST = "*111*331*3#";
	private static final String AVAL_REPLACE_LIST = "*111*331*4#";
	private static final String AVAL_DEACTIVE = "*111*331*5#";
	private static final String AVAL_DELETE_LIST = "*111*331*6#";
	private static final String AVAL_WATCH_LIST = "*111*331*1#";
	private static final String AVAL_HA_GUIDE = "*111*331*9#";	
	private static final String FOOTBAL_FAN = "*111*2511#";	
	private static final String FOOTBAL_FAN_TERA = "*111*2512#";
	private static final String PACK_STUDENT_S = "*111*410#";
	private static final String PACK_STUDENT_ACTIVE = "*111*411#";
	private static final String PACK_STUDENT_GUIDE = "*111*419#";

	ImageButton btn_guide,btn_back;
	TextView text1,text2,text3,text4,text5,text6,text7,text8;
	TextView txt_ava_status,txt_ava_active,txt_ava_guide;	
	LinearLayout panel1,panel2,panel3,panel4,panel5,panel6,panel7,panel8;
	Button btn_yes_dialog, btn_no_dialog;
	TextView txt_dialog,txt_code;
	TextView txt_toshe_staus,txt_toshe_daily,txt_toshe_weekly,txt_toshe_mounth,txt_toshe_guide,
	txt_watch_list,txt_active_hamraheaval,txt_add_list,txt_replace_list,
	txt_deactive_hamraheaval,txt_delete_list,txt_ha_guide,txt_ann_status,txt_active_pack,txt_ir_guide,
	txt_old_pack_status,txt_100,txt_300,txt_500,txt_1000;
	TextView txt_fan_football,txt_fan_football_tera;
	TextView txt_pack_student_s,txt_pack_student,txt_pack_student_guide;
	TextView txt_one_day,txt_one_week,txt_one_month,txt_one_month_daily,txt_six_month;
	Typeface fontBold;
	/**
	 * Each call to showCustomDialog or showCustomDialogNew builds a new Dialog and overwrites its
	 * field; the button listeners dismiss through the field, so they act on the most recently
	 * built dialog.
	 */
	Dialog dialog,dialog_new;
	EditText edt_pass,edt_mablagh,edt_MSSIDN;
	public View.OnLongClickListener longClickListner;
	/*menu compat for devices without a hardware menu key*/
	private Compat mCompat; 
	/**
	 * Dial string built by callUSSD, with the trailing '#' replaced by its URI-encoded form.
	 */
	private String callstring; 
	/**
	 * Credit transfer code built from the three input fields of the transfer dialog.
	 */
	private String code_t;
	/**
	 * The panel that is currently expanded, or null. ScaleAnimToShow sets it and ScaleAnimToHide
	 * clears it, both in their constructors, and hideThemAll reads it.
	 */
	View openLayout;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* send error with log*/
		bugReporter = new BugReporter(getApplicationContext(),Verification.APPNAME);
		try {
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			// GINGERBREAD_MR1 is API 10, so this branch runs only on API 11 and above, where
			// ViewConfiguration.hasPermanentMenuKey exists.
			if (currentapiVersion > android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
				try {
					// The theme is chosen here, before setContentView, because a theme set after
					// the content view is inflated does not apply to it.
					if (ViewConfiguration.get(this).hasPermanentMenuKey()) 
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					else
						mCompat =  Utils.createCompat();
				} catch (NoSuchMethodError ex) { 
					// A device whose ViewConfiguration lacks hasPermanentMenuKey throws
					// NoSuchMethodError, and it is treated as having no menu key.
					mCompat =  Utils.createCompat();
				}
			}			
			// Must run before any findViewById below; without the inflated layout every lookup
			// returns null and the first setTypeface throws.
			setContentView(R.layout.nokalemeview);
			/* initialize font face for font in class */
			fontBold = FontFace.getInstance(this).getYEKAN();
			panel1 = (LinearLayout)findViewById(R.id.panel1);
			panel2 = (LinearLayout) findViewById(R.id.panel2);
			panel3 = (LinearLayout) findViewById(R.id.panel3);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text1.setTypeface(fontBold);
			text2.setTypeface(fontBold);
			text3.setTypeface(fontBold);
			// Every string resource goes through Farsi.Convert before it is displayed; the dialog
			// texts follow the same rule.
			text1.setText(Farsi.Convert(getResources().
					getString(R.string.first_friends)));
			text2.setText(Farsi.Convert(getResources().
					getString(R.string.iran_zamin_box)));
			text3.setText(Farsi.Convert(getResources().
					getString(R.string.light_night)));

			/*******************ALL TITLE**********************/
			TextView title_layout = (TextView) findViewById(R.id.txt_title);
			title_layout.setTypeface(fontBold);
			title_layout.setText(Farsi.Convert(getResources().
					getString(R.string.chat)));

			TextView title_main = (TextView) findViewById(R.id.txt_title_main);
			title_main.setTypeface(fontBold);
			title_main.setText(Farsi.Convert(getResources().
					getString(R.string.mci_service)));			
			/******************************************/

			/******TOSHE******/
			txt_toshe_staus = (TextView) findViewById(R.id.txt_toshe_status);
			// Each entry gets the shared font, its converted label and this activity as listener,
			// so onClick can dispatch on the view id.
			txt_toshe_staus.setTypeface(fontBold);
			txt_toshe_staus.setText(Farsi.Convert(getResources().
					getString(R.string.status_box)));
			txt_toshe_staus.setOnClickListener(this);

			txt_toshe_daily = (TextView) findViewById(R.id.txt_toshe_daily);
			txt_toshe_daily.setTypeface(fontBold);
			txt_toshe_daily.setText(Farsi.Convert(getResources().
					getString(R.string.daily_box)));
			txt_toshe_daily.setOnClickListener(this);

			txt_toshe_weekly = (TextView) findViewById(R.id.txt_toshe_weekly);
			txt_toshe_weekly.setTypeface(fontBold);
			txt_toshe_weekly.setText(Farsi.Convert(getResources().
					getString(R.string.weekly_box)));
			txt_toshe_weekly.setOnClickListener(this);

			txt_watch_list = (TextView) findViewById(R.id.txt_watch_list);
			txt_watch_list.setTypeface(fontBold);
			txt_watch_list.setText(Farsi.Convert(getResources().
					getString(R.string.seen_list)));
			txt_watch_list.setOnClickListener(this);

			txt_active_hamraheaval = (TextView) findViewById(R.id.txt_active_hamraheaval);
			txt_active_hamraheaval.setTypeface(fontBold);
			txt_active_hamraheaval.setText(Farsi.Convert(getResources().
					getString(R.string.active)));
			txt_active_hamraheaval.setOnClickListener(this);

			txt_add_list = (TextView) findViewById(R.id.txt_add_list);
			txt_add_list.setTypeface(fontBold);
			txt_add_list.setText(Farsi.Convert(getResources().
					getString(R.string.add_to_list)));
			txt_add_list.setOnClickListener(this);

			txt_replace_list = (TextView) findViewById(R.id.txt_replace_list);
			txt_replace_list.setTypeface(fontBold);
			txt_replace_list.setText(Farsi.Convert(getResources().
					getString(R.string.replace_in_list)));
			txt_replace_list.setOnClickListener(this);

			txt_deactive_hamraheaval = (TextView) findViewById(R.id.txt_deactive_hamraheaval);
			txt_deactive_hamraheaval.setTypeface(fontBold);
			txt_deactive_hamraheaval.setText(Farsi.Convert(getResources().
					getString(R.string.deactive)));
			txt_deactive_hamraheaval.setOnClickListener(this);

			txt_delete_list = (TextView) findViewById(R.id.txt_delete_list);
			txt_delete_list.setTypeface(fontBold);
			txt_delete_list.setText(Farsi.Convert(getResources().
					getString(R.string.del_from_list)));
			txt_delete_list.setOnClickListener(this);

			txt_ha_guide = (TextView) findViewById(R.id.txt_ha_guide);
			txt_ha_guide.setTypeface(fontBold);
			txt_ha_guide.setText(Farsi.Convert(getResources().
					getString(R.string.guidance)));
			txt_ha_guide.setOnClickListener(this);

			txt_toshe_guide = (TextView) findViewById(R.id.txt_toshe_guide);
			txt_toshe_guide.setTypeface(fontBold);
			txt_toshe_guide.setText(Farsi.Convert(getResources().
					getString(R.string.guidance)));
			txt_toshe_guide.setOnClickListener(this);

			/*****iran zamin guide****/
			txt_ir_guide = (TextView) findViewById(R.id.txt_ir_guide);
			txt_ir_guide.setTypeface(fontBold);
			txt_ir_guide.setText(Farsi.Convert(getResources().
					getString(R.string.guidance)));
			txt_ir_guide.setOnClickListener(this);

			txt_toshe_mounth = (TextView) findViewById(R.id.txt_toshe_mounth);
			txt_toshe_mounth.setTypeface(fontBold);
			txt_toshe_mounth.setText(Farsi.Convert(getResources().
					getString(R.string.monthly_box)));
			txt_toshe_mounth.setOnClickListener(this);


			/*****iran zamin ann status****/
			txt_ann_status = (TextView) findViewById(R.id.txt_ann_status);
			txt_ann_status.setTypeface(fontBold);
			txt_ann_status.setText(Farsi.Convert(getResources().
					getString(R.string.status_box)));
			txt_ann_status.setOnClickListener(this);
			/*****iran zamin active package****/
			txt_active_pack = (TextView) findViewById(R.id.txt_active_pack);
			txt_active_pack.setTypeface(fontBold);
			txt_active_pack.setText(Farsi.Convert(getResources().
					getString(R.string.active_box)));
			txt_active_pack.setOnClickListener(this);

			/* panel headers toggle their panels */
			text1.setOnClickListener(this);
			// Headers share the listener with the entries: onClick passes every clicked view to
			// hideOthers, which acts only on header ids, and the switch has no case for headers.
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			ImageView info = (ImageView) findViewById(R.id.image_info);
			// The info image opens AboutUsActivity directly and does not go through onClick.
			info.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent aboutus = new Intent(mokaleme.this,AboutUsActivity.class);
					startActivity(aboutus);

				}
			});

		}catch(Exception e){
			// Any failure stops the setup at that point, so views after the failing step keep no
			// text or listener.
			bugReporter.sendError(e,CLASSNAME,ONCREATE);
			e.printStackTrace();
		}
	}


	@Override

	public boolean onCreateOptionsMenu(Menu menu){
		try {
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.layout.menu, menu);
		} catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME,onCreateOptionsMenu);
			e.printStackTrace();
		}
		// Returns true even when inflation failed, so the menu is still allowed to show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		try{
			// The inner catch reports ordinary exceptions; the outer catch swallows any other
			// Throwable without reporting it. In both cases the call still ends in
			// super.onOptionsItemSelected.
			try{
				switch(item.getItemId()){
				case R.id.menu_comment:
					Intent comment = new Intent(mokaleme.this,CommentActivity.class);
					startActivity(comment);
					break;
				case R.id.menu_share:
					// The shared text is the string resource with a fixed suffix appended.
					String message =getResources().getString(R.string.download_pishkhan_from_link)+"http://app.example";			
					Intent share = new Intent(android.content.Intent.ACTION_SEND);					
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT, message );
					// createChooser makes the user pick the app that receives the text instead of
					// going straight to a default.
					startActivity(Intent.createChooser(share, "share this app"));
					break;
				case R.id.menu_aboutus:
					Intent about = new Intent(mokaleme.this,AboutUsActivity.class);					
					startActivity(about);
					break;
				} 
			}catch(Exception e){
				bugReporter.sendError(e,CLASSNAME,onOptionsItemSelected);
				e.printStackTrace();
			}
		}catch(Throwable e){
			 
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * toggles the clicked panel and asks to dial the ussd code of the clicked item
	 */
	@Override

	public void onClick(View v) {
		try {
			// Runs for every click before the switch; for entry views it does nothing, so only
			// header taps change the panels.
			hideOthers(v);
			// Ids without a case fall through the switch and trigger nothing beyond hideOthers.
			switch(v.getId()){


			/**
			 * click on ava
			 */
			case R.id.txt_ava_status:
				showCustomDialog(AVA_STATUS);
				break;
			case R.id.txt_ava_active:
				showCustomDialog(AVA_ACTIVE);
				break;
				
			case R.id.txt_ava_guide:
				showCustomDialog(AVA_GUIDE);
				break;

				/****************************/

				/**
				 * click on toshe
				 */
			case R.id.txt_toshe_status:
				showCustomDialog(TOSHE_STATUS);
				break;
				
			case R.id.txt_toshe_daily:
				showCustomDialog(TOSHE_DAILY);

				break;
				
			case R.id.txt_toshe_weekly:
				showCustomDialog(TOSHE_WEEKLY);

				break;
			case R.id.txt_toshe_guide:
				showCustomDialog(TOSHE_GUIDE);

				break;
			case R.id.txt_toshe_mounth:
				showCustomDialog(TOSHE_MOUNTH);

				break;

				/*************************/

				/***** click on hammrahe aval section ****/
			case R.id.txt_watch_list:
				showCustomDialog(AVAL_WATCH_LIST);
				break;
				
			case R.id.txt_active_hamraheaval:
				showCustomDialog(AVAL_ACTIVE);
				break;

			case R.id.txt_add_list:
				showCustomDialog(AVAL_ADD_LIST);
				break;

			case R.id.txt_replace_list:
				showCustomDialog(AVAL_REPLACE_LIST);
				break;				
			case R.id.txt_deactive_hamraheaval:
				showCustomDialog(AVAL_DEACTIVE);
				break;				
			case R.id.txt_delete_list:
				showCustomDialog(AVAL_DELETE_LIST);
				break;				
			case R.id.txt_ha_guide:
				showCustomDialog(AVAL_HA_GUIDE);
				break;

				/*********IRAN ZAMIN**************/	
				
			case R.id.txt_ann_status:
				showCustomDialog(IRAN_ZAMIN_ANN_STAUS);
				break;				
			case R.id.txt_active_pack:
				showCustomDialog(IRAN_ZAMIN_ACTIVE_PACK);
				break;				
			case R.id.txt_ir_guide:
				showCustomDialog(IRAN_ZAMIN_ACTIVE_GUIDE);
				break;
				
				/****************FOOTBAL****************/
			case R.id.txt_fan_football:
				showCustomDialog(FOOTBAL_FAN);
				break;
			
			case R.id.txt_fan_football_teraktor:
				showCustomDialog(FOOTBAL_FAN_TERA);
				break;
				
				/*************PACKAGE　دانشجویی*****************/
			case R.id.txt_pack_student_status:
				showCustomDialog(PACK_STUDENT_S);
				break;
			case R.id.txt_pack_student:
				showCustomDialog(PACK_STUDENT_ACTIVE);
				break;				
			case R.id.txt_pack_student_guide:
				showCustomDialog(PACK_STUDENT_GUIDE);
				break;
			}
		} catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME,onClick);
			e.printStackTrace();
		}
	}

	/* ---------------------------------------------- */

	/*   hide the open panel if exist  */

	/* ---------------------------------------------- */


	private  void hideThemAll(){
		try{
			// Only one of the three panels can match openLayout, so at most one hide animation
			// starts per call.
			if(openLayout!=null){						
				if(openLayout==panel1){
					// The arguments keep X at 1, scale Y from 1 to 0 over 500 ms and set the panel
					// to GONE at the end. The ScaleAnimToHide constructor clears openLayout
					// immediately, before the animation runs.
					panel1.startAnimation(new ScaleAnimToHide(1f, 1f, 1f,0, 500, panel1, true));   
				}
				if(openLayout==panel2){
					panel2.startAnimation(new ScaleAnimToHide(1f, 1f, 1f,0, 500, panel2, true));   
				}
				if(openLayout==panel3){
					panel3.startAnimation(new ScaleAnimToHide(1f, 1f, 1f,0, 500, panel3, true));   
				}
			} 

		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,hideThemAll);
			e.printStackTrace();
		}
	}

	/* ---------------------------------------------- */

	/*   ask before dialing the given code  */

	/* ---------------------------------------------- */

	protected void showCustomDialog(final String code) {
		try {
			// A new translucent, untitled dialog is built on every call, so the code text and
			// listeners always match the entry just tapped.
			dialog  = new Dialog(mokaleme.this,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().
					getString(R.string.cancel)));
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().
					getString(R.string.ok)));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().
					getString(R.string.title_dialog)));
			// The code itself is shown as is, without Farsi.Convert, so the user sees exactly what
			// will be dialled.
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
					// Dials first and then dismisses. Cancelling, through the No button or the
					// back key, only dismisses, so nothing is dialled.
					callUSSD(code);				
					dialog.dismiss();
				}
			});

			dialog.show();	
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e,CLASSNAME,showCustomDialog);
			e.printStackTrace();
		}

	}

	/* ---------------------------------------------- */

	/*   dialog that builds a credit transfer code  */

	/* ---------------------------------------------- */



	protected void showCustomDialogNew() {
		try {
			// Builds the transfer dialog anew on each call; its three fields start as the layout
			// defines them.
			dialog_new  = new Dialog(mokaleme.this,android.R.style.Theme_Translucent);
			dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_new.setCancelable(true);
			dialog_new.setContentView(R.layout.dialog_transfer_account);

			// formLayout holds the input form and guideLayout holds the guide text. The guide and back
			// buttons swap the two, and they always keep exactly one of them visible.
			final LinearLayout formLayout = (LinearLayout) dialog_new.findViewById(R.id.main);
			final LinearLayout guideLayout = (LinearLayout) dialog_new.findViewById(R.id.main2);
			// Initialize.
			btn_no_dialog = (Button) dialog_new.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog_new.findViewById(R.id.btn_yes);
			btn_guide = (ImageButton) dialog_new.findViewById(R.id.btn_guide);
			btn_back = (ImageButton) dialog_new.findViewById(R.id.btn_back);
			edt_pass = (EditText) dialog_new.findViewById(R.id.edt_pass);
			edt_mablagh = (EditText) dialog_new.findViewById(R.id.edt_mablagh);
			edt_MSSIDN = (EditText) dialog_new.findViewById(R.id.edt_MSSIDN);
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog_new.dismiss();
				}
			});
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {			
					// Joins the three fields between fixed separators. For example, "12", "500"
					// and "34" give "*132*12*500*34#", and three empty fields give "*132***#". The
					// result always starts with '*' and ends with '#', so callUSSD encodes it.
					code_t = "*132*"+edt_pass.getText().toString()+"*"+
							edt_mablagh.getText().toString()+"*"+edt_MSSIDN.getText().toString()+"#";
					// The assembled code is shown in a toast before the call starts, so the user
					// can see what was sent.
					Toast.makeText(mokaleme.this, code_t, Toast.LENGTH_LONG).show();
					callUSSD(code_t);
					dialog_new.dismiss();
				}
			});
			btn_guide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Guide view: hides the form and the guide button and shows the guide text and
					// the back button.
					formLayout.setVisibility(View.GONE);
					guideLayout.setVisibility(View.VISIBLE);
					btn_guide.setVisibility(View.GONE);
					btn_back.setVisibility(View.VISIBLE);
				}
			});
			btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Back view: the exact inverse of the guide handler, restoring the form and
					// the guide button.
					formLayout.setVisibility(View.VISIBLE);
					guideLayout.setVisibility(View.GONE);
					btn_guide.setVisibility(View.VISIBLE);
					btn_back.setVisibility(View.GONE);
				}
			});
			dialog_new.show();	
		} catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME,showCustomDialogNew);
			e.printStackTrace();
		}

	}

	/* ---------------------------------------------- */

	/*   dial the code, with the trailing # encoded  */

	/* ---------------------------------------------- */

	protected void callUSSD(String s) {

		try{
			
			// In a tel URI a bare '#' would begin a fragment and cut the code short, so the last
			// character is dropped and "%23" is appended instead. For example, "*111*340#" becomes
			// "tel:*111*340%23".
			if(s.startsWith("*")&&s.endsWith("#")){  

				callstring = s.substring(0, s.length()-1);
				callstring+=Uri.encode("#");			
			}  
			// ACTION_CALL places the call directly instead of opening the dialer. If it is
			// refused, for example without the call permission, the exception is caught below and
			// reported.
			Intent i = new   Intent(Intent.ACTION_CALL,Uri.parse("tel:"+callstring));
			startActivity(i); 

		}
		catch (Exception e) {
			bugReporter.sendError(e,CLASSNAME,callUSSD);
			e.printStackTrace();
		}
	}

	/*-------------------------------------------*/

	/* method for hide others button for every click */

	/*-------------------------------------------*/

	private void hideOthers(View layoutView) {
		try{

			// For the first header, the visibility is recorded first. If the panel was hidden, it
			// is made VISIBLE before hideThemAll so that its height can be read and logged.
			if(layoutView.getId()== R.id.text1){

				int v = panel1.getVisibility();
				if(v!=View.VISIBLE){
					panel1.setVisibility(View.VISIBLE);
					Log.v("CZ","height..."+panel1.getHeight());
				}
				// If panel1 was already open, this collapses it and no show animation follows, so
				// a second tap on an open header closes it.
				hideThemAll();
				// The show animation starts only when the panel was not visible before the tap;
				// hideThemAll has already started collapsing whichever other panel was open.
				if(v!=View.VISIBLE)
					panel1.startAnimation(new ScaleAnimToShow(1f, 1f, 1f,0, 500, panel1, true));	

			} else {
				if(layoutView.getId()== R.id.text2){
					// The second and third headers follow the same toggle without forcing VISIBLE
					// first; the ScaleAnimToShow constructor makes the panel visible itself.
					int v = panel2.getVisibility();
					hideThemAll();
					if(v!=View.VISIBLE)
						panel2.startAnimation(new ScaleAnimToShow(1f, 1f, 1f,0, 500, panel2, true));  
				}else{
					if(layoutView.getId()== R.id.text3){
						int v = panel3.getVisibility();
						hideThemAll();
						if(v!=View.VISIBLE)
							panel3.startAnimation(new ScaleAnimToShow(1f, 1f, 1f,0, 500, panel3, true));	

					}
				}
			}
		}catch(Exception e){
			bugReporter.sendError(e,CLASSNAME,hideOthers);
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() { 
		super.onStart(); 
		// Paired with activityStop in onStop, so each visible period of the activity is reported
		// to the tracker.
		EasyTracker.getInstance(this).activityStart(this); 
	}


	@Override
	public void onStop() { 
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this); 
	}

	/* ---------------------------------------------- */


	/*   collapses a panel and hides it at the end  */

	/* ---------------------------------------------- */

	public class ScaleAnimToHide extends ScaleAnimation{

		private View mView ;
		private LinearLayout.LayoutParams mLayoutParams;
		/**
		 * Start and end bottom margins, in pixels; applyTransformation moves between them linearly
		 * with interpolatedTime.
		 */
		private int mMarginBottomFromY, mMarginBottomToY ;
		private boolean mVanishAfter = false;
		private static final String CLASSNAME2 = "ScaleAnimToHideMokalemeh";
		private static final String ScaleAnimToHide = "ScaleAnimToHide";
		private static final String applyTransformation = "applyTransformation";

		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY, int duration, 
				View view, boolean vanishAfter){


			// The scaling itself comes from ScaleAnimation; this subclass also moves the bottom
			// margin so that the views below the panel close the gap.
			super(fromX, toX, fromY, toY);


			try{
				setDuration(duration);
				// Cleared at construction, not at the end of the animation, so a header tap during
				// the collapse already sees no open panel.
				openLayout=null;
				mView = view ;
				mVanishAfter = vanishAfter ;
				mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams() ;
				int height = mView.getHeight() ;
				// With fromY 1 and toY 0 as passed by hideThemAll, a height of 200 and a bottom
				// margin of 0, the start margin is 200-200+0 = 0 and the end margin is -(0+0)-200
				// = -200.
				mMarginBottomFromY = (int)(height*fromY) -height + mLayoutParams.bottomMargin ;
				mMarginBottomToY = (int)(0 - ((height*toY) + mLayoutParams.bottomMargin))-height ;

				Log.v("CZ","height..."+height+" , mMarginBottomFromY...."+mMarginBottomFromY+" , mMarginBottomToY.."+mMarginBottomToY);
			}catch(Exception e){
				bugReporter.sendError(e,CLASSNAME2,ScaleAnimToHide);
				e.printStackTrace();
			}
		} 

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			try{
				// Called on each frame with a time from 0 to 1. For the 0 to -200 example, t = 0.5
				// gives 0 + (-200*0.5) = -100, which pulls the following views up by half the
				// panel's height.
				if(interpolatedTime < 1.0f){

					int newMarginBottom = mMarginBottomFromY	
							+ (int)((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime) ;

					mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, 
							mLayoutParams.rightMargin, newMarginBottom);

					// The new margin takes effect only when the parent lays its children out
					// again.
					mView.getParent().requestLayout() ;
				}else if(mVanishAfter){
					mView.setVisibility(View.GONE);
				} 
			}catch(Exception e){
				bugReporter.sendError(e,CLASSNAME2,applyTransformation);
				e.printStackTrace();
			}
		}
	}

	/* expands a panel and marks it as the open one */
	public class ScaleAnimToShow extends ScaleAnimation{
		private View mView ;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mMarginBottomFromY, mMarginBottomToY ;
		private boolean mVanishAfter = false;
		private static final String CLASSNAME3 = "ScaleAnimToShowMokalemeh";
		private static final String ScaleAnimToShow = "ScaleAnimToShow";
		private static final String applyTransformation = "applyTransformation";

		/**
		 * The parameters are declared as toX, fromX, toY, fromY, so hideOthers' arguments (1, 1,
		 * 1, 0) give toY = 1 and fromY = 0, and the panel grows from zero height to full height.
		 */
		public ScaleAnimToShow(float toX, float fromX, float toY, float fromY, int duration, 
				View view, boolean vanishAfter){
			super(fromX, toX, fromY, toY);
			try{
				// Marks this panel as open as soon as the animation is built, so the next header
				// tap will collapse it.
				openLayout = view;
				setDuration(duration);
				mView = view ;
				mVanishAfter = vanishAfter ;
				mLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams() ;                 
				// The panel is made visible before its height is read. A view that has never been
				// laid out reports a height of 0, and then the margin stays 0 throughout.
				mView.setVisibility(View.VISIBLE);
				int height = mView.getHeight() ;
				mMarginBottomFromY = 0   ;
				// The margin span is the full panel height; applyTransformation subtracts it
				// again, so the panel starts fully hidden behind a negative margin.
				mMarginBottomToY = 0 + height ;
				Log.v("CZ",".................height..."+mMarginBottomToY+ " , mMarginBottomFromY...." + 
						mMarginBottomFromY+ " , mMarginBottomToY.." +mMarginBottomToY);

			}catch(Exception e){
				bugReporter.sendError(e,CLASSNAME3,ScaleAnimToShow);
				e.printStackTrace();
			}
		} 

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if(interpolatedTime <= 1.0f){
				try{
					// The margin runs from -height up toward 0. For example, with height 200 at t
					// = 0.5 it is 100 - 200 = -100. The final frame, t = 1, sets it to 0.
					int newMarginBottom = 	
							(int)((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime)- mMarginBottomToY;

					mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, 
							mLayoutParams.rightMargin, newMarginBottom);
					// As in the hide animation, the parent must lay out again on each frame for
					// the margin change to show.
					mView.getParent().requestLayout();

				}catch(Exception e){
					bugReporter.sendError(e,CLASSNAME3,applyTransformation);
					e.printStackTrace();
				}
			}
		}
	}
}
