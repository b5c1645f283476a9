/*
 * Shows a screen of collapsible panels and tappable rows, where each row is tied to a dial string,
 * and places a phone call with the chosen string once the user confirms. onCreate builds the
 * views, gives them one bold typeface and converted string resources, and sends every header and
 * row click to onClick. onClick first lets hideOthers expand or collapse the accordion panels,
 * then either starts another activity or opens showCustomDialog with that row's code. Confirming
 * the dialog passes the code to callUSSD, which escapes the trailing # and fires a call intent.
 * The field openLayout is the state shared by hideOthers, hideThemAll and the two animation
 * classes, whose constructors set and clear it.
 */
package ir.velvotia.pishkhan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.suggested.list.CustomizedListViewNetPack;
import ir.velvotia.pishkhan.suggested.list.CustomizedListViewSmsPack;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

/**
 * The activity is its own click listener, so every registered header and row ends up in the single
 * onClick switch, keyed by view id.
 */
public class Tashvighi extends Activity implements OnClickListener {

	EditText edt_pass, edt_MSSIDN, edt_mablagh;
	Button btn_no_dialog, btn_yes_dialog;
	/**
	 * These are reassigned each time a dialog opens. The button listeners read the fields when
	 * clicked, so they act on whichever dialog was built most recently.
	 */
	Dialog dialog,dialog_new;
	Typeface fontBold;
	private Compat mCompat;
	public View.OnLongClickListener longClickListner;
	/**
	 * All these dial strings begin with * and end with #, which is the exact form callUSSD checks
	 * for before it escapes the final character.
	 */
	private static final String SMS_PACK_100 = "*111*311#";
	private static final String SMS_PACK_300 = "*111*312#";
	private static final String SMS_PACK_500 = "*111*313#";
	private static final String SMS_PACK_1000 = "*111*314#";
	private static final String SMS_PACK_STATUS = "*111*310#";
	private static final String NET_PACK_ONE_DAY = "*111*321#";
	private static final String NET_PACK_ONE_WEEK = "*111*322#";
	private static final String NET_PACK_ONE_MONTH = "*111*323#";
	private static final String NET_PACK_ONE_MONTH_DAILY = "*111*324#";
	private static final String NET_PACK_SIX_MONTH = "*111*325#";
	private static final String NET_PACK_OLD_STATUS = "*111*320#";
	private static final String TOSHE_STATUS = "*111*350#";
	private static final String TOSHE_DAILY = "*111*351#";
	private static final String TOSHE_WEEKLY = "*111*352#";
	private static final String TOSHE_MOUNTH = "*111*353#";
	private static final String AVA_STATUS = "*111*340#";
	private static final String AVA_ACTIVE = "*111*341#";
	private static final String AVA_GUIDE = "*111*349#";
	private static final String TOSHE_GUIDE = "*111*359#";
	private static final String AVAL_WATCH_LIST = "*111*331*1#";
	private static final String AVAL_ACTIVE = "*111*331*2#";
	private static final String AVAL_ADD_LIST = "*111*331*3#";
	private static final String AVAL_REPLACE_LIST = "*111*331*4#";
	private static final String AVAL_DEACTIVE = "*111*331*5#";
	private static final String AVAL_DELETE_LIST = "*111*331*6#";
	private static final String AVAL_HA_GUIDE = "*111*331*9#";
	private static final String IRAN_ZAMIN_ANN_STAUS = "*111*332*0#";
	private static final String IRAN_ZAMIN_ACTIVE_PACK = "*111*332*1#";
	private static final String IRAN_ZAMIN_ACTIVE_GUIDE = "*111*332*9#";
	private static final String PACK_STUDENT_S = "*111*410#";
	private static final String PACK_STUDENT_ACTIVE = "*111*411#";
	private static final String PACK_STUDENT_GUIDE = "*111*419#";
	private static final String FOOTBAL_FAN = "*111*2511#";
	private static final String FOOTBAL_FAN_TERA = "*111*2512#";
	/**
	 * It is created first in onCreate, before anything that may throw, because every catch block
	 * in this class and in the inner animation classes reports through it.
	 */
	private BugReporter bugReporter;



	/**
	 * callUSSD builds this and it is kept between calls. It is only reassigned when the incoming
	 * code has the leading * and trailing # that callUSSD checks for.
	 */
	private String callstring;

	TextView txt_dialog, txt_code;
	LinearLayout panel1, panel2, panel3, panel4, panel5, panel6, panel7,panel8,panel9,panel10;
	/**
	 * Holds the panel that is currently expanded, or null. ScaleAnimToShow sets it in its
	 * constructor and ScaleAnimToHide clears it in its own, so it changes as soon as an animation
	 * is created, not when the animation ends.
	 */
	View openLayout;
	TextView text1, text2, text3, text4, text5, text6, text7, text8,text9,text10;

