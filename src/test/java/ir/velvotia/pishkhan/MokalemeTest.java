/*
 * Checks the mokaleme screen. Each of its three headers toggles its panel (through Panels), and
 * each entry, when clicked, dials the code paired with it (through Dial). Both helpers take their
 * arguments as alternating id and partner pairs.
 */
package ir.velvotia.pishkhan;

import android.app.Activity;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MokalemeTest {

	/**
	 * JUnit creates a new test instance per test method, so each test gets its own freshly built
	 * screen.
	 */
	private final Activity screen = Robolectric.buildActivity(mokaleme.class).setup().get();

	@Test
	public void headersOpenAndCloseTheirPanels() {
		Panels.assertEachOpensAndCloses(screen, R.id.text1, R.id.panel1, R.id.text2, R.id.panel2, R.id.text3, R.id.panel3);
	}

	@Test
	public void itsEntriesDialTheirCodes() {
		Dial.assertEachDials(screen,
				R.id.txt_watch_list, "*111*331*1#", R.id.txt_active_hamraheaval, "*111*331*2#",
				R.id.txt_add_list, "*111*331*3#", R.id.txt_replace_list, "*111*331*4#",
				R.id.txt_deactive_hamraheaval, "*111*331*5#", R.id.txt_delete_list, "*111*331*6#",
				R.id.txt_ha_guide, "*111*331*9#", R.id.txt_ann_status, "*111*332*0#",
				R.id.txt_active_pack, "*111*332*1#", R.id.txt_ir_guide, "*111*332*9#",
				R.id.txt_toshe_status, "*111*333*0#", R.id.txt_toshe_daily, "*111*333*1#",
				R.id.txt_toshe_weekly, "*111*333*2#", R.id.txt_toshe_mounth, "*111*333*3#",
				R.id.txt_toshe_guide, "*111*333*9#");
	}
}
