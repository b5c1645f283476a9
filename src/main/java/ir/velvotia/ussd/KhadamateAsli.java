/*
 * Shows six tappable category headings, each of which expands a panel of service entries that dial
 * USSD codes through the phone, either fixed ones or ones built from user input. onCreate
 * registers this activity as the click listener of the headings and entries. onClick first lets
 * hideOthers toggle the panel under a tapped heading, then maps an entry id to a code and opens a
 * confirmation or form dialog. Confirming a dialog hands the code to callUSSD, which escapes the
 * closing '#' and starts an ACTION_CALL intent. The two inner animation classes open and shut
 * panels by moving their bottom margin, and share the openLayout field with hideThemAll so that
 * one panel at a time is tracked as open. Most methods catch exceptions, report them through
 * bugReporter with a method tag, and carry on.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Verification;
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
import com.lordato.list.CustomizedListView;
import com.support.menu.compat.Compat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Because the activity is the OnClickListener of every heading and service entry, one onClick
 * method handles all those taps by switching on the view id.
 */
public class KhadamateAsli extends Activity implements OnClickListener{
	XMLParser parser;
	/**
	 * Built at the very start of onCreate, outside its try block, so every later catch in the
	 * activity and in both inner animation classes can report through it.
	 */
	private BugReporter bugReporter;
	private Compat mCompat;
	/**
	 * Class tag sent with each error report from this activity; the strings that follow are the
	 * method tags paired with it in the catch blocks.
	 */
	private static String CLASSNAME = "SplashScreen";
	private static String ONCREATE = "oncreate";
	private static String onCreateOptionsMenu = "onCreateOptionsMenu";
	private static String onOptionsItemSelected = "onOptionsItemSelected";
	private static String onClick = "onClick";
	private static String hideThemAll = "hideThemAll";
	private static String showCustomDialog = "showCustomDialog";
	private static String showCustomDialogWithParameter = "showCustomDialogWithParameter";
	private static String showCustomDialogNew = "showCustomDialogNew";
	private static String showCustomDialogDaemi = "showCustomDialogDaemi";
	private static String callUSSD = "callUSSD";
	private static String hideOthers = "hideOthers";
	/**
	 * USSD codes that onClick passes to showCustomDialog; each starts with '*' and ends with '#',
	 * the exact form callUSSD checks for before escaping.
	 */
	private final static String ACTIVE_AVAYE_ENTEZAR = "*111*221#";
	private final static String CHANGE_SONG_AVAYE_ENTEZAR = "*111*222#";
	private final static String DE_ACTIVE_AVAYE_ENTEZAR = "*111*223#";
	private final static String ACTIVE_INTERNET = "*111*231#";
	private final static String DE_ACTIVE_INTERNET = "*111*232#";
	private final static String NET_GUIDE = "*111*239#";
	private final static String ARZESH = "*111*239#";
	private final static String PAYAMGIR_KHADAMAT_MOKALEME = "*111*241#";
	private final static String PERSPOLIS = "*111*251*1#";
	private final static String TERAKTOR = "*111*251*2#";
	private final static String ESTEGHLAL = "*111*251*3#";
	private final static String WAITING_KHADAMAT_MOKALEME = "*111*242#";
	private final static String TRANSFER_KHADAMAT_MOKALEME = "*111*243#";
	private final static String LIMIT_KHADAMAT_MOKALEME = "*111*244#";
	private final static String KH_1 = "*111*211#";
	private final static String KH_2 = "*111*212#";
	private final static String KH_3 = "*111*213#";
	private final static String CHATR_1 = "*111*261#";
	private final static String CHATR_2 = "*111*262#";
	private final static String CHATR_3 = "*111*263#";
	private final static String NET_PACK = "*111*233#";
	private final static String KH_5 = "*111*214#";
	private final static String KH_6 = "*111*233#";
	/**
	 * The panel last opened. The ScaleAnimToShow constructor sets it and the ScaleAnimToHide
	 * constructor clears it, which tells hideThemAll which panel to close; it is null before any
	 * panel opens and after the open one starts closing.
	 */
	View openLayout;
	public View.OnLongClickListener longClickListner;
	Typeface fontBold;
	/**
	 * Latest confirmation dialog and latest transfer dialog; each show call replaces them, and the
	 * button listeners read these fields when clicked rather than capturing a local copy.
	 */
	Dialog dialog;
	Dialog dialog_new;
	/**
	 * Inputs of the transfer dialog most recently built, rebound by showCustomDialogNew and
	 * showCustomDialogDaemi; the confirm listeners read their text at click time.
	 */
	EditText edt_pass;
	EditText edt_mablagh;
	EditText edt_MSSIDN;
	private ArrayList<HashMap<String, String>> mainServiceList;
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_CATEGORY = "category";
	static final String KEY_MAINSERVICE = "service";
	static final String KEY_USSDCODE = "ussdcode";
	Button btn_yes_dialog;
	Button btn_no_dialog;
	ImageButton btn_back;
	ImageButton btn_guide;
	LinearLayout panel1;
	LinearLayout panel2;
	LinearLayout panel3;
	LinearLayout panel4;
	LinearLayout panel5;
	LinearLayout panel6;
	LinearLayout panel7;
	TextView text1;
	TextView text2;
	TextView text3;
	TextView text4;
	TextView text5;
	TextView text6;
	TextView text7;
	TextView txt_dialog;
	TextView txt_dialog1;
	TextView txt_dialog2;
	TextView txt_code;
	TextView txt_guide0;
	TextView txt_guide1;
	TextView txt_guide2;
	TextView txt_guide3;
	TextView txt_guide4;
	TextView txt_suggested_song;
	TextView txt_gh_pass;
	TextView txt_gh_pass2;
	TextView txt_gh_reg;
	TextView txt_active;
	TextView txt_deactive;
	TextView txt_change_song;
	TextView txt_active_net;
	TextView txt_deactive_net;
	TextView txt_net_guide;
	TextView txt_net_pack;
	TextView txt_transfer_account;
	TextView txt_transfer_account_daemi;
	TextView txt_service_cat1;
	TextView txt_service_cat2;
	TextView txt_service_cat3;
	TextView txt_service_cat4;
	TextView txt_service_cat5;
	TextView txt_service_cat6;
	TextView txt_service_cat7;
	TextView txt_mesage_recieve;
	TextView txt_wait;
	TextView txt_transfer;
	TextView txt_limit;
	TextView txt_cht_1;
	TextView txt_cht_2;
	TextView txt_cht_3;
	/**
	 * Dial string last built by callUSSD, with the final '#' replaced by its URI escape.
	 */
	private String callstring;
	/**
	 * Last transfer code assembled by a confirm button, before callUSSD escapes it.
	 */
	private String code_t;

