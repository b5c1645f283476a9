/*
 * A dialog fragment that collects an 11-character phone number and a spinner amount, then dials a
 * charge USSD string built from them. onCreateView inflates the form, and initForm wires the views
 * and fonts. The button's click runs checkFillData and, only if it passes, sendUSSD dials and
 * dismisses the dialog.
 */
package ir.velvotia.pishkhan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.ussd.R;

public class ChargeUSSDFragment extends DialogFragment implements
		View.OnClickListener{
	
	Spinner spAmount;
	ArrayAdapter<CharSequence> adapter;
	EditText etNumber;
	Button btCharge;
	TextView tv;
	Context context;
	
	/**
	 * Prefix of the dialed string. sendUSSD appends the number, a star, the amount and the encoded
	 * hash to it.
	 */
	private String ussdCode = "\u200e*724*10223578*";
	/**
	 * The hash is sent encoded as %23 because a bare hash would start a URI fragment and be cut
	 * off.
	 */
	private String encodedHash = android.net.Uri.encode("#");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored for the typeface lookups in initForm, which runs after this assignment.
		context = getActivity();
		getDialog().getWindow().setTitle(getResources().getString(R.string.charge));
		View v = inflater.inflate(R.layout.ussd_charge_fragment, null);
		initForm(v);
		return v;
	}
	
	 @Override
	    public void onResume() {
	    	super.onResume();
	    	
	    	// stretch the dialog to the full screen width
	    	getDialog().getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    }
	
	private void initForm(View v) {
		spAmount = (Spinner) v.findViewById(R.id.spAmount);
		// Spinner entries come from the amounts array resource, and the selected entry's text is
		// dialed exactly as it appears.
		adapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.amounts, android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAmount.setAdapter(adapter);
		
		etNumber = (EditText) v.findViewById(R.id.etNumber);
		
		btCharge = (Button) v.findViewById(R.id.btCharge);
		btCharge.setOnClickListener(this);
		
		tv = (TextView) v.findViewById(R.id.tv);
		
		etNumber.setTypeface(FontFace.getInstance(context).getYEKAN());
		btCharge.setTypeface(FontFace.getInstance(context).getYEKAN());
		tv.setTypeface(FontFace.getInstance(context).getYEKAN());
	}

	@Override
	public void onClick(View arg0) {
		if(checkFillData()){
			sendUSSD();
		}
	}
	
	private void sendUSSD(){
		String number = etNumber.getText().toString().trim();
		String mount =  spAmount.getSelectedItem().toString();
		// Example: number 09121234567 with amount 2000 gives tel: followed by the prefix, then
		// 09121234567*2000%23.
		Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussdCode + number + "*" + mount + encodedHash));
		startActivity(i);
		
		dismiss();
	}
	
	/**
	 * A number is accepted only if its trimmed length is exactly 11 characters. Any characters
	 * count, with no digit check. sendUSSD dials the number trimmed the same way.
	 */
	private boolean checkFillData() {
		boolean isFill = true;
		
		// Clears any earlier error so that an entry that is now valid shows no error.
		etNumber.setError(null);
		
		// The empty check runs before the length check, so an empty field gets the fill-all
		// message rather than the wrong-number message.
		if(etNumber.getText().toString().trim() == "" || etNumber.getText().toString().trim().length() == 0){
			etNumber.setError( getResources().getString(R.string.fill_all_field) );
			etNumber.setFocusable(true);
			isFill = false;
		}else{
			if( etNumber.getText().toString().trim().length() != 11){
				etNumber.setError(getResources().getString(R.string.correct_number));
				etNumber.setFocusable(true);
				isFill = false;
			}
		}
		
		return isFill;
	}
	
}
