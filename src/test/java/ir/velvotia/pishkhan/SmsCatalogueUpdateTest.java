package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import ir.velvotia.ussd.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** https, for the catalogue and the activity server: as MainServiceUpdateTest. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(MainServiceUpdateTest.Runner.class)
public class SmsCatalogueUpdateTest extends OnServer {

	@Before
	public void online() {
		Net.wifi(true);
	}

	/** Opens the art-culture services from SmsService, as the app does. */
	private static ShowSmsServiceList openArtCulture() {
		SmsService categories = Robolectric.buildActivity(SmsService.class).setup().get();
		categories.findViewById(R.id.btn_art).performClick();
		return Robolectric.buildActivity(ShowSmsServiceList.class, shadowOf(categories).getNextStartedActivity())
				.setup().get();
	}

	private static int rows(ShowSmsServiceList screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	@Test
	public void theUpdateSendsTheUsageLogAndShowsTheNewListOnce() {
		ShowSmsServiceList screen = openArtCulture();
		assertEquals(4, rows(screen));
		((ListView) screen.findViewById(R.id.list)).performItemClick(null, 1, 0);
		screen.findViewById(R.id.btn_update).performClick();
		Net.message();
		List<String> logs = StubServer.received("USERINFO");
		assertTrue(logs.toString(), logs.get(logs.size() - 1).contains("\"service\":[\"شعر روز\"]"));
		assertEquals(5, rows(screen));

		screen = openArtCulture();
		assertEquals(5, rows(screen));
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.no_new_service), Net.message());
	}

	@Test
	public void offlineTheUpdateOnlyAsksForAConnection() {
		Net.wifi(false);
		ShowSmsServiceList screen = openArtCulture();
		screen.findViewById(R.id.btn_update).performClick();
		assertEquals(Net.shown(R.string.connect_internet_for_services), ShadowToast.getTextOfLatestToast());
		assertEquals(4, rows(screen));
	}
}
