package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Starts the splash, waits for its delay and returns the screen that it opened. */
	private String routeAfterDelay() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunOpensVerificationAfterTheDelayAndClearsTheFlag() {
		assertEquals(Verification.class.getName(), routeAfterDelay());
		assertFalse(prefs("firstTime").getBoolean("firstrunmain", true));
	}

	@Test
	public void deliveryStatusChoosesTheScreenOnLaterRuns() {
		prefs("firstTime").edit().putBoolean("firstrunmain", false).commit();
		prefs("MyPref").edit().putBoolean("deliveryStatus", true).commit();
		assertEquals(MainActivity.class.getName(), routeAfterDelay());

		prefs("MyPref").edit().putBoolean("deliveryStatus", false).commit();
		assertEquals(Verification.class.getName(), routeAfterDelay());
	}

	@Test
	public void onceHomeHasShownItOpensAtOnce() {
		prefs("MyPref").edit().putBoolean("showPageAgain", false).commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/** Back from home must not return to a splash that routes nowhere. */
	@Test
	public void onceHomeHasShownTheSplashCloses() {
		prefs("MyPref").edit().putBoolean("showPageAgain", false).commit();
		assertTrue(Robolectric.buildActivity(SplashScreen.class).setup().get().isFinishing());
	}
}
