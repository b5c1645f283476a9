/*
 * Checks the payment screen. Two headers open and close their panels, four entries dial fixed
 * codes, and credit transfer dials a code built from the dialog's inputs.
 */
package ir.velvotia.pishkhan;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KhadamatePardakhtTest {

	private final Activity screen = Robolectric.buildActivity(KhadamatePardakht.class).setup().get();

	@Test
	public void headersOpenAndCloseTheirPanels() {
		Panels.assertEachOpensAndCloses(screen, R.id.text1, R.id.panel1, R.id.text2, R.id.panel2);
	}

	@Test
	public void itsEntriesDialTheirCodes() {
		Dial.assertDials(screen, R.id.txt_end_period, "*111*111#");
		Dial.assertDials(screen, R.id.txt_b_period, "*111*112#");
		Dial.assertDials(screen, R.id.txt_igone_publish, "*111*213#");
		Dial.assertDials(screen, R.id.txt_moojodi, "*140*11#");
	}

	@Test
	public void creditTransferDialsNumberAmountAndPass() {
		// Credit transfer opens a dialog with input fields rather than a fixed code.
		screen.findViewById(R.id.txt_enteghale_etebar).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_MSSIDN)).setText("09121234567");
		((EditText) dialog.findViewById(R.id.edt_mablagh)).setText("5000");
		((EditText) dialog.findViewById(R.id.edt_pass)).setText("1234");
		// Yes builds *111*11*3*number*amount*password#. assertCalled checks that call directly,
		// since this dialog does not show the code first.
		dialog.findViewById(R.id.btn_yes).performClick();
		Dial.assertCalled(screen, "*111*11*3*09121234567*5000*1234#");
	}
}
