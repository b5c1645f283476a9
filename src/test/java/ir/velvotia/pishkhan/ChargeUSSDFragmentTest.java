/*
 * Checks the charge form opened from the home screen. It rejects an empty and a short number
 * without calling, then calls the charge code for a valid number and the chosen amount, and
 * removes itself.
 */
package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargeUSSDFragmentTest {

	@Test
	public void itChecksTheNumberThenCallsTheChargeCodeAndCloses() {
		MainActivity home = MainActivityTest.start("IR-MCI");
		home.findViewById(R.id.btn_hambank).performClick();
		// This dialog entry opens the charge form as the fragment tagged "USSD".
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog1).performClick();
		ShadowLooper.idleMainLooper();
		ChargeUSSDFragment form = (ChargeUSSDFragment) home.getSupportFragmentManager()
				.findFragmentByTag("USSD");
		View view = form.getView();
		EditText number = (EditText) view.findViewById(R.id.etNumber);
		View charge = view.findViewById(R.id.btCharge);

		charge.performClick();
		// An empty number gives fill_all_field.
		assertEquals(home.getString(R.string.fill_all_field), number.getError().toString());
		// Ten digits give correct_number, and no call is started.
		number.setText("0912123456");
		charge.performClick();
		assertEquals(home.getString(R.string.correct_number), number.getError().toString());
		assertNull(shadowOf(home).getNextStartedActivity());

		// Eleven digits pass the check.
		number.setText("09121234567");
		((Spinner) view.findViewById(R.id.spAmount)).setSelection(1);
		charge.performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:\u200e*724*10223578*09121234567*"
				+ home.getResources().getStringArray(R.array.amounts)[1] + "%23", call.getDataString());
		// After calling, the form is no longer attached.
		assertFalse(form.isAdded());
	}
}