	/**
	 * Binds each heading and service entry, gives it the bold font and its converted text, and
	 * registers a click listener. If any lookup or setter throws, the rest of the setup is skipped
	 * and the error is reported, leaving the views after that point without text or listeners.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bugReporter = new BugReporter(getApplicationContext(),
				Verification.APPNAME);
		try {
			// Only devices above API 10 choose between the no-action-bar theme and the Compat
			// helper; older devices skip this choice.
			if (Build.VERSION.SDK_INT > 10) {
				try {
					// hasPermanentMenuKey exists from API 14, so on API 11 to 13 this call throws
					// NoSuchMethodError, which the catch below treats like a device without a menu
					// key.
					if (ViewConfiguration.get(this).hasPermanentMenuKey()) {
						// setTheme must run before setContentView so that the inflated views pick
						// up the theme.
						setTheme(android.R.style.Theme_Holo_NoActionBar);
					} else {
						mCompat = Utils.createCompat();
					}
				} catch (NoSuchMethodError e) {
					mCompat = Utils.createCompat();
				}
			}
			// Every findViewById below depends on this layout being set first; without it they
			// return null and the first setTypeface call throws.
			setContentView(R.layout.khadamate_asli);
			// One bold font, loaded once and reused for every label here and in each dialog.
			fontBold = Farsi.GetFarsiFontBold(this);
			panel1 = (LinearLayout) findViewById(R.id.panel1);
			panel2 = (LinearLayout) findViewById(R.id.panel2);
			panel3 = (LinearLayout) findViewById(R.id.panel3);
			panel4 = (LinearLayout) findViewById(R.id.panel4);
			panel5 = (LinearLayout) findViewById(R.id.panel5);
			panel6 = (LinearLayout) findViewById(R.id.panel6);

			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text4 = (TextView) findViewById(R.id.text4);
			text5 = (TextView) findViewById(R.id.text5);
			text6 = (TextView) findViewById(R.id.text6);

			text1.setTypeface(fontBold);
			text2.setTypeface(fontBold);
			text3.setTypeface(fontBold);
			text4.setTypeface(fontBold);
			text5.setTypeface(fontBold);
			text6.setTypeface(fontBold);

			// cat services
			text1.setText(Farsi.Convert("غیرحضوری"));
			text2.setText(Farsi.Convert("آوای انتظار"));
			text3.setText(Farsi.Convert("اینترنت"));
			text4.setText(Farsi.Convert("مکالمه"));
			text5.setText(Farsi.Convert("ارزش افزوده"));
			text6.setText(Farsi.Convert("چتر اضطراری"));

			// Heading taps reach onClick, where hideOthers toggles the matching panel before the
			// switch runs.
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);
			text4.setOnClickListener(this);
			text5.setOnClickListener(this);
			text6.setOnClickListener(this);
			TextView title = (TextView) findViewById(R.id.txt_title_main);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert("خدمات همراه اول"));
			TextView title1 = (TextView) findViewById(R.id.txt_title);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert("خدمات اصلی"));

			txt_gh_pass = (TextView) findViewById(R.id.txt_gh_pass);
			txt_gh_pass.setTypeface(fontBold);
			txt_gh_pass.setText(Farsi.Convert("دریافت رمز یکبار مصرف"));
			// Each entry below follows the same pattern: font, converted text, then this activity
			// as its listener, which maps the view id to a code in onClick.
			txt_gh_pass.setOnClickListener(this);

			txt_gh_pass2 = (TextView) findViewById(R.id.txt_gh_pass_2);
			txt_gh_pass2.setTypeface(fontBold);
			txt_gh_pass2.setText(Farsi.Convert("دریافت رمز دوم"));
			txt_gh_pass2.setOnClickListener(this);

			txt_gh_reg = (TextView) findViewById(R.id.txt_gh_register);
			txt_gh_reg.setTypeface(fontBold);
			txt_gh_reg.setText(Farsi.Convert("ثبت نام سرویس خدمات خاص"));
			txt_gh_reg.setOnClickListener(this);

			txt_net_guide = (TextView) findViewById(R.id.txt_net_guid);
			txt_net_guide.setTypeface(fontBold);
			txt_net_guide.setText(Farsi.Convert("\u202b\u202aراهنما\u202c"));
			txt_net_guide.setOnClickListener(this);
			
			TextView txt_buy_guide = (TextView) findViewById(R.id.txt_buy_internet);
			txt_buy_guide.setTypeface(fontBold);
			txt_buy_guide.setText(Farsi.Convert("\u202b\u202aخرید بسته"));
			txt_buy_guide.setOnClickListener(this);
			
			TextView txt_radyabi = (TextView) findViewById(R.id.txt_radyabi);
			txt_radyabi.setTypeface(fontBold);
			txt_radyabi.setText(Farsi.Convert("ردیابی گوشی"));
			txt_radyabi.setOnClickListener(this);

			txt_active_net = (TextView) findViewById(R.id.txt_active_internet);
			txt_active_net.setTypeface(fontBold);
			txt_active_net.setText(Farsi.Convert("فعالسازی"));
			txt_active_net.setOnClickListener(this);

			txt_deactive_net = (TextView) findViewById(R.id.txt_deactive_internet);
			txt_deactive_net.setTypeface(fontBold);
			txt_deactive_net.setText(Farsi.Convert("غیرفعالسازی"));
			txt_deactive_net.setOnClickListener(this);

			txt_mesage_recieve = (TextView) findViewById(R.id.txt_payamgir);
			txt_mesage_recieve.setTypeface(fontBold);
			txt_mesage_recieve.setText(Farsi.Convert("پیغامگیر صوتی"));
			txt_mesage_recieve.setOnClickListener(this);

			txt_wait = (TextView) findViewById(R.id.txt_wait);
			txt_wait.setTypeface(fontBold);
			txt_wait.setText(Farsi.Convert("انتظار مکالمه"));
			txt_wait.setOnClickListener(this);

			txt_transfer = (TextView) findViewById(R.id.txt_transfer);
			txt_transfer.setTypeface(fontBold);
			txt_transfer.setText(Farsi.Convert(" انتقال مکالمه"));
			txt_transfer.setOnClickListener(this);
							
			TextView txt_fan_football = (TextView) findViewById(R.id.txt_fan_football);
			txt_fan_football.setTypeface(fontBold);
			txt_fan_football.setText(Farsi.Convert("\u202b\u202a\u202cعضویت در پرسپولیس\u202c"));
			txt_fan_football.setOnClickListener(this);
			
			TextView txt_fan_football_tera = (TextView) findViewById(R.id.txt_fan_football_teraktor);
			txt_fan_football_tera.setTypeface(fontBold);
			txt_fan_football_tera.setText(Farsi.Convert("\u202b\u202a\u202c\u202b\u202a \u202cعضویت در تراکتورسازي\u202c\u202c"));
			txt_fan_football_tera.setOnClickListener(this);
			
			TextView txt_fan_football_es = (TextView) findViewById(R.id.txt_fan_football_esteghlal);
			txt_fan_football_es.setTypeface(fontBold);
			txt_fan_football_es.setText(Farsi.Convert("\u202b\u202a\u202c\u202b\u202a \u202cعضویت در استقلال\u202c\u202c"));
			txt_fan_football_es.setOnClickListener(this);

			txt_limit = (TextView) findViewById(R.id.txt_limit);
			txt_limit.setTypeface(fontBold);
			txt_limit.setText(Farsi.Convert("محدودیت مکالمه"));
			txt_limit.setOnClickListener(this);
			
					txt_cht_1 = (TextView) findViewById(R.id.txt_chatr_1);
					txt_cht_1.setTypeface(fontBold);
					txt_cht_1.setText(Farsi.Convert("پنج دقیقه مکالمه رایگان"));
					txt_cht_1.setOnClickListener(this);
					
					txt_cht_2 = (TextView) findViewById(R.id.txt_chatr_2);
					txt_cht_2.setTypeface(fontBold);
					txt_cht_2.setText(Farsi.Convert("درخواست تماس از دیگران"));
					txt_cht_2.setOnClickListener(this);
					
					txt_cht_3 = (TextView) findViewById(R.id.txt_chatr_3);
					txt_cht_3.setTypeface(fontBold);
					txt_cht_3.setText(Farsi.Convert("درخواست شارژ از دیگران"));
					txt_cht_3.setOnClickListener(this);
					
					TextView arzesheafzode = (TextView) findViewById(R.id.txt_arzesh);
					arzesheafzode.setTypeface(fontBold);
					arzesheafzode.setText(Farsi.Convert("انجمن دوستداران فوتبال"));
					arzesheafzode.setOnClickListener(this);
					
					ImageView info = (ImageView) findViewById(R.id.image_info);
					// This image has its own listener instead of the activity, so its tap skips
					// both hideOthers and the onClick switch.
					info.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent aboutus = new Intent(KhadamateAsli.this,
									AboutUsActivity.class);
							startActivity(aboutus);	
						}
					});
					
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}

	}

	/**
	 * Inflates the options menu and returns true even when inflation throws, so the menu is still
	 * shown with whatever items were added before the failure.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			getMenuInflater().inflate(R.layout.menu, menu);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onCreateOptionsMenu);
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Starts an activity for the share, about and comment items. For every item, handled or not,
	 * the return value comes from the superclass method: handled cases break out to the final
	 * return, and the default branch returns it directly.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {

			switch (item.getItemId()) {
			case R.id.menu_share:
				String message = " از طریق لینک زیر میتوانید"
						+ "پیشخوان اول را دانلود کنید"
						+ "http://app-download.example";
				// The share text is sent as plain text through a chooser, so the user picks the
				// receiving app.
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(i, "share this app"));

				break;
			case R.id.menu_aboutus:
				Intent about = new Intent(this, AboutUsActivity.class);
				startActivity(about);

				break;
			case R.id.menu_comment:
				Intent comment = new Intent(this, CommentActivity.class);
				startActivity(comment);
				break;
			default:
				return super.onOptionsItemSelected(item);
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, onOptionsItemSelected);
			e.printStackTrace();
		}

		// Reached after a handled item or after an exception was reported.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs hideOthers first for every tap so that heading taps toggle panels, then maps entry ids
	 * to actions. Ids with no case, namely text1 and text3 to text6, only get the panel toggle.
	 */
	@Override
	public void onClick(View v) {
		try {
			hideOthers(v);
			switch (v.getId()) {
			// text2 both toggles its panel in hideOthers and opens the song list screen.
			case R.id.text2:
				Intent song = new Intent(this, CustomizedListView.class);
				startActivity(song);
				break;
			case R.id.txt_active:
				showCustomDialog(ACTIVE_AVAYE_ENTEZAR);
				break;
			case R.id.txt_deactive:
				showCustomDialog(DE_ACTIVE_AVAYE_ENTEZAR);
				break;
			case R.id.txt_change_song:
				showCustomDialog(CHANGE_SONG_AVAYE_ENTEZAR);
				break;
			case R.id.txt_active_internet:
				showCustomDialog(ACTIVE_INTERNET);
				break;
			case R.id.txt_deactive_internet:
				showCustomDialog(DE_ACTIVE_INTERNET);
				break;
			case R.id.txt_net_guid:
				showCustomDialog(NET_GUIDE);
				break;
			case R.id.txt_net_pack:
				showCustomDialog(NET_PACK);
				break;
			case R.id.txt_payamgir:
				showCustomDialog(PAYAMGIR_KHADAMAT_MOKALEME);
				break;
			case R.id.txt_wait:
				showCustomDialog(WAITING_KHADAMAT_MOKALEME);
				break;
			case R.id.txt_transfer:
				showCustomDialog(TRANSFER_KHADAMAT_MOKALEME);
				break;
			case R.id.txt_limit:
				showCustomDialog(LIMIT_KHADAMAT_MOKALEME);
				break;
			// The two transfer entries open form dialogs that build their code from typed input
			// instead of using a constant.
			case R.id.txt_tranfer_account:
				showCustomDialogNew();
				break;
			case R.id.txt_tranfer_account_daem:
				showCustomDialogDaemi();
				break;
			case R.id.txt_gh_pass:
				showCustomDialog(KH_1);
				break;
			case R.id.txt_gh_pass_2:
				showCustomDialog(KH_2);
				break;
			case R.id.txt_gh_register:
				showCustomDialog(KH_3);
				break;
			case R.id.txt_chatr_1:
				showCustomDialog(CHATR_1);
				break;
			case R.id.txt_chatr_2:
				showCustomDialog(CHATR_2);
				break;
			case R.id.txt_chatr_3:
				showCustomDialog(CHATR_3);
				break;
			case R.id.txt_fan_football:
				showCustomDialog(PERSPOLIS);
				break;
			case R.id.txt_fan_football_teraktor:
				showCustomDialog(TERAKTOR);
				break;
			case R.id.txt_radyabi:
				showCustomDialog(KH_5);
				break;
			case R.id.txt_buy_internet:
				showCustomDialog(KH_6);
				break;
			case R.id.txt_arzesh:
				// the football fans' society code
				showCustomDialog("*111*251#");
				break;
			case R.id.txt_fan_football_esteghlal:
				showCustomDialog(ESTEGHLAL);
				break;

			}
		} catch (Exception e) {
			// Only exceptions that escape the dialog helpers land here; showCustomDialog(String)
			// catches just Resources.NotFoundException, so other failures in it are reported under
			// the onClick tag.
			bugReporter.sendError(e, CLASSNAME, onClick);
			e.printStackTrace();
		}
	}

