/*
 * Tests AvayehEntezar's update against OnServer's server. update turns on Wi-Fi, clicks update,
 * then polls with Net.await, because the answer arrives on the client's own thread. The poll runs
 * up to 200 rounds of 25ms, at most about 5 seconds. Row counts subtract the list's header views.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RingbackUpdateTest extends OnServer {

	@Rule
	public TemporaryFolder emptyData = new TemporaryFolder();

	/** Opens the ringback-tone screen online and clicks update; returns it once the answer is shown. */
	private static AvayehEntezar update() throws InterruptedException {
		Net.wifi(true);
		AvayehEntezar screen = Robolectric.buildActivity(AvayehEntezar.class).setup().get();
		screen.findViewById(R.id.btn_update).performClick();
		// The poll stops as soon as any dialog exists. If none appears within the limit, it
		// returns anyway and the following assertion fails.
		Net.await(() -> ShadowDialog.getLatestDialog() != null);
		return screen;
	}

	@Test
	public void theUpdateListsTheRingbackTonePosts() throws Exception {
		AvayehEntezar screen = update();
		assertEquals(Net.shown(R.string.update_done), Net.message());
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Header views are subtracted, leaving five post rows.
		assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount());

		// Clicks position 1 with a null view. The offer dialog must show the Farsi-converted name,
		// the with_code string and the code, in that order.
		list.performItemClick(null, 1, 0);
		TextView offer = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_code);
		assertEquals(Farsi.Convert("گل یخ" + screen.getString(R.string.with_code) + "5101").toString(),
				offer.getText().toString());
	}

	@Test
	public void aPostWithAnEmptyFieldIsLeftOutAndTheLaterPostsListed() throws Exception {
		// Writes three posts into the folder the server will use. The second post has an empty
		// wpcf-rbtartist array, so only two rows remain.
		File posts = new File(emptyData.getRoot(), "rbt.example/posts.json");
		posts.getParentFile().mkdirs();
		String post = "{\"id\": %d, \"type\": \"rbt\", \"custom_fields\": {\"wpcf-rbtname\": [\"n\"], "
				+ "\"wpcf-rbtartist\": %s, \"wpcf-rbtcode\": [\"1\"], \"wpcf-rbtfees\": [\"5\"]}}";
		Files.writeString(posts.toPath(), "[\n" + String.format(post, 1, "[\"x\"]") + ",\n"
				+ String.format(post, 2, "[]") + ",\n" + String.format(post, 3, "[\"z\"]") + "\n]");
		System.setProperty("stubserver.data", emptyData.getRoot().getPath());
		ListView list = (ListView) update().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void aServerErrorAsksToRetry() throws Exception {
		// With nothing to serve, the update ends with the retry message.
		System.setProperty("stubserver.data", emptyData.getRoot().getPath());
		update();
		assertEquals(Net.shown(R.string.retry), Net.message());
	}

	@Test
	public void offlineTheUpdateShowsHowToRegister() {
		// Offline, the update shows how_to_register instead of reaching the server.
		Net.wifi(false);
		AvayehEntezar screen = Robolectric.buildActivity(AvayehEntezar.class).setup().get();
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.how_to_register), Net.message());
	}
}
