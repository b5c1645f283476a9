/*
 * Checks the Persian calendar conversions: a y-M-d H:m:s string to a text date, a Date to its
 * fields, and an unparsable string to null.
 */
package ir.velvotia.karinautils.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersianCalendarTest {

	@Test
	public void aGregorianDateGivesItsPersianDateAndWeekday() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The expected text holds the weekday, two spaces, day 1, the month name and year 1396.
		assertEquals("\u0633\u0647\u200c\u0634\u0646\u0628\u0647  1 \u0641\u0631\u0648\u0631\u062f\u06cc\u0646 1396",
				PersianCalendar.dateCnverterWithOutWroteAt(ctx, "2017-03-21 10:00:00"));

		// GregorianCalendar months start at 0, so this is 1 January 2017.
		PersianCalendar.SolarCalendar sc = new PersianCalendar().new SolarCalendar(ctx,
				new GregorianCalendar(2017, 0, 1).getTime());
		// The fields are plain ints, so month 10 and day 12 carry no padding here.
		assertEquals("1395/10/12", sc.year + "/" + sc.month + "/" + sc.date);
		assertEquals("\u062f\u06cc", sc.strMonth);
		assertEquals("\u06cc\u06a9\u0634\u0646\u0628\u0647", sc.strWeekDay);
	}

	@Test
	public void aDateThatDoesNotParseGivesNoDate() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Day/month/year with slashes does not fit the expected "y-M-d H:m:s" form, so both
		// converters give null.
		assertNull(PersianCalendar.dateCnverter(ctx, "21/03/2017"));
		assertNull(PersianCalendar.dateCnverterWithOutWroteAt(ctx, "21/03/2017"));
	}
}
