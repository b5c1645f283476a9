/*
 * Checks that the three entries open the payment, main-service and promotion screens.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KhadamateHamrahAvalTest {

	@Test
	public void itsEntriesOpenTheServiceScreens() {
		KhadamateHamrahAval screen = Robolectric.buildActivity(KhadamateHamrahAval.class).setup().get();
		int[] entries = { R.id.text1, R.id.text2, R.id.text3 };
		// Matched by index with entries, so both arrays must stay in the same order.
		Class<?>[] opened = { KhadamatePardakht.class, KhadamateAsli.class, Tashvighi.class };
		for (int i = 0; i < entries.length; i++) {
			screen.findViewById(entries[i]).performClick();
			assertEquals(opened[i].getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
