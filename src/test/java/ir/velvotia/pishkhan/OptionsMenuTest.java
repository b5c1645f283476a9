/*
 * Checks the options menu of the home screen and six other screens. The share item must start a
 * chooser that wraps a plain-text ACTION_SEND carrying the download text. The about and comment
 * items must open their activities. select fills a RoboMenu through the screen's own
 * onCreateOptionsMenu, selects an item by id and returns the intent that started.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	/** Builds the screen's options menu and selects the item; returns the intent it started. */
	private static Intent select(Activity screen, int itemId) {
		// RoboMenu is an in-memory menu. onCreateOptionsMenu has to fill it first, or findItem
		// would find no item to select.
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(itemId));
		return shadowOf(screen).getNextStartedActivity();
	}

	private static String shared(Activity screen) {
		Intent chooser = select(screen, R.id.menu_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent travels inside the chooser as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static void assertOpens(Class<?> expected, Activity screen, int itemId) {
		// The failure message is the screen's simple name, so a failure inside the loop names the
		// screen it happened on.
		assertEquals(screen.getClass().getSimpleName(), expected.getName(),
				select(screen, itemId).getComponent().getClassName());
	}

	@Test
	public void homeSharesTheLinkAndOpensAboutAndComment() {
		MainActivity home = MainActivityTest.start("IR-MCI");
		// On the home screen the shared text must be exactly the download string followed by the
		// link. The other screens are only checked for that prefix.
		assertEquals(home.getString(R.string.download_pishkhan_from_link) + "http://app-site.example",
				shared(home));
		assertOpens(AboutUsActivity.class, home, R.id.menu_aboutus);
		assertOpens(CommentActivity.class, home, R.id.menu_comment);
	}

	@Test
	public void theOtherScreensMenusGiveTheSame() {
		Class<?>[] screens = { Hambank.class, KhadamatePardakht.class, KhadamateAsli.class,
				Tashvighi.class, mokaleme.class, AvayehEntezar.class, AboutUsActivity.class };
		for (Class<?> cls : screens) {
			Activity screen = Robolectric.buildActivity(cls.asSubclass(Activity.class)).setup().get();
			assertTrue(cls.getSimpleName(),
					shared(screen).startsWith(screen.getString(R.string.download_pishkhan_from_link)));
			// The about screen's own about item is not checked.
			if (cls != AboutUsActivity.class) {
				assertOpens(AboutUsActivity.class, screen, R.id.menu_aboutus);
			}
			assertOpens(CommentActivity.class, screen, R.id.menu_comment);
		}
	}
}
