package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import org.robolectric.shadows.ShadowSmsManager;

/** "SMS a to b" of the jobs: SmsManager.sendTextMessage(b, null, a, ...). */
public final class Sms {

	private Sms() {
	}

	/**
	 * Checks the last text sent and clears it: the default SmsManager outlives a test, so a later
	 * check (here or in another test) sees only what was sent after this one.
	 */
	public static void assertSent(String to, String text) {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		ShadowSmsManager.TextSmsParams last = sms.getLastSentTextMessageParams();
		sms.clearLastSentTextMessageParams();
		assertNotNull("no SMS sent", last);
		assertEquals(to, last.getDestinationAddress());
		assertEquals(text, last.getText());
	}
}