	// Hide all linear layout
	private void hideThemAll() {
		try {
			if (openLayout != null) {
				if (openLayout == panel1) {
					// Arguments are fromX, toX, fromY, toY, duration, view and vanishAfter: X
					// stays at 1 while Y shrinks from 1 to 0 over 500 ms, and true makes the panel
					// GONE at the end.
					panel1.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500,
							panel1, true));
				}
				if (openLayout == panel2) {
					panel2.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500,
							panel2, true));
				}
				if (openLayout == panel3) {
					panel3.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500,
							panel3, true));
				}
				if (openLayout == panel4) {
					panel4.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500,
							panel4, true));
				}
				if (openLayout == panel5) {
					panel5.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500,
							panel5, true));
				}
				if (openLayout == panel6) {
					panel6.startAnimation(new ScaleAnimToHide(1, 1, 1, 0, 500,
							panel6, true));
				}
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, hideThemAll);
			e.printStackTrace();
		}

	}

	/************************ Action Dialog ************************/
	protected void showCustomDialog(final String code) {
		try {
			// A new Dialog on each call replaces the field, so the listeners, which read the field
			// when clicked, act on the newest dialog.
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Cancelable, so the back key closes the dialog without dialing.
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("انصراف"));
			btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("تایید"));
			txt_dialog = (TextView) dialog.findViewById(R.id.txt_dialog);
			txt_code = (TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
			// The code is shown as passed in, without the '#' escaping that callUSSD applies
			// later.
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
					// Dials first, then dismisses; the code comes from the captured final
					// parameter, not from any view in the dialog.
					callUSSD(code);
					dialog.dismiss();

				}
			});

			dialog.show();
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogWithParameter);
			e.printStackTrace();
		}

	}

	/************************ Action Dialog ************************/
	protected void showCustomDialog() {
		try {
			final Dialog dialog_T = new Dialog(this,
					android.R.style.Theme_Translucent);
			dialog_T.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_T.setCancelable(true);
			dialog_T.setContentView(R.layout.dialog_transfer);
			ImageView close = (ImageView) dialog_T.findViewById(R.id.close);
			close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog_T.dismiss();

				}
			});
			txt_dialog = (TextView) dialog_T.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert("لطفا فیلدهای مربوط به رمز عبور-مبلغ-شماره موردنظر را پر کنید."));
			dialog_T.show();

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		}
	}

	/************************ Dialog New******************/
	protected void showCustomDialogNew() {
		try {

			String styledText;
			dialog_new = new Dialog(this, android.R.style.Theme_Translucent);
			dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_new.setCancelable(true);
			dialog_new.setContentView(R.layout.dialog_transfer_account);
			// main holds the input form and main2 the guide text; the guide and back buttons
			// switch between them.
			final LinearLayout formLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main);
			final LinearLayout guideLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main2);
			// The button fields are shared with showCustomDialog(String) and are rebound to this
			// dialog's buttons here.
			btn_no_dialog = (Button) dialog_new.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("انصراف"));
			btn_yes_dialog = (Button) dialog_new.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("تایید"));

			btn_guide = (ImageButton) dialog_new.findViewById(R.id.btn_guide);

			btn_back = (ImageButton) dialog_new.findViewById(R.id.btn_back);
			edt_pass = (EditText) dialog_new.findViewById(R.id.edt_pass);
			edt_mablagh = (EditText) dialog_new.findViewById(R.id.edt_mablagh);
			edt_MSSIDN = (EditText) dialog_new.findViewById(R.id.edt_MSSIDN);

			txt_dialog = (TextView) dialog_new.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert("رمز انتقال اعتبار "));

			txt_dialog1 = (TextView) dialog_new.findViewById(R.id.txt_dialog1);
			txt_dialog1.setTypeface(fontBold);
			txt_dialog1.setText(Farsi.Convert("مبلغ مورد نظر"));

			txt_dialog2 = (TextView) dialog_new.findViewById(R.id.txt_dialog2);
			txt_dialog2.setTypeface(fontBold);
			txt_dialog2.setText(Farsi.Convert("شماره مورد نظر"));

			TextView txt_pol = (TextView) dialog_new.findViewById(R.id.Txt_pol);
			txt_pol.setTypeface(fontBold);
			txt_pol.setText(Farsi.Convert("از 10,000 تا 100,000"));

			/*************** Guide **********************/
			txt_guide0 = (TextView) dialog_new.findViewById(R.id.txt_giud0);
			txt_guide1 = (TextView) dialog_new.findViewById(R.id.txt_giud1);
			txt_guide2 = (TextView) dialog_new.findViewById(R.id.txt_giud2);
			txt_guide3 = (TextView) dialog_new.findViewById(R.id.txt_giud3);
			txt_guide4 = (TextView) dialog_new.findViewById(R.id.txt_giud4);
			txt_guide0.setTypeface(fontBold);
			txt_guide1.setTypeface(fontBold);
			txt_guide2.setTypeface(fontBold);
			txt_guide3.setTypeface(fontBold);
			txt_guide4.setTypeface(fontBold);
			txt_guide0.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guide0)));
			txt_guide1.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guide1)));
			txt_guide2.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guide2)));
			txt_guide3.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guide3)));
			// Only the warning heading is wrapped in the font color tag, so after Html.fromHtml
			// that prefix alone shows in color ahead of the guide text.
			styledText = "<font color='#d61652'>"
					+ Farsi.Convert(getResources().getString(R.string.txt_tavajoh))
					+ "</font>"
					+ Farsi.Convert(getResources().getString(R.string.txt_guide4));
			// SPANNABLE keeps the color span that fromHtml produced in the text buffer.
			txt_guide4.setText(Html.fromHtml(styledText),
					TextView.BufferType.SPANNABLE);

			btn_no_dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog_new.dismiss();

				}
			});

			btn_yes_dialog.setOnClickListener(new OnClickListener() {

				String edtpassword = edt_pass.getText().toString();
				String edtmablagh = edt_mablagh.getText().toString();
				String edttel = edt_MSSIDN.getText().toString();

				@Override
				public void onClick(View arg0) {

					// Field text is read here, at click time, so the code reflects what was typed
					// before confirming. The order is password, amount, number: password 1234,
					// amount 20000 and number N give *132*1234*20000*N#. Empty fields join as
					// empty, so three empty fields give *132***#, which still starts with '*' and
					// ends with '#' and is dialed.
					code_t = "*132*" + edt_pass.getText().toString() + "*"
							+ edt_mablagh.getText().toString() + "*"
							+ edt_MSSIDN.getText().toString() + "#";
					// callUSSD escapes the closing '#', turning the example into
					// tel:*132*1234*20000*N%23.
					callUSSD(code_t);

					dialog_new.dismiss();

				}
			});

			// The guide and back listeners set opposite visibility on the same four views: the
			// guide button shows the guide page and the back button, and the back button restores
			// the form and the guide button.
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

			// Only Resources.NotFoundException from the string lookups is caught; other exceptions
			// reach the catch in onClick.
			dialog_new.show();
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogNew);
			e.printStackTrace();
		}

	}

	/************************ Dialog Daem ******************/
	protected void showCustomDialogDaemi() {
		try {
			String styledText;
			dialog_new = new Dialog(this, android.R.style.Theme_Translucent);
			dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_new.setCancelable(true);
			dialog_new.setContentView(R.layout.dialog_transfer_account_daemi);
			final LinearLayout formLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main);
			final LinearLayout guideLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main2);
			btn_no_dialog = (Button) dialog_new.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert("انصراف"));
			btn_yes_dialog = (Button) dialog_new.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert("تایید"));

			btn_guide = (ImageButton) dialog_new.findViewById(R.id.btn_guide);

			btn_back = (ImageButton) dialog_new.findViewById(R.id.btn_back);
			edt_pass = (EditText) dialog_new.findViewById(R.id.edt_pass);
			edt_mablagh = (EditText) dialog_new.findViewById(R.id.edt_mablagh);
			edt_MSSIDN = (EditText) dialog_new.findViewById(R.id.edt_MSSIDN);

			txt_dialog = (TextView) dialog_new.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert("رمز انتقال اعتبار "));

			txt_dialog1 = (TextView) dialog_new.findViewById(R.id.txt_dialog1);
			txt_dialog1.setTypeface(fontBold);
			txt_dialog1.setText(Farsi.Convert("مبلغ مورد نظر"));

			txt_dialog2 = (TextView) dialog_new.findViewById(R.id.txt_dialog2);
			txt_dialog2.setTypeface(fontBold);
			txt_dialog2.setText(Farsi.Convert("شماره مورد نظر"));

			TextView txt_pol = (TextView) dialog_new.findViewById(R.id.Txt_pol);
			txt_pol.setTypeface(fontBold);
			txt_pol.setText(Farsi.Convert("از 10,000 تا 100,000"));

			/***************** Guide ***********************/
			txt_guide0 = (TextView) dialog_new.findViewById(R.id.txt_giud0);
			txt_guide1 = (TextView) dialog_new.findViewById(R.id.txt_giud1);
			txt_guide2 = (TextView) dialog_new.findViewById(R.id.txt_giud2);
			txt_guide3 = (TextView) dialog_new.findViewById(R.id.txt_giud3);
			txt_guide4 = (TextView) dialog_new.findViewById(R.id.txt_giud4);
			// Extra guide line that only this layout has; it gets the same colored warning prefix
			// as txt_guide4.
			TextView txt_guide5 = (TextView) dialog_new.findViewById(R.id.txt_giud5);
			txt_guide0.setTypeface(fontBold);
			txt_guide1.setTypeface(fontBold);
			txt_guide2.setTypeface(fontBold);
			txt_guide3.setTypeface(fontBold);
			txt_guide4.setTypeface(fontBold);
			txt_guide5.setTypeface(fontBold);

			txt_guide0.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guide0)));
			txt_guide1.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guided1)));
			txt_guide2.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guided2)));
			txt_guide3.setText(Farsi.Convert(getResources().getString(
					R.string.txt_guided3)));

			styledText = "<font color='#d61652'>"
					+ Farsi.Convert(getResources().getString(R.string.txt_tavajoh))
					+ "</font>"
					+ Farsi.Convert(getResources().getString(R.string.txt_guided4));
			txt_guide4.setText(Html.fromHtml(styledText),
					TextView.BufferType.SPANNABLE);

			txt_guide5.setText(
					Html.fromHtml("<font color='#d61652'>"
							+ Farsi.Convert(getResources().getString(R.string.txt_tavajoh))
							+ "</font>"
							+ Farsi.Convert(getResources()
									.getString(R.string.txt_guided7))),
					TextView.BufferType.SPANNABLE);

			btn_no_dialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog_new.dismiss();

				}
			});

			btn_yes_dialog.setOnClickListener(new OnClickListener() {

				String edtpassword = edt_pass.getText().toString();
				String edtmablagh = edt_mablagh.getText().toString();
				String edttel = edt_MSSIDN.getText().toString();

				@Override
				public void onClick(View arg0) {

					// The order here is number, amount, password, the reverse of
					// showCustomDialogNew: number N, amount 20000 and password 1234 give
					// *111*11*3*N*20000*1234#.
					code_t = "*111*11*3*" + edt_MSSIDN.getText().toString()
							+ "*" + edt_mablagh.getText().toString() + "*"
							+ edt_pass.getText().toString() + "#";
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
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialogDaemi);
			e.printStackTrace();
		}

	}

	/************************ Call USSD Code ************************/
	protected void callUSSD(String code) {
		try {
			// The trailing '#' must be encoded in a tel: URI
			if (code.startsWith("*") && code.endsWith("#")) {
				// Drops the last character and appends Uri.encode("#"), which is %23: *111*221#
				// becomes *111*221%23 and is dialed as tel:*111*221%23.
				callstring = code.substring(0, code.length() - 1);
				// In a URI a raw '#' starts the fragment, so left unescaped it would be cut off
				// from the dialed number.
				callstring = callstring + Uri.encode("#");
			}
			Intent i = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + callstring));
			startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		}

	}

	/**** Open the selected panel unless it is already open, closing the others *************/
	private void hideOthers(View tempView) {
		// Visibility is read before hideThemAll so the test reflects the state at tap time. If the
		// tapped panel was already visible, hideThemAll closes it and no show animation starts, so
		// a second tap on a heading closes its panel. hideThemAll must run before ScaleAnimToShow
		// is built, because that constructor sets openLayout and a later hideThemAll would close
		// the panel that just opened.
		try {
			if (tempView.getId() == R.id.text1) {
				int v = panel1.getVisibility();
				if (v != View.VISIBLE) {
					// Only the text1 branch makes its panel visible before hideThemAll; in the
					// other branches the ScaleAnimToShow constructor does it. Either way the panel
					// is visible before the show animation reads its height.
					panel1.setVisibility(View.VISIBLE);
					Log.v("CZ", "height..." + panel1.getHeight());
				}
				hideThemAll();
				if (v != View.VISIBLE) {
					panel1.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500,
							panel1, true));
				}
			} else if (tempView.getId() == R.id.text2) {
				int v = panel2.getVisibility();
				hideThemAll();
				if (v != View.VISIBLE) {
					panel2.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500,
							panel2, true));
				}
			} else if (tempView.getId() == R.id.text3) {
				int v = panel3.getVisibility();
				hideThemAll();
				if (v != View.VISIBLE) {
					panel3.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500,
							panel3, true));
				}
			} else if (tempView.getId() == R.id.text4) {
				int v = panel4.getVisibility();
				hideThemAll();
				if (v != View.VISIBLE) {
					panel4.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500,
							panel4, true));
				}
			} else if (tempView.getId() == R.id.text5) {
				int v = panel5.getVisibility();
				hideThemAll();
				if (v != View.VISIBLE) {
					panel5.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500,
							panel5, true));
				}
			} else if (tempView.getId() == R.id.text6) {
				int v = panel6.getVisibility();
				hideThemAll();
				if (v != View.VISIBLE) {
					panel6.startAnimation(new ScaleAnimToShow(1, 1, 1, 0, 500,
							panel6, true));
				}
			}
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, hideOthers);
			e.printStackTrace();
		}

	}

	/************************ Show Animation ************************/
	public class ScaleAnimToShow extends ScaleAnimation {
		private static final String CLASSNAME3 = "ScaleAnimToShow";
		private static final String ScaleAnimToShow = "ScaleAnimToShowKhadamatehAsli";
		private static final String applyTransformation = "applyTransformation";
		private int mMarginBottomFromY;
		private int mMarginBottomToY;
		private boolean mVanishAfter = false;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		/**
		 * Parameters arrive in to-from order but are passed to ScaleAnimation as fromX, toX,
		 * fromY, toY, so the callers' values (1, 1, 1, 0) scale Y from 0 to 1 with X fixed at 1.
		 */
		public ScaleAnimToShow(float toX, float fromX, float toY, float fromY,
				int duration, View view, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			try {
				// Setting openLayout at construction means the panel counts as open before the
				// animation has run a single frame.
				openLayout = view;
				setDuration(duration);
				mView = view;
				mVanishAfter = vanishAfter;
				// The cast requires the panel to sit in a LinearLayout; under any other parent the
				// layout params have a different type, the cast throws, and the error is caught
				// and reported.
				mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				mView.setVisibility(View.VISIBLE);

				// setVisibility does not lay the view out again right away, so getHeight returns
				// the height from the last layout pass; a panel never laid out reports 0, and then
				// the margin stays 0 while only the scale runs.
				int height = mView.getHeight();
				mMarginBottomFromY = 0;
				mMarginBottomToY = +height;
				Log.v("CZ", ".................height..." + mMarginBottomToY
						+ " , mMarginBottomFromY...." + mMarginBottomFromY
						+ " , mMarginBottomToY.." + mMarginBottomToY);
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME3, ScaleAnimToShow);
				e.printStackTrace();
			}

		}

		/**
		 * The margin for progress t is (int)(height*t) - height: with height 200, t=0 gives -200,
		 * t=0.5 gives -100 and t=0.9 gives -20. At t=1 the branch is skipped, so the margin keeps
		 * the last value set.
		 */
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			if (interpolatedTime < 1.0f) {
				// Calculating the new bottom margin, and setting it
				int newMarginBottom = (int) (((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime))
						- mMarginBottomToY;

				// Invalidating the layout, making us seeing the changes we made
				try {
					mLayoutParams.setMargins(mLayoutParams.leftMargin,
							mLayoutParams.topMargin, mLayoutParams.rightMargin,
							newMarginBottom);
					// The margins are changed in place on the existing LayoutParams, so
					// requestLayout on the parent is what makes the next layout pass apply them.
					mView.getParent().requestLayout();
				} catch (Exception e) {
					bugReporter.sendError(e, CLASSNAME3, applyTransformation);
					e.printStackTrace();
				}
			}
		}
	}

	/********************* Hide Animation ********************************/
	public class ScaleAnimToHide extends ScaleAnimation {
		private static final String CLASSNAME2 = "ScaleAnimToHide";
		private static final String ScaleAnimToHide = "ScaleAnimToHideKhadamatehAsli";
		private static final String applyTransformation = "applyTransformation";
		private int mMarginBottomFromY;
		private int mMarginBottomToY;
		private boolean mVanishAfter = false;
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;

		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY,
				int duration, View view, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			try {
				setDuration(duration);

				// Clearing openLayout when the animation is built stops hideThemAll from starting
				// a second hide on the same panel.
				openLayout = null;
				mView = view;
				mVanishAfter = vanishAfter;
				// Like the show animation, this cast needs a LinearLayout parent; otherwise it
				// throws and the error is reported.
				mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				int height = mView.getHeight();
				// With fromY 1 and current bottom margin b the start is b, and with toY 0 the end
				// is -b - height; height 200 and b 0 give a start of 0 and an end of -200.
				mMarginBottomFromY = (int) (height * fromY)
						+ mLayoutParams.bottomMargin - height;
				mMarginBottomToY = (int) (0 - (height * toY + mLayoutParams.bottomMargin))
						- height;

				Log.v("CZ", "height..." + height + " , mMarginBottomFromY...."
						+ mMarginBottomFromY + " , mMarginBottomToY.."
						+ mMarginBottomToY);

			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME2, ScaleAnimToHide);
				e.printStackTrace();
			}

		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			try {
				// Between t=0 and t=1 the margin is interpolated linearly: going from 0 to -200,
				// t=0.5 gives -100 and t=0.75 gives -150.
				if (interpolatedTime < 1.0f) {
					// Calculating the new bottom margin, and setting it
					int newMarginBottom = mMarginBottomFromY
							+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);

					// Invalidating the layout, making us seeing the changes we
					// made
					mLayoutParams.setMargins(mLayoutParams.leftMargin,
							mLayoutParams.topMargin, mLayoutParams.rightMargin,
							newMarginBottom);
					mView.getParent().requestLayout();

					// Once the animation has run to the end, hide the view
				} else if (mVanishAfter) {
					// At t=1 the margin keeps its last value and GONE removes the panel from
					// layout; every caller in this class passes vanishAfter as true.
					mView.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				bugReporter.sendError(e, CLASSNAME2, applyTransformation);
				e.printStackTrace();
			}

		}
	}
	/**
	 * Reports this activity's start and stop to the EasyTracker analytics singleton, paired with
	 * the matching call in onStop so tracking follows the activity's visible lifetime.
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
