/*
 * Checks the song list and a category's service list on data available without network. clickRow
 * idles the main looper, checks the adapter's row count, clicks the first row and returns the
 * dialog that click showed. The test then presses dialog buttons, and Sms.assertSent checks the
 * number and body of each SMS sent.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.pishkhan.mainservice.list.CustomizedListView;
import ir.velvotia.pishkhan.suggested.list.CustomizedListViewMainService;
import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainServiceListTest {

	private static Dialog clickRow(Activity screen, int rows) {
		// The first idle runs work posted during setup, so the list has its adapter and laid-out
		// children. The second idle lets the dialog posted by the click appear.
		ShadowLooper.idleMainLooper();
		ListView list = screen.findViewById(R.id.list);
		assertEquals(rows, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void songListShowsItsSongsAndSmsesASongCodeAndRbt() {
		Activity screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		clickRow(screen, 6).findViewById(R.id.btn_yes).performClick();
		Sms.assertSent("8989", "4101");
		// The screen's sms_service button shows its own confirmation. Pressing yes there sends
		// "rbt" to 7020.
		screen.findViewById(R.id.sms_service).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Sms.assertSent("7020", "rbt");
	}

	@Test
	public void serviceListShowsItsCategoryAndItsButtonsActivateAndDeactivate() {
		// The catName extra selects the category, and "call" gives three rows.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomizedListViewMainService.class)
				.putExtra("catName", "call");
		Activity screen = Robolectric.buildActivity(CustomizedListViewMainService.class, start).setup().get();
		Dialog dialog = clickRow(screen, 3);
		Button yes = dialog.findViewById(R.id.btn_yes);
		Button no = dialog.findViewById(R.id.btn_no);
		assertEquals(Farsi.Convert(screen.getString(R.string.active_verb)), yes.getText().toString());
		assertEquals(Farsi.Convert(screen.getString(R.string.deactive_verb)), no.getText().toString());
		// Yes and no in the same dialog send the activate and deactivate bodies to the same
		// number.
		yes.performClick();
		Sms.assertSent("9990", "vm");
		no.performClick();
		Sms.assertSent("9990", "offvm");
	}
}
