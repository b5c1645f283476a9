/*
 * Formats today's Persian calendar date for bug reports.
 */
package ir.velvotia.pishkhan.bug;

import android.content.Context;

import ir.velvotia.karinautils.date.PersianCalendar;

import java.util.Locale;

public class PersianDateConverter {

	/**
	 * Today's date in the Persian calendar as yyyy/MM/dd.
	 */
	public static String getCurrentShamsidate(Context ctx) {
		PersianCalendar.SolarCalendar sc = new PersianCalendar().new SolarCalendar(ctx);
		// Locale.US keeps the digits ASCII on any device, and zero padding turns year 1396, month
		// 1, day 1 into "1396/01/01".
		return String.format(Locale.US, "%04d/%02d/%02d", sc.year, sc.month, sc.date);
	}
}
