package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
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
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class MainServiceListTest {

	private static Dialog clickRow(Activity screen, int rows) {
		ShadowLooper.idleMainLooper();
		ListView list = screen.findViewById(R.id.list);
		assertEquals(rows, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static void assertSms(String body, String to) {
		ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams sms = manager.getLastSentTextMessageParams();
		manager.clearLastSentTextMessageParams(); // the default SmsManager outlives the test
		assertEquals(to, sms.getDestinationAddress());
		assertEquals(body, sms.getText());
	}

	@Test
	public void songListShowsItsSongsAndSmsesASongCodeAndRbt() {
		Activity screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		clickRow(screen, 6).findViewById(R.id.btn_yes).performClick();
		assertSms("4101", "8989");
		screen.findViewById(R.id.sms_service).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertSms("rbt", "7020");
	}

	@Test
	public void serviceListShowsItsCategoryAndItsButtonsActivateAndDeactivate() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), CustomizedListViewMainService.class)
				.putExtra("catName", "call");
		Activity screen = Robolectric.buildActivity(CustomizedListViewMainService.class, start).setup().get();
		Dialog dialog = clickRow(screen, 3);
		Button yes = dialog.findViewById(R.id.btn_yes);
		Button no = dialog.findViewById(R.id.btn_no);
		assertEquals(Farsi.Convert(screen.getString(R.string.active_verb)), yes.getText().toString());
		assertEquals(Farsi.Convert(screen.getString(R.string.deactive_verb)), no.getText().toString());
		yes.performClick();
		assertSms("vm", "9990");
		no.performClick();
		assertSms("offvm", "9990");
	}
}
