/*
 * Picks the menu-compatibility implementation from the platform API level, using CompatV11 from
 * level 11 upward and CompatV3 below it.
 */
package ir.velvotia.pishkhan;

import android.os.Build;

import ir.velvotia.pishkhan.support.menu.compat.Compat;
import ir.velvotia.pishkhan.support.menu.compat.CompatV11;
import ir.velvotia.pishkhan.support.menu.compat.CompatV3;

public class Utils {


	public static Compat createCompat() {
		if (getApiLevel() >= 11) {
			return new CompatV11();
		} else {
			return new CompatV3();
		}
	}

	public static int getApiLevel() {
		// Falls back to 3 when the SDK string is not numeric, which makes createCompat return
		// CompatV3.
		int ver = 3;
		try {
			ver = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException nfe) {
			// do nothing
		}
		return ver;
	}

}
