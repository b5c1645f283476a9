/*
 * Checks the main-services screen. Six headers each open and close their panel, and every entry
 * dials its own code.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KhadamateAsliTest {

	private final Activity screen = Robolectric.buildActivity(KhadamateAsli.class).setup().get();

	@Test
	public void headersOpenAndCloseTheirPanelsAndText2OpensAvayehEntezar() {
		Panels.assertEachOpensAndCloses(screen, R.id.text1, R.id.panel1, R.id.text2, R.id.panel2, R.id.text3, R.id.panel3,
				R.id.text4, R.id.panel4, R.id.text5, R.id.panel5, R.id.text6, R.id.panel6);
		// Of the header clicks above, the first screen started must be AvayehEntezar.
		assertEquals(AvayehEntezar.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void itsEntriesDialTheirCodes() {
		// Pairs of view id and code. The football entries add a fourth level under *111*251, which
		// itself dials *111*251#.
		Dial.assertEachDials(screen,
				R.id.txt_gh_pass, "*111*211#", R.id.txt_gh_pass_2, "*111*212#",
				R.id.txt_gh_register, "*111*213#", R.id.txt_radyabi, "*111*214#",
				R.id.txt_active_internet, "*111*231#", R.id.txt_deactive_internet, "*111*232#",
				R.id.txt_buy_internet, "*111*233#", R.id.txt_net_guid, "*111*239#",
				R.id.txt_payamgir, "*111*241#", R.id.txt_wait, "*111*242#",
				R.id.txt_transfer, "*111*243#", R.id.txt_limit, "*111*244#",
				R.id.txt_fan_football, "*111*251*1#", R.id.txt_fan_football_teraktor, "*111*251*2#",
				R.id.txt_fan_football_esteghlal, "*111*251*3#", R.id.txt_arzesh, "*111*251#",
				R.id.txt_chatr_1, "*111*261#", R.id.txt_chatr_2, "*111*262#",
				R.id.txt_chatr_3, "*111*263#");
	}
}
