/*
 * Drives the home screen under Robolectric. Each test sets the simulated SIM operator name, builds
 * MainActivity through setup, then acts on its views. It then checks what the screen did: the
 * intent it started next, the dialogs it showed, the tile text size for the current screen
 * qualifiers, or whether the process was killed. ShadowDialog keeps every dialog shown during a
 * test, so a count taken after several starts covers the dialogs of every screen built so far.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Application context, used to read string resources for comparison with the text the screens
	 * show.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Starts the home screen on a SIM of the given operator. */
	static MainActivity start(String operator) {
		// The operator name is set before buildActivity, so it is already in place when setup runs
		// the activity's create, start and resume.
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperatorName(operator);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String opened(MainActivity home, int viewId) {
		// Clicks the view and returns the class name of the activity it started.
		// getNextStartedActivity removes that intent, so each call sees only its own click's
		// intent. A click that starts nothing makes the chain throw a NullPointerException.
		home.findViewById(viewId).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	private String dialogText(int id) {
		// Reads a TextView by id from the most recently shown dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private int noticesShown() {
		// The notice is compared in its Farsi.Convert form, because that is the form the dialog
		// shows.
		String notice = Farsi.Convert(app.getString(R.string.for_only_mci));
		int count = 0;
		// Scans every dialog shown so far in the test. A dialog without txt_dialog is skipped by
		// the null check rather than failing the cast.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View text = dialog.findViewById(R.id.txt_dialog);
			if (text != null && notice.equals(((TextView) text).getText().toString())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void anOperatorOtherThanMciOrTciGetsTheNotice() {
		// After the first two operators nothing has shown the notice, so the count is 0. Starting
		// the third operator raises the total to exactly 1.
		start("IR-MCI");
		start("IR-TCI");
		assertEquals(0, noticesShown());
		start("Irancell");
		assertEquals(1, noticesShown());
	}

	@Test
	public void theButtonsOpenTheirScreens() {
		MainActivity home = start("IR-MCI");
		// Each assertion consumes the single intent its own click started, so an earlier click
		// cannot satisfy a later check.
		assertEquals(BillShow.class.getName(), opened(home, R.id.btn_khadamat));
		assertEquals(KhadamateHamrahAval.class.getName(), opened(home, R.id.btn_daryaft));
		assertEquals(SmsService.class.getName(), opened(home, R.id.btn_tashvighi));
		assertEquals(AvayehEntezar.class.getName(), opened(home, R.id.btn_sharj));
		assertEquals(Jiring.class.getName(), opened(home, R.id.btn_jiring));
		assertEquals(AboutUsActivity.class.getName(), opened(home, R.id.image_info));
	}

	@Test
	public void backGoesToTheHomeScreen() {
		MainActivity home = start("IR-MCI");
		// Back is expected to start the launcher's home screen: an ACTION_MAIN intent carrying
		// CATEGORY_HOME.
		home.onBackPressed();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, next.getAction());
		assertEquals(true, next.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void aRotationRecreatesHomeAndOnlyClosingItEndsTheProcess() {
		// recreate destroys and rebuilds the activity as a rotation would, and the process must
		// survive it. Only finish followed by destroy makes ShadowProcess record a kill of this
		// process's pid.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.recreate();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		home.get().finish();
		home.destroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** The tiles' words are 14sp in main_small, 16sp in main. */
	@Test
	public void aSmallScreenGetsTheSmallLayout() {
		// The default qualifiers pick the small layout at 14sp. Switching to w600dp-h900dp makes
		// the next start inflate the 16sp layout.
		assertEquals(14, tileTextSp(start("IR-MCI")), 0.01);
		RuntimeEnvironment.setQualifiers("w600dp-h900dp");
		assertEquals(16, tileTextSp(start("IR-MCI")), 0.01);
	}

	private float tileTextSp(MainActivity home) {
		View tile = home.findViewById(R.id.btn_daryaft);
		// The tile's word is taken as the second child of the button's parent view.
		TextView word = (TextView) ((ViewGroup) tile.getParent()).getChildAt(1);
		// getTextSize is in pixels, and dividing by scaledDensity turns it into sp. For example,
		// 28px at a scaledDensity of 2 gives 14sp, compared with a 0.01 tolerance.
		return word.getTextSize() / home.getResources().getDisplayMetrics().scaledDensity;
	}

	@Test
	public void theBuyDialogOpensTheChargeFormAndThePinDialog() {
		MainActivity home = start("IR-MCI");
		home.findViewById(R.id.btn_hambank).performClick();
		Dialog buy = ShadowDialog.getLatestDialog();
		buy.findViewById(R.id.txt_dialog1).performClick();
		// Idling the main looper lets the posted fragment transaction commit before the fragment
		// is looked up by its "USSD" tag.
		ShadowLooper.idleMainLooper();
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("USSD"));

		buy.findViewById(R.id.txt_dialog2).performClick();
		Dialog pin = ShadowDialog.getLatestDialog();
		TextView code = (TextView) pin.findViewById(R.id.edt_code);
		// A 14-digit code is rejected. The screen shows the wrong_code alert and starts no
		// activity.
		code.setText("12345678901234");
		pin.findViewById(R.id.btn_yes).performClick();
		assertEquals(Farsi.Convert(app.getString(R.string.wrong_code)), dialogText(R.id.txt_alert));
		assertNull(shadowOf(home).getNextStartedActivity());

		// The same field with 15 digits is accepted and starts an ACTION_CALL. In the tel: data
		// string, each '#' is percent-encoded as %23 around the code.
		code.setText("123456789012345");
		pin.findViewById(R.id.btn_yes).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:*140*%23123456789012345%23", call.getDataString());
	}
}
