/*
 * Checks that the bill screen's three entries dial the bill and credit codes.
 */
package ir.velvotia.pishkhan;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillShowTest {

	@Test
	public void itsButtonsDialTheBillAndCreditCodes() {
		BillShow screen = Robolectric.buildActivity(BillShow.class).setup().get();
		Dial.assertDials(screen, R.id.txt_t2, "*111*111#");
		Dial.assertDials(screen, R.id.txt_t3, "*111*112#");
		// The credit entry uses *140*11#, not the *111* family of the other two.
		Dial.assertDials(screen, R.id.btn_t5, "*140*11#");
	}
}
