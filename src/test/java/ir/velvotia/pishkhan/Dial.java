package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import ir.velvotia.ussd.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * "dials X" of the jobs: the confirm dialog (layout dialog) shows X, and its yes button fires
 * ACTION_CALL tel:X with the last '#' encoded (a code without one as it is).
 */
public final class Dial {

	private Dial() {
	}

	/** Clicks the view, then checks the confirm dialog that it opens. */
	public static void assertDials(Activity screen, int viewId, String code) {
		screen.findViewById(viewId).performClick();
		assertConfirmDials(screen, code);
	}

	/** Checks each view and code pair, given in turn. */
	public static void assertEachDials(Activity screen, Object... viewsAndCodes) {
		// Arguments go in view-id and code pairs. An odd count throws on the missing last code.
		for (int i = 0; i < viewsAndCodes.length; i += 2) {
			assertDials(screen, (Integer) viewsAndCodes[i], (String) viewsAndCodes[i + 1]);
		}
	}

	/** Checks the latest confirm dialog: it shows the code, and yes calls it. */
	public static void assertConfirmDials(Activity screen, String code) {
		// Lets the click's queued work run, so the dialog it opens is the latest one.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(code, ((TextView) dialog.findViewById(R.id.txt_code)).getText().toString());
		dialog.findViewById(R.id.btn_yes).performClick();
		assertCalled(screen, code);
	}

	/** Checks that the screen (or the application, for a view that starts through it) called the code. */
	public static void assertCalled(Activity screen, String code) {
		Intent call = shadowOf(screen).getNextStartedActivity();
		if (call == null) {
			// Some views start the call through the application rather than the screen.
			call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Only the last '#' is encoded. For example, "*111*251*1#" gives "tel:*111*251*1%23", and
		// a code without one stays as it is.
		int hash = code.lastIndexOf('#');
		assertEquals("tel:" + (hash < 0 ? code : code.substring(0, hash) + "%23" + code.substring(hash + 1)),
				call.getDataString());
	}
}
