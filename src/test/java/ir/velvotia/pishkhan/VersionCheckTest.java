package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import ir.velvotia.ussd.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The version file comes over https: as MainServiceUpdateTest. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(MainServiceUpdateTest.Runner.class)
public class VersionCheckTest extends OnServer {

	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private MainActivity home;

	/** The server's data folder with only this version file. */
	private void serveVersionFile(String text) throws Exception {
		File file = new File(data.getRoot(), "apps.example/android/data/app/appVersion.txt");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		System.setProperty("stubserver.data", data.getRoot().getPath());
	}

	/** Starts the home screen, which checks the version; returns the dialog shown. */
	private Dialog startHome() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("IR-MCI");
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionOffersTheDownloadNowOrAsANotification() throws Exception {
		serveVersionFile("9.0,http://app-download.example/new");
		Dialog dialog = startHome();
		assertEquals(Net.shown(R.string.update_your_app), ((TextView) dialog.findViewById(R.id.txt_dialog2)).getText().toString());
		dialog.findViewById(R.id.btn_deactive).performClick();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification later = shadowOf(notifications).getNotification(1010);
		Intent view = shadowOf(later.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app-download.example/new", view.getDataString());

		dialog = startHome();
		dialog.findViewById(R.id.btn_yes).performClick();
		Intent now = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, now.getAction());
		assertEquals("http://app-download.example/new", now.getDataString());
	}

	@Test
	public void theSameVersionAsVersionNameShowsNothing() throws Exception {
		serveVersionFile("2.1,http://app-download.example/new");
		assertNull(startHome());
	}
}
