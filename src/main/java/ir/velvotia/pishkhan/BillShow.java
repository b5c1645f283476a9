/*
 * Shows a bill menu whose three buttons each carry a fixed USSD code. A tap opens a confirm dialog
 * that shows the code, and confirming dials it with ACTION_CALL. showCustomDialog builds the
 * dialog and hands the code to callUSSD from its yes listener. callUSSD rewrites the trailing hash
 * into URI-encoded form before building the tel: URI. Errors in setup, dialog building and dialing
 * are sent to the BugReporter with the class name and a method tag, and onStart/onStop report the
 * screen to EasyTracker.
 */
package ir.velvotia.pishkhan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

public class BillShow extends Activity  {
	private BugReporter bugReporter;
	private  static String CLASSNAME="BillShow";
	private static String ONCREATE="oncreate";
	private static String showCustomDialog="showCustomDialog";
	private static String callUSSD="callUSSD";
	Typeface fontBold;
	/**
	 * Holds the most recently built dialog. The listeners use their own final copy rather than
	 * reading this field.
	 */
	Dialog dialog;
	/**
	 * Set by callUSSD only when the code starts with a star and ends with a hash, and it keeps its
	 * last value between calls.
	 */
	private String callstring;
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_layout);
		bugReporter=new BugReporter(getApplicationContext(), Verification.APPNAME);
		try{
			fontBold=FontFace.getInstance(this).getYEKAN();
			TextView title = (TextView) this.findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(getResources().getString(R.string.bill)));
			TextView title1 = (TextView) this.findViewById(R.id.txt_t1);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(getResources().getString(R.string.customer_continual_mci)));
			TextView title5 = (TextView) this.findViewById(R.id.txt_t5);
			title5.setTypeface(fontBold);
			title5.setText(Farsi.Convert(getResources().getString(R.string.customer_credit_mci)));
			
			Button t5= (Button) this.findViewById(R.id.btn_t5);
			t5.setTypeface(fontBold);
			t5.setText(Farsi.Convert(getResources().getString(R.string.get_cash)));
			
			
			Button btn2= (Button) this.findViewById(R.id.txt_t2);
			btn2.setTypeface(fontBold);
			btn2.setText(Farsi.Convert(getResources().getString(R.string.end_period_bill)));
			Button btn3= (Button) this.findViewById(R.id.txt_t3);
			btn3.setTypeface(fontBold);
			btn3.setText(Farsi.Convert(getResources().getString(R.string.middle_period_bill)));
			
			// Each button passes its own fixed code to the same confirm dialog, so all three share
			// one confirm-and-dial path.
			btn2.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCustomDialog("*111*111#");
				}
			});
			btn3.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCustomDialog("*111*112#");
				}
			});
			t5.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCustomDialog("*140*11#");
				}
			});
		}catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A new dialog is built on every call and stored in the field. The yes and no listeners
	 * dismiss the dialog they belong to.
	 */
	protected void showCustomDialog(final String code) {
		try{
			dialog = new Dialog(this,android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog);
			// The listeners capture this final local because the field may be replaced if the
			// dialog is built again.
			final Dialog shown = dialog;
			
			Button btn_no_dialog=(Button) dialog.findViewById(R.id.btn_no);
			btn_no_dialog.setTypeface(fontBold);
			btn_no_dialog.setText(Farsi.Convert(getResources().getString(R.string.cancel)));
			Button btn_yes_dialog=(Button) dialog.findViewById(R.id.btn_yes);
			btn_yes_dialog.setTypeface(fontBold);
			btn_yes_dialog.setText(Farsi.Convert(getResources().getString(R.string.ok)));
			TextView txt_dialog=(TextView) dialog.findViewById(R.id.txt_dialog);
			TextView txt_code=(TextView) dialog.findViewById(R.id.txt_code);
			txt_dialog.setTypeface(fontBold);
			txt_dialog.setText(Farsi.Convert(getResources().getString(R.string.title_dialog)));
			
			// The code is shown without Farsi.Convert or the bold font, so it appears in the exact
			// form that will be dialed.
			txt_code.setText(code);
			btn_no_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					shown.dismiss();
				}
			});
			btn_yes_dialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					callUSSD(code);
					shown.dismiss();
					
				}
			});
			dialog.show();
		} catch (Resources.NotFoundException e) {
			bugReporter.sendError(e, CLASSNAME, showCustomDialog);
			e.printStackTrace();
		} 
	}
	protected void callUSSD(String code) {
		try{
			// Example: "*111*111#" becomes "*111*111" followed by Uri.encode("#"), which is "%23",
			// giving tel:*111*111%23. A bare hash in a tel URI would start a fragment and be
			// dropped from the dialed number.
			if(code.startsWith("*") && code.endsWith("#")){
				callstring=code.substring(0,code.length()-1);
				callstring+=Uri.encode("#");
			}
			// ACTION_CALL dials at once without the dialer asking the user, and needs the call
			// permission. A refusal or a missing handler is caught and reported below.
			Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+callstring));
			startActivity(i);
		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, callUSSD);
			e.printStackTrace();
		}
	}

	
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
