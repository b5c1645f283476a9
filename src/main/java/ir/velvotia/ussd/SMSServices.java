/*
 * Builds a list screen of SMS services from a JSON string passed in the launching intent under
 * "customfield", with the category name under "title". onCreate parses four parallel JSON arrays
 * and joins entry i of each into a four-string row. It hands those rows to
 * LazyAdapterDetailService, shown below an inflated header view. Any exception outside the per-row
 * parsing is sent through BugReporter, and the screen stays as far as setup got.
 */
package ir.velvotia.ussd;

import ir.velvotia.pishkhan.Verification;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ir.velvotia.pishkhan.bug.BugReporter;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import com.lordato.list.LazyAdapterDetailService;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSServices extends Activity {

	String[] newsTitleList;
	Typeface fontBold;
	LazyAdapterDetailService adapter;
	ListView list;
	JSONObject mainJson;
	JSONArray smsNos;
	JSONArray smsFees;
	JSONArray smsname;
	JSONArray smskeyword;

	private BugReporter bugReporter;
	private static String CLASSNAME = "SMSServices";
	private static String ONCREATE = "oncreate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smssrevise_list);
		bugReporter = new BugReporter(getApplicationContext(),
				Verification.APPNAME);
		try {
			fontBold = Farsi.GetFarsiFontBold(this);
			Intent customFieldDetail = getIntent();
			// موقع دریافت json
			final String json = customFieldDetail
					.getStringExtra("customfield");
			// title
			String catContent = customFieldDetail.getStringExtra("title");
			list = (ListView) findViewById(R.id.list);
			List<String[]> rows = new LinkedList<String[]>();
			// The loop bound is the character count of the raw JSON text, not an array length. Any
			// index past an array's end makes get throw JSONException, which is caught below, so
			// that pass adds no row.
			for (int i = 0; i < json.length(); i++) {
				try {
					// The whole object is re-parsed on every pass, so each iteration reads the
					// same four arrays.
					mainJson = new JSONObject(json);

					smsNos = mainJson.getJSONArray("wpcf-smsno");

					smsFees = mainJson.getJSONArray("wpcf-smsfees");

					smsname = mainJson.getJSONArray("wpcf-smsname");

					smskeyword = mainJson.getJSONArray("wpcf-smskeyword");

					// Each row holds name, fee, number and keyword in that order, all taken from
					// the same index i, so the four arrays are read as parallel lists.
					rows.add(new String[] { smsname.get(i).toString(),
							smsFees.get(i).toString(),
							smsNos.get(i).toString(),
							smskeyword.get(i).toString() });

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			adapter = new LazyAdapterDetailService(this, rows);
			View mTop = LayoutInflater.from(this).inflate(
					R.layout.smsservicetop, null);
			// The header is added before setAdapter because older ListView versions reject
			// addHeaderView once an adapter is set.
			list.addHeaderView(mTop);
			list.setAdapter(adapter);
			TextView title = (TextView) findViewById(R.id.txt_title);
			title.setTypeface(fontBold);
			title.setText(Farsi.Convert("سرویس های پیامکی"));
			TextView title1 = (TextView) findViewById(R.id.txt_cat);
			title1.setTypeface(fontBold);
			title1.setText(Farsi.Convert(catContent));
			Button btnUpdate = (Button) findViewById(R.id.btn_update);
			// This screen has no update action, so the shared layout's update button is hidden but
			// still takes up its space.
			btnUpdate.setVisibility(View.INVISIBLE);

		} catch (Exception e) {
			bugReporter.sendError(e, CLASSNAME, ONCREATE);
			e.printStackTrace();
		}

	}
}
