package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/** The accordion screens: a header's click opens its panel, a second click closes it. */
public final class Panels {

	private Panels() {
	}

	/** Checks each header and panel pair, given in turn. */
	public static void assertEachOpensAndCloses(Activity screen, int... headersAndPanels) {
		// Ids come in pairs, header then panel, so the step is 2.
		for (int i = 0; i < headersAndPanels.length; i += 2) {
			View panel = screen.findViewById(headersAndPanels[i + 1]);
			screen.findViewById(headersAndPanels[i]).performClick();
			// Opening is checked at once. Closing is only checked after a second of looper time,
			// since the panel goes GONE after a delay.
			assertEquals(View.VISIBLE, panel.getVisibility());
			screen.findViewById(headersAndPanels[i]).performClick();
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertEquals(View.GONE, panel.getVisibility());
		}
	}
}
