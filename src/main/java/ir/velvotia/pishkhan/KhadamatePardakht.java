/*
 * An Android screen that lists payment service rows and turns a tap into a USSD dial. Tapping a
 * fixed-code row opens a confirmation dialog that shows the code, and confirming hands it to
 * callUSSD, which dials it through an ACTION_CALL tel: intent. The transfer row opens a form
 * dialog that builds the code from three text fields at click time. The two header texts expand
 * and collapse their panels with the inner ScaleAnimToShow and ScaleAnimToHide classes, which
 * share the openLayout field to track the open panel. Caught exceptions go to BugReporter, tagged
 * with the class and method label constants.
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
import android.text.Html;
import android.util.Log;
import android.view.Menu;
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

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.mainservice.list.XMLParser;
import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener, so every row wired in onCreate arrives at onClick and is told
 * apart by view id.
 */
public class KhadamatePardakht extends Activity implements View.OnClickListener {

	
	/**
	 * Dialog widget fields are looked up again each time a dialog is built, so the listeners
	 * always read the views of the most recently built dialog.
	 */
	ImageButton btn_guide, btn_back;
	TextView txt_active, txt_deactive, txt_active_net, txt_deactive_net,
			txt_guide0, txt_guide1, txt_guide2, txt_guide3, txt_guide4,
			txt_cht_1, txt_cht_2, txt_cht_3, txt_net_pack, txt_limit,
			txt_change_song, txt_suggested_song, txt_gh_pass, txt_gh_pass2,
			txt_gh_reg, txt_mesage_recieve, txt_service_cat1, txt_service_cat2,
			txt_service_cat3, txt_service_cat4, txt_service_cat5,
			txt_service_cat6, txt_service_cat7, txt_dialog, txt_dialog1,
			txt_dialog2, txt_transfer_account, txt_transfer_account_daemi,
			txt_transfer, txt_wait, txt_code, txt_net_guide;

	/**
	 * Filled by the transfer dialog builders; the confirm listeners read these views when the
	 * button is pressed, not when the dialog is built.
	 */
	EditText edt_pass, edt_mablagh, edt_MSSIDN;
	Button btn_yes_dialog, btn_no_dialog;
	LinearLayout panel1, panel2, panel3, panel4, panel5, panel6, panel7;
	/**
	 * dialog holds the latest confirmation dialog and dialog_new the latest transfer form; the
	 * cancel and confirm listeners dismiss through these fields, so each acts on the instance
	 * assigned most recently.
	 */
	Dialog dialog, dialog_new;
	TextView text1, text2, text3, text4, text5, text6, text7;
	/**
	 * The panel currently expanded. The ScaleAnimToShow constructor sets it and the
	 * ScaleAnimToHide constructor clears it, and hideThemAll reads it to decide which panel to
	 * collapse.
	 */
	View openLayout;
	public View.OnLongClickListener longClickListner;
	private Compat mCompat;
	static final String KEY_MAINSERVICE="service";
	static final String KEY_USSDCODE="ussdcode";
	static final String KEY_CATEGORY="category";
	static final String KEY_TITLE="title";
	static final String KEY_ID="id";
	
	private ArrayList<HashMap<String,String>> mainServiceList;

	Typeface fontBold;

	/**
	 * Dial string built by callUSSD; it keeps the value from the previous call.
	 */
	private String callstring ;
	/**
	 * Holds the last code assembled from the transfer form before it is passed to callUSSD.
	 */
	private String code_t ;

	XMLParser parser;

	/**
	 * Fixed codes that onClick passes to showCustomDialog; the dialog displays the chosen code and
	 * dials that same string on confirm.
	 */
	private static final String KH_1 = "*111*111#";

	private static final String KH_2 = "*111*112#";

	private static final String KH_3 = "*111*213#";

	private static final String KH_4 = "*111*213#";

	private static final String KH_5 = "*140*11#";
	
	/**
	 * Labels passed to bugReporter.sendError so a report names the class and method it came from.
	 */
	private static String CLASSNAME = "KhadamatePardakht";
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
	private BugReporter bugReporter;

