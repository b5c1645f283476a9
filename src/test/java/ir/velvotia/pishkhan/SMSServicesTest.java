/*
 * Checks SMSServices built from a customfield JSON of parallel arrays. Index i of wpcf-smsno and
 * wpcf-smskeyword gives row i's number and keyword. For each row, active sends the keyword, and
 * deactive sends "off" plus the keyword, to that row's number.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSServicesTest {

	@Test
	public void eachRowActivatesAndDeactivatesItsOwnNumber() {
		String fields = "{\"wpcf-smsno\":[\"3001\",\"3002\"],\"wpcf-smsfees\":[\"300\",\"500\"],"
				+ "\"wpcf-smsname\":[\"a\",\"b\"],\"wpcf-smskeyword\":[\"fal\",\"falw\"]}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMSServices.class)
				.putExtra("customfield", fields).putExtra("title", "t");
		SMSServices screen = Robolectric.buildActivity(SMSServices.class, intent).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The adapter holds one item beyond the two services, so service i is read at position i +
		// 1.
		assertEquals(1 + 2, list.getAdapter().getCount());

		String[][] rows = { { "3001", "fal" }, { "3002", "falw" } };
		for (int i = 0; i < rows.length; i++) {
			// getView builds the row directly from the adapter, so the list need not be laid out
			// for the row's buttons to be clicked.
			View row = list.getAdapter().getView(i + 1, null, list);
			row.findViewById(R.id.active).performClick();
			Sms.assertSent(rows[i][0], rows[i][1]);
			row.findViewById(R.id.deactive).performClick();
			Sms.assertSent(rows[i][0], "off" + rows[i][1]);
		}
	}
}
