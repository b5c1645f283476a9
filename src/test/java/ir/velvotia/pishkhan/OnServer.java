package ir.velvotia.pishkhan;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * The network jobs' tests: the stand-in server runs, the screens' AsyncTasks run at once, and a
 * test that points the server at its own data folder gets the default one back.
 */
public abstract class OnServer {

	@BeforeClass
	public static void server() throws Exception {
		// Started once for each test class.
		StubServer.start();
	}

	@Before
	public void runTasksAtOnce() {
		// Runnable::run executes each task on the calling thread, so its result is posted before
		// the click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void defaultData() {
		// Clears the data folder a test set, so the next test gets the default data.
		System.clearProperty("stubserver.data");
	}
}