	/**
	 * Picks a theme or compat helper, inflates the layout, applies the bold font and converted
	 * strings to each row, and registers the click handlers.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the try block so that its catch clause can report failures from any later
		// setup step.
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);
		
		// Any exception during setup is reported with the ONCREATE label and printed, and the
		// steps after the failing one are skipped.
		try {
		if (Build.VERSION.SDK_INT > 10) {
			try {
				// hasPermanentMenuKey is missing on API levels 11 to 13, and calling it there
				// throws NoSuchMethodError. The catch sends those devices down the same Compat
				// path as devices without a hardware menu key.
				if (ViewConfiguration.get(this)
						.hasPermanentMenuKey()) {
					// setTheme is called before setContentView because the layout picks up the
					// theme when it is inflated.
					this.setTheme(android.R.style.Theme_Holo_NoActionBar);
				} else {
					mCompat = Utils.createCompat();
				}
			} catch (NoSuchMethodError nsme) {
				mCompat = Utils.createCompat();
			}
		}
		
			setContentView(R.layout.khadamat_pardakht);
			fontBold = FontFace.getInstance(this).getYEKAN();
	
			// Only the first two panels and their headers are looked up, and hideOthers and
			// hideThemAll handle just these two.
			panel1 = (LinearLayout) findViewById(R.id.panel1);
			panel2 = (LinearLayout) findViewById(R.id.panel2);
	
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
	
			text1.setTypeface(fontBold);
			text2.setTypeface(fontBold);
	
			text1.setText(Farsi.Convert(getResources().getString(
					R.string.customer_continual)));
			text2.setText(Farsi.Convert(getResources().getString(
					R.string.customer_credit)));
	
			// A tap on a header reaches onClick, which calls hideOthers to toggle the matching
			// panel.
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
	
			TextView title = (TextView) findViewById(R.id.txt_title_main);
			title.setTypeface(this.fontBold);
			title.setText(Farsi.Convert(getResources().getString(
					R.string.mci_service)));
	
			TextView title1 = (TextView) findViewById(R.id.txt_title);
			title1.setTypeface(this.fontBold);
			title1.setText(Farsi.Convert(getResources().getString(
					R.string.payment_service)));
	
			TextView txt_end_period = (TextView) findViewById(R.id.txt_end_period);
			txt_end_period.setTypeface(this.fontBold);
			txt_end_period.setText(Farsi.Convert(getResources().getString(
					R.string.end_period_bill)));
			// The id of each row chooses, in onClick's switch, which dialog opens.
			txt_end_period.setOnClickListener(this);
	
			TextView txt_b_period = (TextView) findViewById(R.id.txt_b_period);
			txt_b_period.setTypeface(this.fontBold);
			txt_b_period.setText(Farsi.Convert(getResources().getString(
					R.string.middle_period_bill)));
			txt_b_period.setOnClickListener(this);
	
			TextView txt_transfer = (TextView) findViewById(R.id.txt_enteghale_etebar);
			txt_transfer.setTypeface(this.fontBold);
			txt_transfer.setText(Farsi.Convert(getResources().getString(
					R.string.transfer_credit)));
			txt_transfer.setOnClickListener(this);
	
			TextView txt_ig = (TextView) findViewById(R.id.txt_igone_publish);
			txt_ig.setTypeface(this.fontBold);
			txt_ig.setText(Farsi.Convert(getResources().getString(
					R.string.request_not_bill)));
			txt_ig.setOnClickListener(this);
	
			TextView txt_mojodi = (TextView) findViewById(R.id.txt_moojodi);
			txt_mojodi.setTypeface(this.fontBold);
			txt_mojodi
					.setText(Farsi.Convert(getResources().getString(R.string.get_cash)));
			txt_mojodi.setOnClickListener(this);
			
			 // The info image bypasses onClick and opens the about screen directly.
			 ImageView info=(ImageView)findViewById(R.id.image_info);
			   info.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent aboutus=new Intent(KhadamatePardakht.this,AboutUsActivity.class);
						startActivity(aboutus);
					}
				});
		} catch (Exception exception) {
			bugReporter.sendError(exception, CLASSNAME, ONCREATE);
			 exception.printStackTrace();
		}
	}

	/**
	 * Returns true so that the menu is shown; if inflation throws, the error is reported and the
	 * menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			   getMenuInflater().inflate(R.layout.menu, menu);
		   } catch (Exception exception) {
			   bugReporter.sendError(exception, CLASSNAME, onCreateOptionsMenu);
			   exception.printStackTrace();
		   }
		   return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The outer catch of Throwable also absorbs Errors that the inner Exception handler lets
		// through. The method's result comes from super even when an item was handled here.
		try {
			try {
				switch (item.getItemId()) {
				case R.id.menu_comment:
					Intent comment=new Intent(this,CommentActivity.class);
					startActivity(comment);
					break;
				case R.id.menu_aboutus:
					Intent about=new Intent(this,AboutUsActivity.class);
					startActivity(about);
					break;
				case R.id.menu_share:
					String message=getResources().getString(R.string.download_pishkhan_from_link)+"http://downloads.example";
					// Shares the download message as plain text through the system chooser.
					Intent i=new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");

					    i.putExtra(android.content.Intent.EXTRA_TEXT,message);
					    startActivity(Intent.createChooser(i,"share this app"));
					break;
				}
			} catch (Exception exception) {
				bugReporter.sendError(exception, CLASSNAME, onOptionsItemSelected);
				exception.printStackTrace();
			}
		} catch (Throwable throwable) {}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * hideOthers runs first for every click, and only the text1 and text2 ids do anything there.
	 * The switch then opens dialogs for the row ids, and ids with no case do nothing further.
	 */
	@Override
	public void onClick(View arg0) {
		try {
			hideOthers(arg0);

			switch (arg0.getId()) {
			case R.id.text5:
				Intent tashvighi = new Intent(this,Tashvighi.class);
				startActivity(tashvighi);
				break;

			case R.id.txt_end_period:
				showCustomDialog(KH_1);
				break;

			case R.id.txt_b_period:
				showCustomDialog(KH_2);
				break;

			// Unlike the other rows, the transfer row builds its code from user input instead of a
			// fixed constant.
			case R.id.txt_enteghale_etebar:
				showCustomDialogDaemi();
				break;
			case R.id.txt_igone_publish:
				showCustomDialog(KH_3);
				break;

			case R.id.txt_moojodi:
				showCustomDialog(KH_5);
				break;

			}
		} catch (Exception exception) {
			bugReporter.sendError(exception, CLASSNAME, onClick);
			exception.printStackTrace();
		}

	}