	// ava
	TextView txt_ava_status, txt_ava_active, txt_ava_guide;
	// toshe
	TextView txt_toshe_staus, txt_toshe_daily, txt_toshe_weekly,
			txt_toshe_mounth, txt_toshe_guide;
	// aval
	TextView txt_watch_list, txt_active_hamraheaval, txt_add_list,
			txt_replace_list, txt_deactive_hamraheaval, txt_delete_list,
			txt_ha_guide;
	// iran zamin
	TextView txt_ann_status, txt_active_pack, txt_ir_guide;
	// football fan
	TextView txt_fan_football, txt_fan_football_tera;
	// sms pack
	TextView txt_100, txt_300, txt_500, txt_1000, txt_status;
	// old pack
	TextView txt_old_pack_status, txt_one_day, txt_one_week, txt_one_month,
			txt_one_month_daily, txt_six_month;

	TextView txt_pack_student_s, txt_pack_student, txt_pack_student_guide;

	ImageButton btn_guide, btn_back;

	/**
	 * Holds the transfer code that the confirm button in showCustomDialogNew composes just before
	 * it is dialed.
	 */
	private String code_t;
	
	/**
	 * These labels are passed to bugReporter.sendError so each report names this class and the
	 * method whose catch block caught the exception.
	 */
	private static String CLASSNAME = "Tashvighi";
	private static String ONCREATE = "oncreate";
	private static String onCreateOptionsMenu = "onCreateOptionsMenu";
	private static String onOptionsItemSelected = "onOptionsItemSelected";
	private static String onClick = "onClick";
	private static String hideThemAll = "hideThemAll";
	private static String showCustomDialogNew = "showCustomDialogNew";
	private static String hideOthers = "hideOthers";
	private static String showCustomDialog = "showCustomDialog";
	private static String callUSSD = "callUSSD";
	
	/**
	 * Dial strings for the rows wired in itemsInit; onClick maps each row id to one of them.
	 */
	private static String CODE_5MIN_FREE = "*111*261#";
	private static String CODE_CALL_REQUEST = "*111*262#";
	private static String CODE_CHARGE_REQUEST = "*111*263#";

	private static String CODE_HADIYEH_TAVALOD_FAALSAZI = "*111*411#";
	private static String CODE_HADIYEH_TAVALOD_RAHNAMA = "*111*419#";

	private static String CODE_HADIYEH_CHARGE_BANOVAN_FAALSAZI = "*111*123#";
	private static String CODE_HADIYEH_CHARGE_BANOVAN_RAHNAMA = "*111*1292#";

	private static String CODE_HADIYEH_CHARGE_VAFADARI_FAALSAZI = "*111*122#";
	private static String CODE_HADIYEH_CHARGE_VAFADARI_RAHNAMA = "*111*129#";

	private static String CODE_HADIYEH_CHARGE_JAVANAN_FAALSAZI = "*111*124#";
	private static String CODE_HADIYEH_CHARGE_JAVANAN_RAHNAMA = "*111*129#";

