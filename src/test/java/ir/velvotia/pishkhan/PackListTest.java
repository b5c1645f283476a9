package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
		list.performItemClick(list.getChildAt(1), 1, 1);
		Dial.assertConfirmDials(screen, code);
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
