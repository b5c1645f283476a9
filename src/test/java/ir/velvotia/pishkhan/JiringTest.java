/*
 * Checks both answers of the Jiring dialog: yes dials *123# and closes, and no closes without a
 * call.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JiringTest {

	@Test
	public void itDialsTheJiringCodeAndNoCloses() {
		Jiring jiring = Robolectric.buildActivity(Jiring.class).setup().get();
		// The dialog opens on creation, so no click is needed before checking it.
		Dial.assertConfirmDials(jiring, "*123#");
		assertTrue(jiring.isFinishing());

		// A second activity is built, because the first one is already finishing.
		jiring = Robolectric.buildActivity(Jiring.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		// No pressed, so no intent was started.
		assertNull(shadowOf(jiring).getNextStartedActivity());
		assertTrue(jiring.isFinishing());
	}
}
