package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import ir.velvotia.pishkhan.suggested.list.CustomizedListViewNetPack;
import ir.velvotia.pishkhan.suggested.list.CustomizedListViewSmsPack;
import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TashvighiTest {

	private final Activity screen = Robolectric.buildActivity(Tashvighi.class).setup().get();

	@Test
	public void headersOpenAndCloseTheirPanels() {
		Panels.assertEachOpensAndCloses(screen, R.id.text11, R.id.panel11, R.id.text22, R.id.panel22, R.id.text33, R.id.panel33,
				R.id.text44, R.id.panel44, R.id.text55, R.id.panel55, R.id.text66, R.id.panel66,
				R.id.text77, R.id.panel77, R.id.text88, R.id.panel88, R.id.text99, R.id.panel99,
				R.id.text10, R.id.panel10);
	}

	@Test
	public void firstHeadersOpenThePackListsAndMokaleme() {
		Object[] headersListsAndAssets = {R.id.text11, CustomizedListViewSmsPack.class, "smspack.xml",
				R.id.text22, CustomizedListViewNetPack.class, "netpack.xml"};
		for (int i = 0; i < headersListsAndAssets.length; i += 3) {
			TextView header = screen.findViewById((Integer) headersListsAndAssets[i]);
			header.performClick();
			Intent list = shadowOf(screen).getNextStartedActivity();
			assertEquals(((Class<?>) headersListsAndAssets[i + 1]).getName(), list.getComponent().getClassName());
			assertEquals(headersListsAndAssets[i + 2], list.getStringExtra("xmlName"));
			assertEquals("http://apps.data-host.example/android/data/" + headersListsAndAssets[i + 2],
					list.getStringExtra("url"));
			assertEquals(header.getText().toString(), list.getStringExtra("title"));
		}
		screen.findViewById(R.id.text33).performClick();
		assertEquals(mokaleme.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void itsEntriesDialTheirCodes() {
		Dial.assertEachDials(screen,
				R.id.txt_ava_status, "*111*340#", R.id.txt5MinFree, "*111*261#",
				R.id.txtCallRequest, "*111*262#", R.id.txtChargeRequest, "*111*263#",
				R.id.txtHadiyeTavalodFaalSazi, "*111*411#", R.id.txtHadiyeTavalodRahnama, "*111*419#",
				R.id.txtHadiyeChargeBanovanDaryaftCharge, "*111*123#",
				R.id.txtHadiyeChargeBanovanDaryaftRahnama, "*111*1292#",
				R.id.txtHadiyeChargeVafadariFaalSazi, "*111*122#",
				R.id.txtHadiyeChargeVafadariDaryaftRahnama, "*111*129#",
				R.id.txtHadiyeChargeJavananFaalSazi, "*111*124#",
				R.id.txtHadiyeChargeJavananDaryaftRahnama, "*111*129#",
				R.id.txtShetabDarPardakhtFaalSazi, "*111*1151#",
				R.id.txtShetabDarPardakhtDaryaftRahnama, "*111*1159#");
	}
}
