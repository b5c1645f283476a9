/*
 * Checks that PackageTools reports an installed package as found and any other name as not found.
 * The package manager is faked by Robolectric.
 */
package ir.velvotia.karinautils.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PackageToolsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Runs PackageTools for the name and returns what its listener heard. get() waits for the
	 * background work, and idling the main looper runs any callback posted there before the text
	 * is read.
	 */
	private String find(String pn) throws Exception {
		final StringBuilder heard = new StringBuilder();
		new PackageTools(ctx, pn, new PackageTools.AfterFindListener() {
			public void onFound() { heard.append("found"); }
			public void onNotFound() { heard.append("not found"); }
		}).execute().get();
		ShadowLooper.idleMainLooper();
		return heard.toString();
	}

	@Test
	public void anInstalledPackageIsFoundAndAnotherIsNot() throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.wallet";
		// After this only "com.example.wallet" is installed, so "com.example.absent" must come
		// back not found.
		shadowOf(ctx.getPackageManager()).installPackage(info);
		assertEquals("found", find("com.example.wallet"));
		assertEquals("not found", find("com.example.absent"));
	}
}
