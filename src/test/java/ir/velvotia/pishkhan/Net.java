package ir.velvotia.pishkhan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device's network for the network jobs, and what their screens answer. */
public final class Net {

	private Net() {
	}

	/** The device on Wi-Fi, connected or not, as a device names it (Robolectric's networks have no type name). */
	public static void wifi(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No detailed state, Wi-Fi type, subtype 0, available, and connected or disconnected as
		// asked.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// Set by reflection because the shadow leaves the type name unset, and a check on "WIFI"
		// would not match without it.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// The active network is cleared first, so a disconnected Wi-Fi leaves no active network.
		// Only a connected one is made active again.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		if (connected) {
			shadowOf(connectivity).setActiveNetworkInfo(wifi);
		}
	}

	/** Runs the main looper until done holds, for the answers that come on the clients' own threads. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 25ms, about 5 seconds. It then returns without failing, and the
		// caller's asserts report the miss.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A string resource as the screens show it. */
	public static String shown(int id) {
		return Farsi.Convert(RuntimeEnvironment.getApplication().getString(id)).toString();
	}

	/** The message (txt_dialog) of the latest dialog. */
	public static String message() {
		// Idles first so results posted to the main looper are shown before reading.
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog has been shown in the test.
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txt_dialog)).getText().toString();
	}
}
