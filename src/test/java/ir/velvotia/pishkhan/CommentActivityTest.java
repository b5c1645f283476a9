/*
 * Checks that the comment screen opens the app's market page and then closes.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	@Test
	public void itOpensTheAppsMarketPageAndCloses() {
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class).setup().get();
		// The market intent is started in onCreate, before finish.
		Intent market = shadowOf(comment).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + comment.getPackageName(), market.getDataString());
		assertTrue(comment.isFinishing());
	}
}
