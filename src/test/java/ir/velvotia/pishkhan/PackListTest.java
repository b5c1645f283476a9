/*
 * Checks the SMS-pack and internet-pack lists without network. assertListsAssetAndDials starts a
 * list with the asset, url and title extras, checks the row count, clicks the second row and
 * checks the confirm-then-dial through Dial. onKeptList first writes a firstrun flag of false and
 * a one-item XML into the list's preferences, so the screen lists that stored item instead.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import ir.velvotia.pishkhan.suggested.list.CustomizedListViewNetPack;
import ir.velvotia.pishkhan.suggested.list.CustomizedListViewSmsPack;
import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PackListTest {

	/** Starts the list as Tashvighi does, checks the first-run rows and dials the second row. */
	private static void assertListsAssetAndDials(Class<? extends Activity> cls, String asset, int rows, String code) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("xmlName", asset)
				.putExtra("url", "http://apps.data-host.example/android/data/" + asset).putExtra("title", "t");
		Activity screen = Robolectric.buildActivity(cls, start).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = screen.findViewById(R.id.list);
		assertEquals(rows, list.getAdapter().getCount());
		// Position 1 is the second row. Its view only exists once the list is laid out, hence the
		// looper idle beforehand.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Dial.assertConfirmDials(screen, code);
	}

	/** Starts the list on a kept list (firstrun done) whose one row has the code; returns the screen. */
	private static Activity onKeptList(Class<? extends Activity> cls, String pref, String textPref, String code) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so both values are stored before setup lets the activity
		// read them.
		app.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
		// The stored list holds one itemUssd whose ussdcode is the given code.
		app.getSharedPreferences(textPref, Context.MODE_PRIVATE).edit().putString("XML",
				"<pack><itemUssd><id>1</id><title>t</title><ussdcode>" + code + "</ussdcode></itemUssd></pack>").commit();
		Intent start = new Intent(app, cls).putExtra("xmlName", "x.xml").putExtra("url", "http://x").putExtra("title", "t");
		Activity screen = Robolectric.buildActivity(cls, start).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	public void aCodeWithoutStarAndHashIsDialledAsItIs() {
		// A code with no '*' or '#', such as "1818", must be dialled unchanged. On the SMS list,
		// the row's list_image is what gets clicked.
		Activity sms = onKeptList(CustomizedListViewSmsPack.class, "smspack", "TEXTSMS", "1818");
		((ListView) sms.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.list_image).performClick();
		Dial.assertConfirmDials(sms, "1818");

		Activity netScreen = onKeptList(CustomizedListViewNetPack.class, "netpack", "TEXTNET", "1818");
		ListView net = netScreen.findViewById(R.id.list);
		// On the internet-pack list, the row itself takes the item click.
		net.performItemClick(net.getChildAt(0), 0, 0);
		Dial.assertConfirmDials(netScreen, "1818");
	}

	@Test
	public void smsPackListShowsItsAssetAndDialsARow() {
		assertListsAssetAndDials(CustomizedListViewSmsPack.class, "smspack.xml", 6, "*111*312#");
	}

	@Test
	public void netPackListShowsItsAssetAndDialsARow() {
		assertListsAssetAndDials(CustomizedListViewNetPack.class, "netpack.xml", 7, "*111*322#");
	}
}
