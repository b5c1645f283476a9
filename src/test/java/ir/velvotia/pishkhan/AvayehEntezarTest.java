/*
 * Checks the ringback screen. The list shows the songs after a header, confirming a row sends its
 * code by SMS to 8989 and logs the song, and the buttons dial their codes or send "rbt" to 7020.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AvayehEntezarTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** Clicks the row at the list position and the yes button of the dialog that it opens. */
	private static void clickRowAndYes(ListView list, int position) {
		// The view comes from the adapter at the same position, and the position also serves as
		// the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The confirm dialog appears only after the main looper runs.
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
	}

	@Test
	public void firstRunListsTheSongsAndARowSmsesItsCodeTo8989AndLogsIt() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Fixes the device id so that it appears as the uuid in the logged JSON.
		shadowOf(telephony).setDeviceId("356938035643809");
		AvayehEntezar screen = Robolectric.buildActivity(AvayehEntezar.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);

		// songs.xml holds 6 songs, the first 4101, the second 4102; position 0 is the header
		assertEquals(1 + 6, list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title);
		assertEquals(Farsi.Convert("امیر بی گزند"), title.getText().toString());

		clickRowAndYes(list, 1);
		Sms.assertSent("8989", "4101");
		clickRowAndYes(list, 2);
		Sms.assertSent("8989", "4102");
		// Under "LogPref" in "MyPref1" the log holds the uuid and the titles of both tapped songs,
		// in click order.
		assertEquals("{\"uuid\":\"356938035643809\",\"ava\":[\"امیر بی گزند\",\"بهت قول میدم\"]}",
				app.getSharedPreferences("MyPref1", 0).getString("LogPref", ""));
	}

	@Test
	public void itsButtonsDialTheRingbackCodesAndRegisterByRbtTo7020() {
		AvayehEntezar screen = Robolectric.buildActivity(AvayehEntezar.class).setup().get();
		// Each call clicks the view, checks the code shown in the confirm dialog, presses yes and
		// checks the dialed code.
		Dial.assertDials(screen, R.id.txt_t2, "*111*221#");
		Dial.assertDials(screen, R.id.txt_t3, "*111*222#");
		Dial.assertDials(screen, R.id.btn_t5, "*111*223#");

		screen.findViewById(R.id.sms_service).performClick();
		ShadowLooper.idleMainLooper();
		// The SMS service asks for confirmation too; yes sends "rbt".
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		Sms.assertSent("7020", "rbt");
	}
}
