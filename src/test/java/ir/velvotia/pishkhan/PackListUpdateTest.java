package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class PackListUpdateTest extends OnServer {

	/** Opens the pack list from its Tashvighi header, as the app does. */
	private static <T extends Activity> T open(int header, Class<T> list) {
		Tashvighi tashvighi = Robolectric.buildActivity(Tashvighi.class).setup().get();
		tashvighi.findViewById(header).performClick();
		Intent intent = shadowOf(tashvighi).getNextStartedActivity();
		return Robolectric.buildActivity(list, intent).setup().get();
	}

	private static int rows(Activity screen) {
		return ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount();
	}

	@Test
	public void theSmsPackUpdateKeepsAndShowsTheNewList() {
		Net.wifi(true);
		CustomizedListViewSmsPack screen = open(R.id.text11, CustomizedListViewSmsPack.class);
		assertEquals(6, rows(screen));
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.update_done), Net.message());
		assertEquals(7, rows(screen));
		assertEquals(7, rows(open(R.id.text11, CustomizedListViewSmsPack.class)));
	}

	@Test
	public void theNetPackUpdateNeedsTheNetwork() {
		Net.wifi(false);
		CustomizedListViewNetPack screen = open(R.id.text22, CustomizedListViewNetPack.class);
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.must_connect_for_update_list), Net.message());

		Net.wifi(true);
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.update_done), Net.message());
		assertEquals(8, rows(screen));
	}
}
