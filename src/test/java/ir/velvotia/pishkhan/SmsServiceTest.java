package ir.velvotia.pishkhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ir.velvotia.ussd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsServiceTest {

	@Test
	public void eachCategoryButtonOpensTheListWithItsTitleAndSlug() {
		SmsService screen = Robolectric.buildActivity(SmsService.class).setup().get();
		int[][] buttons = { { R.id.btn_art, R.string.culture_art }, { R.id.btn_news, R.string.news },
				{ R.id.btn_fun, R.string.intertainment }, { R.id.btn_health, R.string.healthy_family },
				{ R.id.btn_religion, R.string.religine }, { R.id.btn_game, R.string.game },
				{ R.id.btn_event, R.string.special_case }, { R.id.btn_sport, R.string.sport } };
		String[] slugs = { "art-culture", "news", "sargarmi", "health", "religion", "game", "event", "sport" };
		for (int i = 0; i < slugs.length; i++) {
			screen.findViewById(buttons[i][0]).performClick();
			Intent list = shadowOf(screen).getNextStartedActivity();
			assertEquals(ShowSmsServiceList.class.getName(), list.getComponent().getClassName());
			assertEquals(screen.getString(buttons[i][1]), list.getStringExtra("title"));
			assertEquals(slugs[i], list.getStringExtra("urlCAt"));
		}
	}
}
