/*
 * Shows an Android screen listing SMS services, with details from the launching intent's
 * "customfield" JSON extra and the category from its "title" extra. onCreate parses four parallel
 * JSON arrays into rows of name, fee, number and keyword. It hands those rows to
 * LazyAdapterDetailService under a header view, then sets the title texts in a bold font. Any
 * setup failure goes to BugReporter.
 */
package ir.velvotia.pishkhan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ir.velvotia.karinautils.font.FontFace;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.suggested.list.LazyAdapterDetailService;
import ir.velvotia.ussd.R;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSServices extends Activity {
	LazyAdapterDetailService adapter;
	ListView list;
	String[] newsTitleList;
	Typeface fontBold;
	JSONArray smskeyword;
	JSONArray smsNos;
	JSONArray smsFees;
	JSONArray smsname;
	JSONObject mainJson;
	private BugReporter bugReporter;
	/**
	 * Class and method labels passed to BugReporter.sendError to mark where a report came from.
	 */
	private static String CLASSNAME="SMSServices";
	private static String ONCREATE="oncreate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smssrevise_list);
		// Created before the try block so the catch below can report any setup failure.
		bugReporter = new BugReporter(getApplicationContext(), Verification.APPNAME);
		try{
			
			fontBold = FontFace.getInstance(this).getYEKAN();
			
			Intent customFieldDetail = getIntent();
			String json = customFieldDetail.getStringExtra("customfield");
			String catContent=customFieldDetail.getStringExtra("title");
														
			list = (ListView) findViewById(R.id.list);
			List<String[]> rows=new LinkedList<String[]>();
			// Each row: name, fee, number and keyword taken from the parallel arrays
			for (int i = 0; i < json.length(); i++) {
				// A JSONException on one pass, such as an index past an array's end, is caught
				// here, so that index adds no row and the loop continues.
				try {
					mainJson = new JSONObject(json);
					smsNos=mainJson.getJSONArray("wpcf-smsno");
					smsFees=mainJson.getJSONArray("wpcf-smsfees");
					smsname=mainJson.getJSONArray("wpcf-smsname");
					smskeyword=mainJson.getJSONArray("wpcf-smskeyword");
					// One index reads across all four arrays, so i = 2 pairs the third name with
					// the third fee, number and keyword.
					rows.add(new String[]{smsname.get(i).toString(),smsFees.get(i).toString(),smsNos.get(i).toString(),smskeyword.get(i).toString()});
				} catch (JSONException e) {				
					e.printStackTrace();
				}
			} 
			adapter = new LazyAdapterDetailService(this, rows);
			View mTop = LayoutInflater.from(this).inflate(R.layout.smsservicetop, null);
			// The header is added before setAdapter because older Android versions reject
			// addHeaderView once an adapter is set. It takes list position 0, so row i of rows
			// shows at position i+1.
			list.addHeaderView(mTop);
			list.setAdapter(adapter);
			
			TextView title = (TextView)findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert(getResources().getString(R.string.sms_services)));
			
			TextView title1 = (TextView)findViewById(R.id.txt_cat);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(catContent));
			
			Button btnUpdate=(Button) findViewById(R.id.btn_update);
			// INVISIBLE hides the update button but keeps its space in the layout, unlike GONE.
			btnUpdate.setVisibility(View.INVISIBLE);
		}catch(Exception e){
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}
	}
}
