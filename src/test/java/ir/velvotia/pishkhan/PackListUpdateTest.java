/*
 * Tests the pack-list updates against OnServer's server. Each list is opened through the exact
 * intent Tashvighi starts from its header. A successful update replaces the list and keeps it for
 * the next start. A failure (empty data folder) shows updating_error and keeps the old list.
 * Offline, the update asks for a connection. An update whose task ends after the screen is
 * destroyed shows no dialog.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import ir.velvotia.pishkhan.suggested.list.CustomizedListViewNetPack;
import ir.velvotia.pishkhan.suggested.list.CustomizedListViewSmsPack;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PackListUpdateTest extends OnServer {

	@Rule
	public TemporaryFolder emptyData = new TemporaryFolder();

	/** Opens the pack list from its Tashvighi header, as the app does. */
	private static <T extends Activity> T open(int header, Class<T> list) {
		// Tashvighi's header click supplies the extras the list screen is then built with.
		Tashvighi tashvighi = Robolectric.buildActivity(Tashvighi.class).setup().get();
		tashvighi.findViewById(header).performClick();
		Intent intent = shadowOf(tashvighi).getNextStartedActivity();
		return Robolectric.buildActivity(list, intent).setup().get();
	}

	/**
	 * A failed update (the server has no list) says so, and the screen and its next start keep
	 * listing and dialling the list they had.
	 */
	private void assertFailedUpdateKeepsTheList(int header, Class<? extends Activity> list, int rows, String secondCode) {
		// Online, but served from the empty folder, so the update reaches the server and fails
		// there.
		Net.wifi(true);
		System.setProperty("stubserver.data", emptyData.getRoot().getPath());
		Activity screen = open(header, list);
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.updating_error), Net.message());
		assertEquals(rows, rows(screen));
		ListView shown = screen.findViewById(R.id.list);
		shown.performItemClick(shown.getChildAt(1), 1, 1);
		Dial.assertConfirmDials(screen, secondCode);
		// A fresh open shows the same count, so the stored list was not overwritten.
		assertEquals(rows, rows(open(header, list)));
	}

	private static int rows(Activity screen) {
		return ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount();
	}

	@Test
	public void theSmsPackUpdateKeepsAndShowsTheNewList() {
		Net.wifi(true);
		CustomizedListViewSmsPack screen = open(R.id.text11, CustomizedListViewSmsPack.class);
		// The SMS-pack list has six rows before the update and seven after. A fresh open also
		// shows seven, so the new list was stored.
		assertEquals(6, rows(screen));
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.update_done), Net.message());
		assertEquals(7, rows(screen));
		assertEquals(7, rows(open(R.id.text11, CustomizedListViewSmsPack.class)));
	}

	@Test
	public void aFailedUpdateKeepsTheSmsPackList() {
		assertFailedUpdateKeepsTheList(R.id.text11, CustomizedListViewSmsPack.class, 6, "*111*312#");
	}

	@Test
	public void aFailedUpdateKeepsTheNetPackList() {
		assertFailedUpdateKeepsTheList(R.id.text22, CustomizedListViewNetPack.class, 7, "*111*322#");
	}

	@Test
	public void anUpdateEndingAfterTheScreenWentShowsNoDialog() {
		Net.wifi(true);
		List<Runnable> held = new ArrayList<>();
		// Holds the update's task instead of running it, so the screen can be destroyed before the
		// task runs.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Tashvighi tashvighi = Robolectric.buildActivity(Tashvighi.class).setup().get();
		tashvighi.findViewById(R.id.text11).performClick();
		ActivityController<CustomizedListViewSmsPack> screen = Robolectric
				.buildActivity(CustomizedListViewSmsPack.class, shadowOf(tashvighi).getNextStartedActivity()).setup();
		screen.get().findViewById(R.id.btn_update).performClick();
		// The screen is fully torn down before the held task runs.
		screen.pause().stop().destroy();
		held.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		// No dialog at all may appear, neither the result nor the error.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void theNetPackUpdateNeedsTheNetwork() {
		// Offline, the click shows must_connect_for_update_list. Back online, the internet-pack
		// list updates to eight rows.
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