	private static String CODE_SHETAB_DAR_PARDAKHT_FAALSAZI = "*111*1151#";
	private static String CODE_SHETAB_DAR_PARDAKHT_RAHNAMA = "*111*1159#";
	
	
	/**
	 * Sets the theme, layout, headers, rows and titles before the user can click. The whole body
	 * sits in one try, so a failure partway leaves the later views unset and is reported instead
	 * of crashing the activity.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the try so that the catch below can report through it.
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);
		try{
			// Check if we at the version 3.0.x so we should use holo theme
			if (Build.VERSION.SDK_INT > 10) {
				/*
				 *  We should check if the phone is with a menu key and set the layout theme, if the
				 * phone without a menu key we should add a custome menu layout some where on the layout
				 */
				try {
					// The outer check admits API level 11 and up, but hasPermanentMenuKey exists
					// only from level 14. On levels 11 to 13 this call throws NoSuchMethodError,
					// which the catch below handles like a device without a menu key.
					boolean permanentMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
					// The theme is applied here, before setContentView, because a theme set after
					// the layout is inflated does not restyle views that already exist.
					if (permanentMenuKey) {
						// do stuff if the device have a menu key
						this.setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						// mCompat is assigned only on API 11 and later, when no permanent menu key
						// is reported or the check fails; below that level it stays null.
						mCompat = Utils.createCompat();
						// do other stuff if the device doesn't have a menu key
					}
				} catch (NoSuchMethodError e) {
					// the device can't decide so we steel do other stuff
					mCompat = Utils.createCompat();
				}
			}
	
			// Every findViewById below depends on this layout being set first. Called earlier,
			// they would return null and the first setTypeface would throw into the catch.
			setContentView(R.layout.accordion_tashvighy);
			// fontBold must be loaded before itemsInit and showCustomDialog, because both apply
			// it.
			fontBold = FontFace.getInstance(this).getYEKAN();
	
			// Panel and header ids do not follow one pattern. panel1 to panel9 use doubled digits
			// such as panel11 and panel99, while panel10 and text10 use the plain number;
			// hideOthers pairs headers and panels the same way.
			panel1 = (LinearLayout) this.findViewById(R.id.panel11);
			panel2 = (LinearLayout) this.findViewById(R.id.panel22);
			panel3 = (LinearLayout) this.findViewById(R.id.panel33);
			panel4 = (LinearLayout) this.findViewById(R.id.panel44);
			panel5 = (LinearLayout) this.findViewById(R.id.panel55);
			panel6 = (LinearLayout) this.findViewById(R.id.panel66);
			panel7 = (LinearLayout) this.findViewById(R.id.panel77);
			panel8 = (LinearLayout) this.findViewById(R.id.panel88);
			panel9 = (LinearLayout) this.findViewById(R.id.panel99);
			panel10 = (LinearLayout) this.findViewById(R.id.panel10);
	
			text1 = (TextView) this.findViewById(R.id.text11);
			text2 = (TextView) this.findViewById(R.id.text22);
			text3 = (TextView) this.findViewById(R.id.text33);
			text4 = (TextView) this.findViewById(R.id.text44);
			text5 = (TextView) this.findViewById(R.id.text55);
			text6 = (TextView) this.findViewById(R.id.text66);
			text7 = (TextView) this.findViewById(R.id.text77);
			text8 = (TextView) this.findViewById(R.id.text88);
			text9 = (TextView) this.findViewById(R.id.text99);
			text10 = (TextView) this.findViewById(R.id.text10);
	
			text1.setTypeface(fontBold);
			text2.setTypeface(fontBold);
			text3.setTypeface(fontBold);
			text4.setTypeface(fontBold);
			text5.setTypeface(fontBold);
			text6.setTypeface(fontBold);
			text7.setTypeface(fontBold);
			text8.setTypeface(fontBold);
			text9.setTypeface(fontBold);
			text10.setTypeface(fontBold);
	
			// Each label is read from string resources and passed through Farsi.Convert before
			// display, the same treatment given to the labels and titles in this class.
			text1.setText(Farsi.Convert(getResources()
					.getString(R.string.sms_box)));
			text2.setText(Farsi
					.Convert(getResources().getString(R.string.internet_box)));
			text3.setText(Farsi.Convert(getResources().getString(R.string.chat)));
			text4.setText(Farsi.Convert(getResources()
					.getString(R.string.song_box)));
			text5.setText(Farsi.Convert(getResources().getString(
					R.string.nessacery)));
			text6.setText(Farsi.Convert(getResources()
					.getString(R.string.birth_gift)));
			text7.setText(Farsi.Convert(getResources().getString(
					R.string.women_gift)));
			text8.setText(Farsi.Convert(getResources().getString(
					R.string.loyalty_box)));
			text9.setText(Farsi.Convert(getResources().getString(
					R.string.young_gift)));
			text10.setText(Farsi.Convert(getResources().getString(
					R.string.fast_charging)));
	
			// The headers share this activity as listener; onClick passes them to hideOthers,
			// which toggles the matching panel.
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text4.setOnClickListener(this);
			text5.setOnClickListener(this);
			text6.setOnClickListener(this);
			text7.setOnClickListener(this);
			text8.setOnClickListener(this);
			text9.setOnClickListener(this);
			text10.setOnClickListener(this);
			
			// Called only after setContentView and after fontBold is set, because it looks up rows
			// in this layout and applies that typeface to them.
			itemsInit();
			
			
	
			TextView title = (TextView) this.findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(getResources().getString(
					R.string.hortative_method)));
	
			TextView title1 = (TextView) this.findViewById(R.id.txt_title_main);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(getResources()
					.getString(R.string.mci_service)));
	
			txt_ava_status = (TextView) this.findViewById(R.id.txt_ava_status);
			txt_ava_status.setTypeface(fontBold);
			txt_ava_status.setText(Farsi.Convert(getResources()
					.getString(R.string.status_box)));
			// This row of the ava group is looked up and wired here, so its click reaches the
			// AVA_STATUS case in onClick.
			txt_ava_status.setOnClickListener(this);
	
			// info button about process
			ImageView info = (ImageView) findViewById(R.id.image_info);
			// This is a separate anonymous listener, so taps on the info image skip onClick and
			// hideOthers and go straight to AboutUsActivity.
			info.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					Intent aboutus = new Intent(Tashvighi.this,
							AboutUsActivity.class);
					startActivity(aboutus);
	
				}
			});
			
		} catch(Exception e) {
			// Any failure during setup is reported with the ONCREATE label and swallowed, so the
			// activity stays open with whatever views were ready before the failure.
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}

	}
	
	/**
	 * Looks up thirteen rows and gives each the bold typeface, this activity as click listener,
	 * and a converted label. Several rows reuse the same active and get_guidance labels, so
	 * onClick tells them apart by view id, not by text.
	 */
	private void itemsInit(){
		TextView tvChatr5MinFree = (TextView) findViewById(R.id.txt5MinFree);
		TextView tvChatrCallRequest = (TextView) findViewById(R.id.txtCallRequest);
		TextView tvChatrChargeRequest = (TextView) findViewById(R.id.txtChargeRequest);
		
		TextView tvHadiyeTavalodFaalSazi = (TextView) findViewById(R.id.txtHadiyeTavalodFaalSazi);
		TextView tvHadiyeTavalodRahnama = (TextView) findViewById(R.id.txtHadiyeTavalodRahnama);
		
		TextView tvHadiyeChargeBanovanDaryaftCharge = (TextView) findViewById(R.id.txtHadiyeChargeBanovanDaryaftCharge);
		TextView tvHadiyeChargeBanovanDaryaftRahnama = (TextView) findViewById(R.id.txtHadiyeChargeBanovanDaryaftRahnama);

		TextView tvHadiyeChargeVafadariFaalSazi = (TextView) findViewById(R.id.txtHadiyeChargeVafadariFaalSazi);
		TextView tvHadiyeChargeVafadariDaryaftRahnama = (TextView) findViewById(R.id.txtHadiyeChargeVafadariDaryaftRahnama);
		
		TextView tvHadiyeChargeJavananDaryaftRahnama = (TextView) findViewById(R.id.txtHadiyeChargeJavananDaryaftRahnama);
		TextView tvHadiyeChargeJavananFaalSazi = (TextView) findViewById(R.id.txtHadiyeChargeJavananFaalSazi);
		
		TextView tvShetabDarPardakhtFaalSazi = (TextView) findViewById(R.id.txtShetabDarPardakhtFaalSazi);
		TextView tvShetabDarPardakhtDaryaftRahnama = (TextView) findViewById(R.id.txtShetabDarPardakhtDaryaftRahnama);
		
		tvChatr5MinFree.setTypeface(fontBold);
		tvChatrCallRequest.setTypeface(fontBold);
		tvChatrChargeRequest.setTypeface(fontBold);
		tvHadiyeTavalodFaalSazi.setTypeface(fontBold);
		tvHadiyeTavalodRahnama.setTypeface(fontBold);
		tvHadiyeChargeBanovanDaryaftCharge.setTypeface(fontBold);
		tvHadiyeChargeBanovanDaryaftRahnama.setTypeface(fontBold);
		tvHadiyeChargeVafadariFaalSazi.setTypeface(fontBold);
		tvHadiyeChargeVafadariDaryaftRahnama.setTypeface(fontBold);
		tvHadiyeChargeJavananDaryaftRahnama.setTypeface(fontBold);
		tvHadiyeChargeJavananFaalSazi.setTypeface(fontBold);
		tvShetabDarPardakhtFaalSazi.setTypeface(fontBold);
		tvShetabDarPardakhtDaryaftRahnama.setTypeface(fontBold);

		// Registering this activity sends each tap through onClick, which maps the row id to its
		// dial string.
		tvChatr5MinFree.setOnClickListener(this);
		tvChatrCallRequest.setOnClickListener(this);
		tvChatrChargeRequest.setOnClickListener(this);
		tvHadiyeTavalodFaalSazi.setOnClickListener(this);
		tvHadiyeTavalodRahnama.setOnClickListener(this);
		tvHadiyeChargeBanovanDaryaftCharge.setOnClickListener(this);
		tvHadiyeChargeBanovanDaryaftRahnama.setOnClickListener(this);
		tvHadiyeChargeVafadariFaalSazi.setOnClickListener(this);
		tvHadiyeChargeVafadariDaryaftRahnama.setOnClickListener(this);
		tvHadiyeChargeJavananDaryaftRahnama.setOnClickListener(this);
		tvHadiyeChargeJavananFaalSazi.setOnClickListener(this);
		tvShetabDarPardakhtFaalSazi.setOnClickListener(this);
		tvShetabDarPardakhtDaryaftRahnama.setOnClickListener(this);
		
		tvChatr5MinFree.setText(Farsi.Convert(getResources().getString(R.string.request_free_call_5)));
		tvChatrCallRequest.setText(Farsi.Convert(getResources().getString(R.string.request_call_other)));
		tvChatrChargeRequest.setText(Farsi.Convert(getResources().getString(R.string.request_charge_other)));
		tvHadiyeTavalodFaalSazi.setText(Farsi.Convert(getResources().getString(R.string.active)));
		tvHadiyeTavalodRahnama.setText(Farsi.Convert(getResources().getString(R.string.get_guidance)));
		tvHadiyeChargeBanovanDaryaftCharge.setText(Farsi.Convert(getResources().getString(R.string.get_women_charge)));
		tvHadiyeChargeBanovanDaryaftRahnama.setText(Farsi.Convert(getResources().getString(R.string.get_guidance)));
		tvHadiyeChargeVafadariFaalSazi.setText(Farsi.Convert(getResources().getString(R.string.active)));
		tvHadiyeChargeVafadariDaryaftRahnama.setText(Farsi.Convert(getResources().getString(R.string.get_guidance)));
		tvHadiyeChargeJavananDaryaftRahnama.setText(Farsi.Convert(getResources().getString(R.string.get_guidance)));
		tvHadiyeChargeJavananFaalSazi.setText(Farsi.Convert(getResources().getString(R.string.active)));
		tvShetabDarPardakhtFaalSazi.setText(Farsi.Convert(getResources().getString(R.string.active)));
		tvShetabDarPardakhtDaryaftRahnama.setText(Farsi.Convert(getResources().getString(R.string.get_guidance)));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try{
			// The menu is inflated from a resource in the layout folder. The method returns true
			// even when inflation threw and was reported, so the menu is still offered.
			getMenuInflater().inflate(R.layout.menu, menu);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The inner try reports any Exception, and this outer one silently drops any other
		// Throwable, so the base class call below is always reached.
		try {
		 
			  try{
				  // Each handled item starts an activity but then breaks out to the super call
				  // below, so the return value always comes from the base class.
				  switch (item.getItemId()) {
					case R.id.menu_comment:
						Intent comment = new Intent(this,CommentActivity.class);
						startActivity(comment);
						break;
					case R.id.menu_aboutus:
						Intent about = new Intent(this,AboutUsActivity.class);
						startActivity(about);
						break;
					case R.id.menu_share:
			            // The share text is a string resource followed by a fixed link.
			            // ACTION_SEND with text/plain inside a chooser lets the user pick any app
			            // that accepts plain text.
			            String message = getResources().getString(R.string.download_pishkhan_from_link)+"http://app-site.example";
			           
			            Intent share = new Intent(android.content.Intent.ACTION_SEND);
			            share.setType("text/plain");
			            share.putExtra(android.content.Intent.EXTRA_TEXT, message);
			
			            startActivity(Intent.createChooser(share, "share this app"));
						break;
					
					default:
						break;
					}	
				  
			  } catch(Exception e) {
				  bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
				  e.printStackTrace();
			  }
		  
		} catch (Throwable t) {
			
		}
		
		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onClick(View v) {
		try {
			// Runs for every click before the switch. It acts only on the ten header ids, so row
			// clicks pass through it unchanged.
			hideOthers(v);
			switch (v.getId()) {
			// The first two headers both toggle their panel in hideOthers and open a list
			// activity. They pass a data address, a file name and the header's current text as the
			// screen title.
			case R.id.text11:
				Intent listUpp = new Intent(this,CustomizedListViewSmsPack.class);
				listUpp.putExtra("url", "http://apps.data-host.example/android/data/smspack.xml");
				listUpp.putExtra("xmlName", "smspack.xml");
				listUpp.putExtra("title", text1.getText());
				startActivity(listUpp);
				break;
			case R.id.text22:
				Intent listUpp1 = new Intent(this,CustomizedListViewNetPack.class);
				listUpp1.putExtra("url", "http://apps.data-host.example/android/data/netpack.xml");
				listUpp1.putExtra("title", text2.getText());
				listUpp1.putExtra("xmlName", "netpack.xml");
				startActivity(listUpp1);
				break;
			case R.id.text33:
				// text33 opens mokaleme with no extras. Headers text44 to text10 have no case
				// here, so they only toggle their panel.
				Intent in = new Intent(this, mokaleme.class);
				startActivity(in);
				break;
			case R.id.txt_ava_status:
				// Each remaining case maps a row id to a constant and opens the confirmation
				// dialog; no call is placed until the user presses the confirm button.
				showCustomDialog(AVA_STATUS);
				break;
	
			case R.id.txt5MinFree:
				showCustomDialog(CODE_5MIN_FREE);
				break;
			case R.id.txtCallRequest:
				showCustomDialog(CODE_CALL_REQUEST);
				break;
			case R.id.txtChargeRequest:
				showCustomDialog(CODE_CHARGE_REQUEST);
				break;
			case R.id.txtHadiyeTavalodFaalSazi:
				showCustomDialog(CODE_HADIYEH_TAVALOD_FAALSAZI);
				break;
			case R.id.txtHadiyeTavalodRahnama:
				showCustomDialog(CODE_HADIYEH_TAVALOD_RAHNAMA);
				break;
			case R.id.txtHadiyeChargeBanovanDaryaftCharge:
				showCustomDialog(CODE_HADIYEH_CHARGE_BANOVAN_FAALSAZI);
				break;
			case R.id.txtHadiyeChargeBanovanDaryaftRahnama:
				showCustomDialog(CODE_HADIYEH_CHARGE_BANOVAN_RAHNAMA);
				break;
			case R.id.txtHadiyeChargeVafadariFaalSazi:
				showCustomDialog(CODE_HADIYEH_CHARGE_VAFADARI_FAALSAZI);
				break;
			case R.id.txtHadiyeChargeVafadariDaryaftRahnama:
				showCustomDialog(CODE_HADIYEH_CHARGE_VAFADARI_RAHNAMA);
				break;
			case R.id.txtHadiyeChargeJavananFaalSazi:
				showCustomDialog(CODE_HADIYEH_CHARGE_JAVANAN_FAALSAZI);
				break;
			case R.id.txtHadiyeChargeJavananDaryaftRahnama:
				showCustomDialog(CODE_HADIYEH_CHARGE_JAVANAN_RAHNAMA);
				break;
			case R.id.txtShetabDarPardakhtFaalSazi:
				showCustomDialog(CODE_SHETAB_DAR_PARDAKHT_FAALSAZI);
				break;
			case R.id.txtShetabDarPardakhtDaryaftRahnama:
				showCustomDialog(CODE_SHETAB_DAR_PARDAKHT_RAHNAMA);
				break;
			case R.id.txt_ava_active:
				showCustomDialog(AVA_ACTIVE);
				break;
			case R.id.txt_ava_guide:
				showCustomDialog(AVA_GUIDE);
				break;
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
			case R.id.txt_ann_status:
				showCustomDialog(IRAN_ZAMIN_ANN_STAUS);
				break;
			case R.id.txt_active_pack:
				showCustomDialog(IRAN_ZAMIN_ACTIVE_PACK);
				break;
			case R.id.txt_ir_guide:
				showCustomDialog(IRAN_ZAMIN_ACTIVE_GUIDE);
				break;
			case R.id.txt_fan_football:
				showCustomDialog(FOOTBAL_FAN);
				break;
			case R.id.txt_fan_football_teraktor:
				showCustomDialog(FOOTBAL_FAN_TERA);
				break;
			case R.id.txt_pack_student_status:
				showCustomDialog(PACK_STUDENT_S);
				break;
			case R.id.txt_pack_student:
				showCustomDialog(PACK_STUDENT_ACTIVE);
				break;
			case R.id.txt_pack_student_guide:
				showCustomDialog(PACK_STUDENT_GUIDE);
				break;
			default:
				break;
			}
		} catch (Exception e){
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}
	}

	/**
	 * Collapses whichever panel openLayout points at. The ScaleAnimToHide constructor sets
	 * openLayout to null, so every check after the first match compares against null and fails. At
	 * most one panel gets a hide animation per call, and nothing happens when openLayout is
	 * already null.
	 */
	private void hideThemAll() {
		try{
			if (openLayout != null) {
				// The arguments 1, 1, 1, 0 keep the horizontal scale at 1 and shrink the vertical
				// scale from 1 to 0 over 500 ms. true makes the panel GONE when the animation
				// finishes.
				if (openLayout == panel1)
					panel1.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel1, true));
				if (openLayout == panel2)
					panel2.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel2, true));
				if (openLayout == panel3)
					panel3.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel3, true));
				if (openLayout == panel4)
					panel4.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel4, true));
				if (openLayout == panel5)
					panel5.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel5, true));
				if (openLayout == panel6)
					panel6.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel6, true));
				if (openLayout == panel7)
					panel7.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel7, true));
				if (openLayout == panel8)
					panel8.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel8, true));
				
				if (openLayout == panel9)
					panel9.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel9, true));
				if (openLayout == panel10)
					panel10.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500, panel10, true));
				
			}
		} catch(Exception e) {
			bugReporter.sendError(e, CLASSNAME, hideThemAll);
			e.printStackTrace();
		}
	}

	/**
	 * Builds a fresh translucent, titleless, cancelable dialog on each call and shows the code as
	 * given. code is final so the confirm listener can capture it.
	 */
	protected void showCustomDialog(final String code) {
		try {
			dialog = new Dialog(this,android.R.style.Theme_Translucent);
			// The window rejects feature requests once content has been added, so this must come
			// before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.cancel)));
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.ok)));
	
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.title_dialog)));
			// The raw code is shown as is, without Farsi.Convert, unlike the labels around it.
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
					// The call activity starts before the dialog is dismissed. callUSSD catches
					// its own failures, so dismiss still runs.
					callUSSD(code);
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch(Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	/**
	 * Opens a second dialog whose layout holds a form view and a guide view; the guide and back
	 * buttons swap which one is visible. It reuses the btn_no_dialog and btn_yes_dialog fields,
	 * replacing references set by showCustomDialog.
	 */
	protected void showCustomDialogNew() {
		try{
			dialog_new = new Dialog(this,android.R.style.Theme_Translucent);
			dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_new.setCancelable(true);
			dialog_new.setContentView(R.layout.dialog_transfer_account);
	
			final LinearLayout formLayout = ((LinearLayout) dialog_new
					.findViewById(R.id.main));
			final LinearLayout guideLayout = ((LinearLayout) dialog_new
					.findViewById(R.id.main2));
	
			btn_no_dialog = (Button) dialog_new.findViewById(R.id.btn_no);
			btn_yes_dialog = (Button) dialog_new.findViewById(R.id.btn_yes);
	
			btn_guide = (ImageButton) dialog_new.findViewById(R.id.btn_guide);
			btn_back = (ImageButton) dialog_new.findViewById(R.id.btn_back);
	
			edt_pass = (EditText) dialog_new.findViewById(R.id.edt_pass);
			edt_mablagh = (EditText) dialog_new.findViewById(R.id.edt_mablagh);
			edt_MSSIDN = (EditText) dialog_new.findViewById(R.id.edt_MSSIDN);
	
			btn_no_dialog.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					dialog_new.dismiss();
				}
			});
			btn_yes_dialog.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					// Joins the three fields with * after a *132* prefix and adds a closing #. For
					// example, pass 12, amount 500 and number 99 give *132*12*500*99#, and three
					// empty fields give *132***#. The input is not checked before dialing.
					code_t = "*132*" + edt_pass.getText().toString() + "*"
							+ edt_mablagh.getText().toString() + "*"
							+ edt_MSSIDN.getText().toString() + "#";
					// The composed string, including the pass field, appears in a long toast
					// before the call is placed.
					Toast.makeText(Tashvighi.this, code_t, Toast.LENGTH_LONG)
							.show();
					callUSSD(code_t);
					dialog_new.dismiss();
				}
			});
	
			// Guide and back mirror each other: each hides one layout and its own button, then
			// shows the other layout and the other button.
			btn_guide.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(LinearLayout.GONE);
					guideLayout.setVisibility(LinearLayout.VISIBLE);
					btn_guide.setVisibility(ImageButton.GONE);
					btn_back.setVisibility(ImageButton.VISIBLE);
				}
			});
	
			btn_back.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(LinearLayout.VISIBLE);
					guideLayout.setVisibility(LinearLayout.GONE);
					btn_guide.setVisibility(ImageButton.VISIBLE);
					btn_back.setVisibility(ImageButton.GONE);
				}
			});
	
			dialog_new.show();
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogNew);
			e.printStackTrace();
		}

	}

	/**
	 * Turns a dial string into a tel: URI and starts ACTION_CALL. In a URI a # starts a fragment,
	 * so the final # is replaced by its encoded form: *111*261# becomes *111*261 plus %23, giving
	 * tel:*111*261%23. A code without a leading * and trailing # skips the rewrite, and callstring
	 * keeps its value from the previous call, or null on the first. A null code throws inside the
	 * try and is reported.
	 */
	protected void callUSSD(String code) {
		
		String s = code;
		try {
			if (s.startsWith("*") && s.endsWith("#")) {
				callstring = s.substring(0, s.length() - 1);
	
				callstring += Uri.encode("#");
			}
			// ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
			// permission. Without it, startActivity throws a SecurityException, which the catch
			// below reports.
			Intent i = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + callstring));
			startActivity(i);
		} catch(Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		}
		
	}

	/**
	 * Toggles the accordion for the clicked header. The panel's visibility is read before
	 * hideThemAll because that call only starts animations, so v tells whether this panel was
	 * already open. If it was, hideThemAll collapses it and nothing reopens it; if not,
	 * hideThemAll collapses any other open panel and this one animates open.
	 */
	private void hideOthers(View layoutView) {
		try{
			if (layoutView.getId() == R.id.text11) {
				int v = panel1.getVisibility();
				if(v != View.VISIBLE) {
					// Only panel1 is made visible before hideThemAll, with its height logged.
					// ScaleAnimToShow sets visibility itself, so the other branches skip this
					// step.
					panel1.setVisibility(LinearLayout.VISIBLE);
					Log.v( "CZ", "height..." + panel1.getHeight() );
				}
				hideThemAll();
				if (v != View.VISIBLE){
					// ScaleAnimToShow reads its arguments as toX, fromX, toY, fromY, so 1, 1, 1, 0
					// means the vertical scale grows from 0 to 1.
					panel1.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel1, true));
				}
			} else if (layoutView.getId() == R.id.text22) {
	
				int v = panel2.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel2.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel2, true));
	
			} else if (layoutView.getId() == R.id.text33) {
				int v = panel3.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel3.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel3, true));
			} else if (layoutView.getId() == R.id.text44) {
				int v = panel4.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel4.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel4, true));
	
			} else if (layoutView.getId() == R.id.text55) {
				int v = panel5.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel5.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel5, true));
	
			} else if (layoutView.getId() == R.id.text66) {
				int v = panel6.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel6.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel6, true));
	
			} else if (layoutView.getId() == R.id.text77) {
				int v = panel7.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel7.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel7, true));
	
			} else if (layoutView.getId() == R.id.text88) {
				int v = panel8.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel8.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel8, true));
	
			} else if (layoutView.getId() == R.id.text99) {
				int v = panel9.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel9.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel9, true));
	
			} else if (layoutView.getId() == R.id.text10) {
				int v = panel10.getVisibility();
	
				hideThemAll();
				if (v != View.VISIBLE)
					panel10.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500, panel10, true));
	
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, hideOthers);
			e.printStackTrace();
		}
	}

	/**
	 * A non-static inner class, so it can clear the activity's openLayout and report through
	 * bugReporter. It collapses a view by shrinking its vertical scale while driving its bottom
	 * margin negative, which moves the siblings below up over it.
	 */
	public class ScaleAnimToHide extends ScaleAnimation {

		private boolean mVanishAfter = false;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mMarginBottomFromY, mMarginBottomToY;
		private static final String CLASSNAME2 = "ScaleAnimToHideTashvighi";
		private static final String ScaleAnimToHide = "ScaleAnimToHide";
		private static final String applyTransformation = "applyTransformation";
		
		public ScaleAnimToHide(float fromX, float toX, float fromY,
				float toY, int duration, View view, boolean vanishAfter) {
			
			super(fromX, toX, fromY, toY);
			try {
				setDuration(duration);
				openLayout =null;
				mView = view;
				mVanishAfter = vanishAfter;
				// The cast requires the panel's parent to be a LinearLayout. Any other parent
				// gives a ClassCastException, which the catch below reports.
				mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				int height = mView.getHeight(); 
				// With height h and existing bottom margin b, fromY 1 gives h + b - h = b, and toY
				// 0 gives -(0 + b) - h = -b - h. For example, with h 200 and b 0 the margin
				// travels from 0 to -200. A view never laid out has height 0, so the ends become b
				// and -b.
				mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin-height;
				mMarginBottomToY = (int) (0 - ((height) * toY + mLayoutParams.bottomMargin)) - height;
				Log.v( "CZ", "height..." + height + " , mMarginBottomFromY...." + mMarginBottomFromY +" , mMarginBottomToY.." + mMarginBottomToY );
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME2, ScaleAnimToHide);
				e.printStackTrace();
			}
		}

		/**
		 * The framework calls this each frame with interpolatedTime running from 0 to 1.
		 */
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			try{
				if (interpolatedTime < 1f) {
					
					// A linear step between the two margins. With the example above,
					// interpolatedTime 0.5 gives 0 + (-200 - 0) * 0.5 = -100.
					int newMarginBottom = mMarginBottomFromY
							+ (int) ((mMarginBottomToY - mMarginBottomFromY)
									* interpolatedTime);
	
					mLayoutParams.setMargins(mLayoutParams.leftMargin,
							mLayoutParams.topMargin, mLayoutParams.rightMargin,
							newMarginBottom);
					// Margin changes take effect only after a new layout pass, so the parent is
					// asked to lay out again on every frame.
					mView.getParent().requestLayout();
				} else if (mVanishAfter) {
					mView.setVisibility(View.GONE);
				}
			}catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME2, applyTransformation);
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * The expanding counterpart of ScaleAnimToHide; it records the view as openLayout as soon as
	 * it is constructed.
	 */
	public class ScaleAnimToShow extends ScaleAnimation {

		private boolean mVanishAfter = false;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mMarginBottomFromY, mMarginBottomToY;
		private static final String CLASSNAME3 = "ScaleAnimToShowTashvighi";
		private static final String ScaleAnimToShow = "ScaleAnimToShow";
		private static final String applyTransformation = "applyTransformation";
		
		/**
		 * The parameter order differs from ScaleAnimation's: the to value comes first in each
		 * pair, and the super call puts them back in from-to order.
		 */
		public ScaleAnimToShow(float toX, float fromX, float toY,
				float fromY, int duration, View view, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			
			try {
				openLayout = view;
				setDuration(duration);
				mView = view;
				mVanishAfter = vanishAfter;
				mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				// The view is made visible before getHeight is read, but the height is still
				// whatever the last layout pass measured. A panel never laid out gives 0, so its
				// margin does not move.
				mView.setVisibility(View.VISIBLE);
				int height = mView.getHeight(); 
				
				// The margin path runs from -h at interpolatedTime 0 to 0 at 1, whatever the
				// starting bottom margin was.
				mMarginBottomFromY = 0;
				mMarginBottomToY = height;
				Log.v( "CZ", ".................height..." + mMarginBottomToY + " , mMarginBottomFromY...." + mMarginBottomFromY +" , mMarginBottomToY.." + mMarginBottomToY );
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME3, ScaleAnimToShow);
				e.printStackTrace();
			}
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1f) {
				
				try {
					// (h - 0) * t - h: with h 200, t 0.25 gives 50 - 200 = -150 and t 0.75 gives
					// -50, so the siblings slide down as the panel is revealed.
					int newMarginBottom = (int) ((mMarginBottomToY - mMarginBottomFromY)
							* interpolatedTime) - mMarginBottomToY;
	
					mLayoutParams.setMargins(mLayoutParams.leftMargin,
							mLayoutParams.topMargin, mLayoutParams.rightMargin,
							newMarginBottom);
					mView.getParent().requestLayout();
				} catch (Exception e) {
					bugReporter.sendError(e, CLASSNAME3, applyTransformation);
					e.printStackTrace();
				}
	
			}
		}
	}

}