	/**
	 * Starts a 500 ms collapse on whichever panel openLayout points to. Y scales from 1 to 0, and
	 * vanishAfter makes the panel GONE at the end. The ScaleAnimToHide constructor clears
	 * openLayout, so a second call before the next show does nothing.
	 */
	private void hideThemAll() {
		try {
			if (openLayout != null) {

				if (openLayout == panel1) {
					panel1.startAnimation(new ScaleAnimToHide(1, 1f, 1, 0.0f,500,
							panel1, true));
				}

				if (openLayout == panel2) {
					panel2.startAnimation(new ScaleAnimToHide(1, 1f, 1, 0.0f,500,
							panel2, true));
				}

			}
		} catch (Exception exception) {
			bugReporter.sendError(exception, CLASSNAME, hideThemAll);
			exception.printStackTrace();
		}

	}

	/**
	 * Builds a translucent, title-less, cancelable dialog from R.layout.dialog. It shows the code,
	 * and confirming dials that code and then dismisses; back or cancel only dismiss.
	 */
	protected void showCustomDialog(final String code) {
		try {
			dialog = new Dialog(KhadamatePardakht.this,
					android.R.style.Theme_Translucent);

			// requestWindowFeature has to come before setContentView, because Android rejects
			// window features requested after the content is set.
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

			// The raw code is shown without Farsi.Convert, so the user sees exactly the string
			// that will be dialed.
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
					callUSSD(code);
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception exception) {
			// Failures here are tagged with the showCustomDialogWithParameter label, which sets
			// them apart from the no-argument overload.
			bugReporter.sendError(exception, CLASSNAME, showCustomDialogWithParameter);
			exception.printStackTrace();
		}

	}

