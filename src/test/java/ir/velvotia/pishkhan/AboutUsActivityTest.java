/*
 * Checks the about screen: each of three images opens its site in a browser, four texts show their
 * strings, and back closes it.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	/**
	 * JUnit builds a new test instance for each test, so each one gets a freshly set up activity.
	 */
	private AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

	/**
	 * Clicks the image and returns the URL of the ACTION_VIEW intent it started. It fails if that
	 * intent is not a view.
	 */
	private String browsed(int imageId) {
		screen.findViewById(imageId).performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		return view.getDataString();
	}

	/**
	 * The screen shows text after Farsi.Convert, so the expected string goes through the same
	 * conversion.
	 */
	private void assertShows(int textId, String text) {
		assertEquals(Farsi.Convert(text), ((TextView) screen.findViewById(textId)).getText().toString());
	}

	@Test
	public void itsImagesOpenTheSitesItsTextsShowAndBackCloses() {
		assertEquals("http://maker-site.example/", browsed(R.id.karina));
		assertEquals("http://app-site.example/", browsed(R.id.pishkhan));
		assertEquals("http://www.mci.ir", browsed(R.id.mci));

		assertShows(R.id.txt_abutus, screen.getString(R.string.txt_aboutus));
		assertShows(R.id.txt_title, screen.getString(R.string.using_condition));
		// The three notices are joined by blank lines, in this order.
		assertShows(R.id.txt_num, screen.getString(R.string.memory_card_) + "\n\n"
				+ screen.getString(R.string.access_internet_) + "\n\n" + screen.getString(R.string.call_sms_));
		assertShows(R.id.txt_law, screen.getString(R.string.txt_law));

		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
