package ir.velvotia.karinautils.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import ir.velvotia.karinautils.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateCalculatorTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** pastDates of the moment the given seconds before now, in the "y-M-d H:m:s" form. */
	private String ago(long seconds) {
		Calendar c = Calendar.getInstance();
		// Seconds are turned into milliseconds before they are subtracted from now.
		c.setTimeInMillis(System.currentTimeMillis() - seconds * 1000);
		// Calendar months are 0-based, hence the +1. No field is zero-padded, e.g. 3 and not 03.
		// The last three arguments are the separators the string uses.
		return DateCalculator.pastDates(ctx, c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-"
				+ c.get(Calendar.DATE) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":"
				+ c.get(Calendar.SECOND), " ", "-", ":");
	}

	@Test
	public void theLargestWholeUnitPastIsShown() {
		// the seconds of now are cut off from the given time, so 30 s ago may show 29 to 31
		assertTrue(ago(30).matches("(29|30|31) " + ctx.getString(R.string.ago_sec)));
		// Each case sits well inside its unit, so a second of drift cannot change the count. For
		// example, 5 min 30 s shows 5 minutes.
		assertEquals("5 " + ctx.getString(R.string.ago_min), ago(5 * 60 + 30));
		assertEquals("3 " + ctx.getString(R.string.ago_hour), ago(3 * 3600 + 1800));
		assertEquals("4 " + ctx.getString(R.string.ago_day), ago(4 * 86400 + 3 * 3600));
		assertEquals("2 " + ctx.getString(R.string.ago_month), ago(65 * 86400));
		assertEquals("2 " + ctx.getString(R.string.ago_year), ago(800 * 86400));
	}
}
