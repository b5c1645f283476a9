/*
 * Checks that each bank button dials its bank's short code.
 */
package ir.velvotia.pishkhan;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HambankTest {

	@Test
	public void itsButtonsDialTheBanksCodes() {
		Hambank screen = Robolectric.buildActivity(Hambank.class).setup().get();
		// Each of these is a single-level code, ending in '#'.
		Dial.assertDials(screen, R.id.btn_saman, "*724#");
		Dial.assertDials(screen, R.id.btn_meli, "*717#");
		Dial.assertDials(screen, R.id.btn_ansar, "*763#");
		Dial.assertDials(screen, R.id.btn_sina, "*727#");
	}
}
