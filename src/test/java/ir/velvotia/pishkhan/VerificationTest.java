package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import ir.velvotia.pishkhan.farsi.support.Farsi;
import ir.velvotia.ussd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private TelephonyManager telephony;

	@Before
	public void setUp() {
		telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("356938035643809");
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private Verification send() {
		Verification screen = Robolectric.buildActivity(Verification.class).setup().get();
		screen.findViewById(R.id.btn_send_v).performClick();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	@Test
	public void aReadySimSendsTheActivationSmsAndOpensHome() {
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		Verification screen = send();

		Sms.assertSent("7026", "PishkhaneAval /Robolectric/356938035643809/2.1");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutASimItShowsTheSimDialogAndSendsNothing() {
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		send();

		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = (TextView) dialog.findViewById(R.id.txt_dialog);
		assertEquals(Farsi.Convert(app.getString(R.string.use_with_simcard)), text.getText().toString());
	}

	@Test
	public void theInfoImageOpensAboutUs() {
		Verification screen = Robolectric.buildActivity(Verification.class).setup().get();
		screen.findViewById(R.id.image_info).performClick();
		assertEquals(AboutUsActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
