/*
 * Checks bug reporting end to end. An online report reaches the stub bug server with all its
 * fields, and two quick reports from one reporter each arrive once. Offline reports wait in the
 * database, stay there while the server cannot be reached, and go out through ErrorService once
 * the network returns.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import ir.velvotia.pishkhan.bug.Bug;
import ir.velvotia.pishkhan.bug.BugReporter;
import ir.velvotia.pishkhan.bug.DBHelper;
import ir.velvotia.pishkhan.bug.ErrorService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BugReportTest extends OnServer {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager connectivity = (ConnectivityManager) app
			.getSystemService(Context.CONNECTIVITY_SERVICE);

	/** The reports that the bug server has received from the given method. */
	private static List<Bug> receivedFrom(String method) {
		List<Bug> bugs = new ArrayList<Bug>();
		for (String json : new ArrayList<String>(StubServer.received("params"))) {
			Bug bug = new Gson().fromJson(json, Bug.class);
			if (method.equals(bug.getMethodName())) {
				bugs.add(bug);
			}
		}
		return bugs;
	}

	@Test
	public void anOnlineReportReachesTheBugServer() {
		// The message holds '+', '.' and "%25", so any mismatch in form encoding would change the
		// text that arrives.
		new BugReporter(app, Verification.APPNAME).sendError(new IllegalStateException("boom 3.0+rc 100%25"), "BugReportTest", "online");
		Bug bug = receivedFrom("online").get(0);
		assertEquals("BugReportTest", bug.getClassName());
		assertEquals(Verification.APPNAME, bug.getAppName());
		// Checks that toString is followed directly by '[' and a frame of this test class.
		assertTrue(bug.getEx(), bug.getEx().startsWith("java.lang.IllegalStateException: boom 3.0+rc 100%25[ir.velvotia.pishkhan.BugReportTest."));
		assertTrue(bug.getDate(), bug.getDate().startsWith("Date : "));
		assertTrue(bug.getOsVersion(), bug.getOsVersion().startsWith("API Level : 35"));
		assertTrue(bug.getPhoneModel(), bug.getPhoneModel().startsWith("Manufacturer : "));
	}

	@Test
	public void twoQuickReportsOfOneReporterEachReachTheBugServerOnce() {
		LinkedBlockingQueue<Runnable> sends = new LinkedBlockingQueue<Runnable>();
		// AsyncTasks are queued instead of run, so both reports are pending before either is sent.
		ShadowPausedAsyncTask.overrideExecutor(sends::add);
		BugReporter reporter = new BugReporter(app, Verification.APPNAME);
		reporter.sendError(new IllegalStateException("first"), "BugReportTest", "quick1");
		reporter.sendError(new IllegalStateException("second"), "BugReportTest", "quick2");
		// Running them only now shows that the shared reporter sends each pending report once.
		sends.forEach(Runnable::run);
		assertEquals(1, receivedFrom("quick1").size());
		assertEquals(1, receivedFrom("quick2").size());
	}

	@Test
	public void aStoredReportStaysWhileTheBugServerCannotBeReached() {
		// With no active network the reporter treats the device as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		new BugReporter(app, Verification.APPNAME).sendError(new IllegalStateException("kept"), "BugReportTest", "kept");
		String server = System.getProperty("pishkhan.server");
		// Points the service at a host it cannot reach. The finally block restores the old value
		// so later tests use the stub server again.
		System.setProperty("pishkhan.server", "unreachable.example");
		try {
			Robolectric.buildService(ErrorService.class).create().startCommand(0, 1);
			ShadowLooper.idleMainLooper();
		} finally {
			System.setProperty("pishkhan.server", server);
		}
		// The failed send must leave the stored report in place.
		assertEquals("kept", new DBHelper(app).getAllBugs().get(0).getMethodName());
	}

	@Test
	public void anOfflineReportIsStoredAndSentWhenTheNetworkComesBack() {
		shadowOf(connectivity).setActiveNetworkInfo(null);
		new BugReporter(app, Verification.APPNAME).sendError(new IllegalStateException("later"), "BugReportTest", "offline");
		// Offline, the report goes only to the database.
		assertEquals("offline", new DBHelper(app).getAllBugs().get(0).getMethodName());
		assertTrue(receivedFrom("offline").isEmpty());

		// A connected Wi-Fi network, followed by the connectivity broadcast, should make the app
		// start ErrorService.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ErrorService.class.getName(), started.getComponent().getClassName());
		// Runs the service with the very intent the app started.
		Robolectric.buildService(ErrorService.class, started).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();

		assertTrue(receivedFrom("offline").get(0).getEx().startsWith("java.lang.IllegalStateException: later"));
		// After a successful send the stored report is removed.
		assertTrue(new DBHelper(app).getAllBugs().isEmpty());
	}
}
