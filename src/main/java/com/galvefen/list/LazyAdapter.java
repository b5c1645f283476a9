/*
 * Renders each song map as a list_row showing title and artist in the bold Farsi font, and makes
 * the row image open a confirmation dialog for that song. Confirming sends the song code by SMS to
 * a fixed number, the same flow CustomizedListView offers on item click. The list passed in is
 * stored by reference, so rows show whatever that list holds; CustomizedListView swaps in a new
 * adapter when it reloads.
 */
package com.galvefen.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;

import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter
{
	Typeface fontBold;

	private Activity activity;
	
	private String callstring;
	/**
	 * Each map must have "title", "artist", "songcode" and "price" entries, as filled by
	 * CustomizedListView's parse loops.
	 */
	private ArrayList<HashMap<String, String>> data;
	
	/**
	 * Static, so every instance shares it and each constructor call replaces it with the inflater
	 * of the newest activity.
	 */
	private static LayoutInflater inflater = null;
	String[] code;
	ImageView confirm;
	Dialog dialog;
	HashMap<String, String> song;
	
	private TextView txt_extra;
	private TextView txt_code;
	private TextView txt_dialog;

	private Button btn_no_dialog;
	private Button btn_yes_dialog;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d)
	{

		/*****************************************************************
		 ************************ LOAD FONT ******************************
		 *****************************************************************/
		fontBold = Farsi.GetFarsiFontBold(a);
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the song map; callers wanting the song must index data.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;
		// A recycled row is reused as is; list_row is inflated only when convertView is null, and
		// the child views are looked up again on every call.
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row, null);

		
		TextView title = (TextView) vi.findViewById(R.id.title); 
		TextView artist = (TextView) vi.findViewById(R.id.artist);
		confirm = (ImageView) vi.findViewById(R.id.list_image); 

		HashMap<String, String> song = new HashMap<String, String>();
		song = data.get(position);

		// Setting all values in listview
		title.setTypeface(fontBold);
		title.setText(Farsi.Convert(song.get("title")));
		
		artist.setTypeface(fontBold);
		artist.setText(Farsi.Convert(song.get("artist")));
		
		// The listener captures this call's position, so a recycled row gets a fresh listener on
		// each bind and opens the dialog for the song it now shows.
		confirm.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v){
				showCustomDialog(data.get(position).get("songcode"),
						data.get(position).get("title"),
						data.get(position).get("price"));
			}
		});
		
		return vi;
	}
	
	/**
	 * Same confirmation dialog as CustomizedListView's three-argument showCustomDialogF, built on
	 * the stored activity: shows title, code and monthly price; yes sends the code to the fixed
	 * number and dismisses.
	 */
	protected void showCustomDialog(String code, String ava,String price )
	{

		dialog = new Dialog(activity, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_list);

		btn_no_dialog = (Button) dialog.findViewById(R.id.btn_no);
		btn_yes_dialog = (Button) dialog.findViewById(R.id.btn_yes);
		
		btn_no_dialog.setTypeface(fontBold);
		btn_no_dialog.setText(Farsi.Convert("انصراف"));
		
		btn_yes_dialog.setTypeface(fontBold);
		btn_yes_dialog.setText(Farsi.Convert("تایید"));
		
		txt_dialog = (TextView )dialog.findViewById(R.id.txt_dialog);
		txt_code = (TextView )dialog.findViewById(R.id.txt_code);

		txt_extra = (TextView )dialog.findViewById(R.id.txt_extra);
		
		txt_dialog.setTypeface(fontBold);
		txt_dialog.setText(Farsi.Convert("شما در حال فعال سازی آوای انتظار"));
		
		txt_code.setTypeface(fontBold);
		txt_code.setText(Farsi.Convert(ava+" با کد "+code));
				
		txt_extra.setTypeface(fontBold);
		txt_extra.setText(Farsi.Convert("و با هزینه ماهیانه" +price + "تومان هستید"));
		
		btn_yes_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendSMS(code, "8989");
				dialog.dismiss();
			}
		});

		btn_no_dialog.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});


		dialog.show();
	}
	
	/**
	 * One SMS with code as its text to phoneNumber, with no sent or delivery callbacks.
	 */
	protected void sendSMS( String code, String phoneNumber)
	{
			SmsManager smsManager = SmsManager.getDefault();
			
			smsManager.sendTextMessage(phoneNumber, null, code, null, null);
		
	}

}
