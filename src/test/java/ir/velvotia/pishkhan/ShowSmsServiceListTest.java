package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShowSmsServiceListTest {

	private static final String[] SLUGS = { "art-culture", "news", "sargarmi", "health", "religion", "game",
			"event", "sport" };

	private static ShowSmsServiceList open(String slug) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowSmsServiceList.class)
				.putExtra("title", "t").putExtra("urlCAt", slug);
		return Robolectric.buildActivity(ShowSmsServiceList.class, intent).setup().get();
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void eachCategoryListsItsAssetOnFirstRun() throws Exception {
		for (String slug : SLUGS) {
			InputStream in = RuntimeEnvironment.getApplication().getAssets().open(slug + ".json");
			JSONArray posts = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
					.getJSONArray("posts");
			ListView list = (ListView) open(slug).findViewById(R.id.list);
			ListAdapter rows = list.getAdapter();
			assertEquals(slug, 1 + posts.length(), rows.getCount());
			for (int i = 0; i < posts.length(); i++) {
				TextView title = (TextView) rows.getView(i + 1, null, list).findViewById(R.id.title);
				assertEquals(Farsi.Convert(posts.getJSONObject(i).getString("title")), title.getText().toString());
			}
		}
	}

	@Test
	public void aOneNumberServiceSmsesItsKeywordOrOffAndASeveralNumberOneOpensItsNumbers() throws Exception {
		ShowSmsServiceList screen = open("news");
		ListView list = (ListView) screen.findViewById(R.id.list);
		// news.json: row 1 is one number (30002201, "news"), row 2 several numbers
		clickRow(list, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Sms.assertSent("30002201", "news");
		clickRow(list, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		Sms.assertSent("30002201", "offnews");

		clickRow(list, 2);
		Intent numbers = shadowOf(screen).getNextStartedActivity();
		assertEquals(SMSServices.class.getName(), numbers.getComponent().getClassName());
		assertEquals(3, new JSONObject(numbers.getStringExtra("customfield")).getJSONArray("wpcf-smsno").length());
	}
}