	/**
	 * Shows a help dialog from dialog_transfer with a close image. The dialog is held in a local
	 * final variable, so the close listener always dismisses this instance.
	 */
	protected void showCustomDialog() {
		try {
			final Dialog dialog_T = new Dialog(this,
					android.R.style.Theme_Translucent);

			dialog_T.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_T.setCancelable(true);
			dialog_T.setContentView(R.layout.dialog_transfer);

			ImageView close = (ImageView) dialog_T.findViewById(R.id.close);
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog_T.dismiss();
				}
			});

			txt_dialog = (TextView) dialog_T.findViewById(R.id.txt_dialog);

			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.fill_pass_amount_number)));

			dialog_T.show();
		} catch (Exception exception) {
			bugReporter.sendError(exception, CLASSNAME, showCustomDialog);
			exception.printStackTrace();
		}

	}

	/**
	 * Builds the transfer form with password, amount and number fields and a guide view that swaps
	 * with the form. Confirming dials "*132*" followed by password, amount and number, each
	 * separated by '*', with a trailing '#'.
	 */
	protected void showCustomDialogNew() {
		try {

			dialog_new = new Dialog(KhadamatePardakht.this,
					android.R.style.Theme_Translucent);

			dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_new.setCancelable(true);
			dialog_new.setContentView(R.layout.dialog_transfer_account);

			final LinearLayout formLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main);
			final LinearLayout guideLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main2);

			btn_no_dialog = (Button) dialog_new.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.cancel)));

			btn_yes_dialog = (Button) dialog_new.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.ok)));

			btn_guide = (ImageButton) dialog_new.findViewById(R.id.btn_guide);
			btn_back = (ImageButton) dialog_new.findViewById(R.id.btn_back);

			edt_pass = (EditText) dialog_new.findViewById(R.id.edt_pass);
			edt_mablagh = (EditText) dialog_new.findViewById(R.id.edt_mablagh);
			edt_MSSIDN = (EditText) dialog_new.findViewById(R.id.edt_MSSIDN);

			txt_dialog = (TextView) dialog_new.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.transfer_pass)));

			txt_dialog1 = (TextView) dialog_new.findViewById(R.id.txt_dialog1);
			txt_dialog1.setTypeface(fontBold);
			txt_dialog1.setText(Farsi.Convert(getResources().getString(
					R.string.your_amount)));

			txt_dialog2 = (TextView) dialog_new.findViewById(R.id.txt_dialog2);
			txt_dialog2.setTypeface(fontBold);
			txt_dialog2.setText(Farsi.Convert(getResources().getString(
					R.string.your_number)));

			TextView txt_pol = (TextView) dialog_new.findViewById(R.id.Txt_pol);
			txt_pol.setTypeface(fontBold);
			txt_pol.setText(Farsi.Convert(getResources().getString(
					R.string.amount_baze)));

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

			// The notice prefix is wrapped in a font color tag that Html.fromHtml turns into a
			// colored span, followed by the guide text without color.
			final String styledText = "<font color='#d61652'>"
					+ Farsi.Convert(getResources().getString(R.string.txt_tavajoh))
					+ "</font>"
					+ Farsi.Convert(getResources().getString(R.string.txt_guide4));
			txt_guide4.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);

			btn_no_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog_new.dismiss();
				}
			});

			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				String edtpassword = edt_pass.getText().toString();
				String edtmablagh = edt_mablagh.getText().toString();
				String edttel = edt_MSSIDN.getText().toString();

				@Override
				public void onClick(View arg0) {
					// The fields are read at click time and not validated. For example, password
					// 1234, amount 5000 and number 555 give "*132*1234*5000*555#", and empty
					// fields give "*132***#".
					code_t = "*132*" + edt_pass.getText().toString()
							+ "*" + edt_mablagh.getText().toString() + "*"
							+ edt_MSSIDN.getText().toString() + "#";
					
					callUSSD(code_t);
					
					dialog_new.dismiss();
				}
			});

			// Guide and back buttons swap the form and guide views and swap their own visibility,
			// so exactly one of each pair is shown after any tap.
			btn_guide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(View.GONE);
					guideLayout.setVisibility(View.VISIBLE);
					btn_guide.setVisibility(View.GONE);
					btn_back.setVisibility(View.VISIBLE);
				}
			});

			btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(View.VISIBLE);
					guideLayout.setVisibility(View.GONE);
					btn_guide.setVisibility(View.VISIBLE);
					btn_back.setVisibility(View.GONE);
				}
			});

			dialog_new.show();
		} catch (Resources.NotFoundException exception) {
			bugReporter.sendError(exception, CLASSNAME, showCustomDialogNew);
			exception.printStackTrace();
		}

	}

	/**
	 * Same form as showCustomDialogNew but uses the dialog_transfer_account_daemi layout and its
	 * guide strings, and adds a second colored notice line. The code it dials is "*111*11*3*"
	 * followed by number, amount and password, in that order.
	 */
	protected void showCustomDialogDaemi() {
		try {

			dialog_new = new Dialog(KhadamatePardakht.this,
					android.R.style.Theme_Translucent);

			dialog_new.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_new.setCancelable(true);
			dialog_new.setContentView(R.layout.dialog_transfer_account_daemi);

			final LinearLayout formLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main);
			final LinearLayout guideLayout = (LinearLayout) dialog_new
					.findViewById(R.id.main2);

			btn_no_dialog = (Button) dialog_new.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.cancel)));

			btn_yes_dialog = (Button) dialog_new.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.ok)));

			btn_guide = (ImageButton) dialog_new.findViewById(R.id.btn_guide);
			btn_back = (ImageButton) dialog_new.findViewById(R.id.btn_back);

			edt_pass = (EditText) dialog_new.findViewById(R.id.edt_pass);
			edt_mablagh = (EditText) dialog_new.findViewById(R.id.edt_mablagh);
			edt_MSSIDN = (EditText) dialog_new.findViewById(R.id.edt_MSSIDN);

			txt_dialog = (TextView) dialog_new.findViewById(R.id.txt_dialog);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(
					R.string.transfer_pass)));

			txt_dialog1 = (TextView) dialog_new.findViewById(R.id.txt_dialog1);
			txt_dialog1.setTypeface(fontBold);
			txt_dialog1.setText(Farsi.Convert(getResources().getString(
					R.string.your_amount)));

			txt_dialog2 = (TextView) dialog_new.findViewById(R.id.txt_dialog2);
			txt_dialog2.setTypeface(fontBold);
			txt_dialog2.setText(Farsi.Convert(getResources().getString(
					R.string.your_number)));

			TextView txt_pol = (TextView) dialog_new.findViewById(R.id.Txt_pol);
			txt_pol.setTypeface(fontBold);
			txt_pol.setText(Farsi.Convert(getResources().getString(
					R.string.amount_baze)));

			txt_guide0 = (TextView) dialog_new.findViewById(R.id.txt_giud0);
			txt_guide1 = (TextView) dialog_new.findViewById(R.id.txt_giud1);
			txt_guide2 = (TextView) dialog_new.findViewById(R.id.txt_giud2);
			txt_guide3 = (TextView) dialog_new.findViewById(R.id.txt_giud3);
			txt_guide4 = (TextView) dialog_new.findViewById(R.id.txt_giud4);
			// The sixth guide line exists only in this layout, so it is kept in a local variable
			// rather than a field.
			TextView txt_guide5 = (TextView) dialog_new
					.findViewById(R.id.txt_giud5);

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

			final String styledText = "<font color='#d61652'>"
					+ Farsi.Convert(getResources().getString(R.string.txt_tavajoh))
					+ "</font>"
					+ Farsi.Convert(getResources().getString(R.string.txt_guided4));
			txt_guide4.setText(Html.fromHtml(styledText), TextView.BufferType.SPANNABLE);
			
			final String styledText2 = "<font color='#d61652'>"
					+ Farsi.Convert(getResources().getString(R.string.txt_tavajoh))
					+ "</font>"
					+ Farsi.Convert(getResources().getString(R.string.txt_guided7));
			
			txt_guide5.setText(Html.fromHtml(styledText2), TextView.BufferType.SPANNABLE);

			btn_no_dialog.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog_new.dismiss();
				}
			});

			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				String edtpassword = edt_pass.getText().toString();
				String edtmablagh = edt_mablagh.getText().toString();
				String edttel = edt_MSSIDN.getText().toString();

				@Override
				public void onClick(View arg0) {
					// Field order differs from showCustomDialogNew. For example, number 555,
					// amount 5000 and password 1234 give "*111*11*3*555*5000*1234#".
					code_t = "*111*11*3*"
							+ edt_MSSIDN.getText().toString() + "*"
							+ edt_mablagh.getText().toString() + "*"
							+ edt_pass.getText().toString() + "#";
					callUSSD(code_t);
					dialog_new.dismiss();
				}
			});

			btn_guide.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(View.GONE);
					guideLayout.setVisibility(View.VISIBLE);
					btn_guide.setVisibility(View.GONE);
					btn_back.setVisibility(View.VISIBLE);
				}
			});

			btn_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					formLayout.setVisibility(View.VISIBLE);
					guideLayout.setVisibility(View.GONE);
					btn_guide.setVisibility(View.VISIBLE);
					btn_back.setVisibility(View.GONE);
				}
			});

			dialog_new.show();
		} catch (Resources.NotFoundException exception) {
			bugReporter.sendError(exception, CLASSNAME, showCustomDialogDaemi);
			exception.printStackTrace();
		}

	}

	/**
	 * Converts a USSD string into a tel: URI and starts a direct call intent; exceptions are
	 * reported under the callUSSD label.
	 */
	protected void callUSSD(String code) {
		try {
			if (code.startsWith("*") && code.endsWith("#")) {
				
				// The trailing '#' has to be encoded for the tel: URI
				callstring = code.substring(0, code.length()-1);
				
				// Uri.encode("#") yields "%23", so "*140*11#" becomes "*140*11%23" and the URI
				// becomes "tel:*140*11%23".
				callstring += Uri.encode("#");
				
			}
			
			// ACTION_CALL dials without user confirmation and needs the CALL_PHONE permission; a
			// SecurityException lands in the catch below and is reported.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callstring));
			startActivity(i);	

		} catch (Exception exception) {
			bugReporter.sendError(exception, CLASSNAME, callUSSD);
			exception.printStackTrace();
		}

	}

	/**
	 * Toggles the panel for the tapped header. If the panel was already open, hideThemAll
	 * collapses it and nothing is shown. Otherwise any other open panel collapses and this one
	 * expands.
	 */
	private void hideOthers( View v) {
		try {
			if (v.getId() == R.id.text1) {

				// Visibility is captured before hideThemAll so that the show decision reflects the
				// state before this tap. For example, the first tap on text1 reads GONE, so panel1
				// expands; the second reads VISIBLE, so it only collapses.
				final int v1 = panel1.getVisibility();
				if (v1 != View.VISIBLE) {
					// Made visible before the height is logged and before the collapse of the
					// other panel starts.
					panel1.setVisibility(View.VISIBLE);
					Log.v("CZ", "height..." + panel1.getHeight());
				}
				hideThemAll();

				if (v1 != View.VISIBLE) {
					panel1.startAnimation(new ScaleAnimToShow(1, 1f, 1, 0.0f,
							500, panel1, true));
				}

			} else if (v.getId() == R.id.text2) {

				// No explicit setVisibility here, because the ScaleAnimToShow constructor makes
				// the target visible itself.
				final int visibilty = panel2.getVisibility();
				hideThemAll();
				if (visibilty != View.VISIBLE) {
					panel2.startAnimation(new ScaleAnimToShow(1, 1f, 1, 0.0f,
							500, panel2, true));
				}
			}
		} catch (Exception exception) {
			bugReporter.sendError(exception, CLASSNAME, hideOthers);
			exception.printStackTrace();
		}

	}

	
	/**
	 * Expands a panel by scaling it in Y while sliding its bottom margin from minus its height up
	 * to 0. Its constructor marks the target as the open panel.
	 */
	public class ScaleAnimToShow extends ScaleAnimation {
		private static final String CLASSNAME3 = "ScaleAnimToShowKhadamatehPardakht";
		private static final String ScaleAnimToShow = "ScaleAnimToShow";
		private static final String applyTransformation = "applyTransformation";
		private View mView;
		private int mMarginBottomFromY, mMarginBottomToY;
		private LinearLayout.LayoutParams mLayoutParams;
		private boolean mVanishAfter = false;

		// Arguments come in target-first order and are swapped for the super constructor
		public ScaleAnimToShow(float toX, float fromX, float toY, float fromY,
				int duration, View target, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);

			try {
			openLayout = target;

			setDuration(duration);
			mView = target;
			mVanishAfter = vanishAfter;
			// The cast requires the target to sit in a LinearLayout. Otherwise the error is
			// reported, mLayoutParams stays null, and each frame's margin update fails and is
			// reported too.
			mLayoutParams = (android.widget.LinearLayout.LayoutParams) target
					.getLayoutParams();

			mView.setVisibility(View.VISIBLE);

			// If the view has not been measured yet, h is 0 and the margin stays at 0 for the
			// whole animation, leaving only the scale.
			int h = mView.getHeight();

			mMarginBottomFromY = 0;
			mMarginBottomToY = h;

			Log.v("CZ", ".................height..." + mMarginBottomToY
					+ " , mMarginBottomFromY...." + mMarginBottomFromY
					+ " , mMarginBottomToY.." + mMarginBottomToY);

			} catch (Exception exception) {
				bugReporter.sendError(exception, CLASSNAME3, ScaleAnimToShow);
				exception.printStackTrace();
			}
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			// Includes time 1.0 so the last frame lands the margin exactly on 0. With h = 200, the
			// margin is -200 at time 0, -100 at 0.5 and 0 at 1.
			if (interpolatedTime <= 1.0f) {

				try {
				// Value between -mMarginBottomToY and mMarginBottomFromY
				int newMarginBottom = (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime)
						- mMarginBottomToY;

				// Apply new margin
				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);

				// Request layout update
				mView.getParent().requestLayout();

				} catch (Exception exception) {
					bugReporter.sendError(exception, CLASSNAME3, applyTransformation);
					exception.printStackTrace();
				}
			}
		}
	}

	/**
	 * Collapses a panel by scaling Y down while pushing its bottom margin from its current value
	 * to about minus its height plus that value, then hides it if asked.
	 */
	public class ScaleAnimToHide extends ScaleAnimation {
		private static final String CLASSNAME2 = "ScaleAnimToHideKhadamatehPardakht";
		private static final String ScaleAnimToHide = "ScaleAnimToHide";
		private static final String applyTransformation = "applyTransformation";
		private View mView;
		private int mMarginBottomFromY, mMarginBottomToY;
		private LinearLayout.LayoutParams mLayoutParams;
		private boolean mVanishAfter = false;

		public ScaleAnimToHide(float fromX, float toX, float fromY, float toY2,
				int duration, View target, boolean vanishAfter) {
			super(fromX, toX, fromY, toY2);

			try {
			setDuration(duration);
			// openLayout is cleared at construction, not when the animation finishes, so a new
			// expand can begin while this collapse is still running.
			openLayout = null;
			mView = target;
			mVanishAfter = vanishAfter;
			mLayoutParams = (android.widget.LinearLayout.LayoutParams) target
					.getLayoutParams();

			int h = mView.getHeight();

			// With fromY = 1, toY2 = 0, h = 200 and a bottom margin of 0, the start margin is 200
			// + 0 - 200 = 0 and the end margin is -(0 + 0) - 200 = -200.
			mMarginBottomFromY = (int) (h * fromY) + mLayoutParams.bottomMargin
					- h;
			mMarginBottomToY = (int) (0 - ((h * toY2) + mLayoutParams.bottomMargin))
					- h;

			Log.v("CZ", "height..." + h + " , mMarginBottomFromY...."
					+ mMarginBottomFromY + " , mMarginBottomToY.."
					+ mMarginBottomToY);

			} catch (Exception exception) {
				bugReporter.sendError(exception, CLASSNAME2, ScaleAnimToHide);
				exception.printStackTrace();
			}
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			try {
			// The strict comparison sends the final frame to the vanish branch, so the margin
			// keeps the value of the previous frame while the view becomes GONE.
			if (interpolatedTime < 1.0f) {

				// Value between mMarginBottomFromY and mMarginBottomToY
				int newMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);

				// Apply new margin
				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);

				// Request layout update
				mView.getParent().requestLayout();
			} else if (mVanishAfter) {
				// Hide view
				mView.setVisibility(View.GONE);
			}
			} catch (Exception exception) {
				bugReporter.sendError(exception, CLASSNAME2, applyTransformation);
				exception.printStackTrace();
			}
		}
	}
	
	/**
	 * Analytics start and stop are paired with the activity's visible lifetime.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	
}
