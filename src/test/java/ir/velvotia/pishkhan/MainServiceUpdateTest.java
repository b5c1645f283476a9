/*
 * Tests the update button of the song list and a category's service list against the server
 * OnServer starts, with the device on connected Wi-Fi. A successful update shows update_done and a
 * longer list. With stubserver.data pointed at an empty folder, the update shows updating_error,
 * and the old rows stay on screen and on the next start. Tests run under a custom runner with
 * Conscrypt off, so the HTTPS feed uses the JDK's TLS and the build's httpclient classes.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import ir.velvotia.pishkhan.mainservice.list.CustomizedListView;
import ir.velvotia.pishkhan.suggested.list.CustomizedListViewMainService;
import ir.velvotia.ussd.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Conscrypt off: the JDK's TLS, on both ends of the https feed, cannot start under it. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(MainServiceUpdateTest.Runner.class)
public class MainServiceUpdateTest extends OnServer {

	/**
	 * Takes all of org.apache.http from the build's httpclient: android-all's few legacy classes
	 * of it, among them conn.ssl.SSLSocketFactory, do not fit httpclient 4.5's https scheme (the
	 * class named as well, since sandboxes are told apart by classes, not packages).
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			// Starts from the default class-loader config and leaves the org.apache.http packages
			// and the named class out of Robolectric's instrumenting loader, so they load from the
			// test classpath instead.
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.")
					.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
		}
	}

	@Rule
	public TemporaryFolder emptyData = new TemporaryFolder();

	@Before
	public void online() {
		// Every test here starts online, so the update buttons go to the server.
		Net.wifi(true);
	}

	/** Clicks the screen's update and returns the rows it lists then. */
	private static int rowsAfterUpdate(Activity screen) {
		// OnServer's executor runs tasks at once, so the result dialog already exists when message
		// idles the looper and reads it.
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.update_done), Net.message());
		return ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount();
	}

	/**
	 * Clicks the screen's update while the server has no list: it says so, keeps its rows, and
	 * returns the dialog of a click on the first one.
	 */
	private Dialog failedUpdateThenFirstRow(Activity screen, int rows) {
		// Points the server's data at the empty folder for this test only.
		System.setProperty("stubserver.data", emptyData.getRoot().getPath());
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.updating_error), Net.message());
		ListView list = screen.findViewById(R.id.list);
		assertEquals(rows, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void theSongListDownloadsOffTheUiThread() {
		List<Runnable> background = new ArrayList<>();
		// Replaces OnServer's at-once executor, which is set before the test method runs, with one
		// that only collects tasks. No message right after the click shows the download did not
		// run on the click. Running the collected tasks then produces update_done.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Activity screen = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		screen.findViewById(R.id.btn_update).performClick();
		assertNull(Net.message());
		background.forEach(Runnable::run);
		assertEquals(Net.shown(R.string.update_done), Net.message());
	}

	@Test
	public void aFailedUpdateKeepsTheSongList() {
		// The six rows are kept after the failed update. Pressing yes on the first row still sends
		// 4101 to 8989, as before the update.
		failedUpdateThenFirstRow(Robolectric.buildActivity(CustomizedListView.class).setup().get(), 6)
				.findViewById(R.id.btn_yes).performClick();
		Sms.assertSent("8989", "4101");
		// A fresh screen also lists six rows, so the failed update left the stored list unchanged.
		Activity again = Robolectric.buildActivity(CustomizedListView.class).setup().get();
		assertEquals(6, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aFailedUpdateKeepsTheServiceList() {
		Intent call = new Intent(RuntimeEnvironment.getApplication(), CustomizedListViewMainService.class)
				.putExtra("catName", "call");
		failedUpdateThenFirstRow(Robolectric.buildActivity(CustomizedListViewMainService.class, call).setup().get(), 3)
				.findViewById(R.id.btn_yes).performClick();
		Sms.assertSent("9990", "vm");
		Activity again = Robolectric.buildActivity(CustomizedListViewMainService.class, call).setup().get();
		assertEquals(3, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void theSongListUpdatesFromItsHttpsFeed() {
		// The song list grows from its six starting rows to seven after the update.
		assertEquals(7, rowsAfterUpdate(Robolectric.buildActivity(CustomizedListView.class).setup().get()));
	}

	@Test
	public void theServiceListUpdatesItsCategory() {
		Intent call = new Intent(RuntimeEnvironment.getApplication(), CustomizedListViewMainService.class)
				.putExtra("catName", "call");
		CustomizedListViewMainService screen = Robolectric.buildActivity(CustomizedListViewMainService.class, call)
				.setup().get();
		// The call category has three rows before the update and four after it.
		assertEquals(3, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals(4, rowsAfterUpdate(screen));
	}
}
