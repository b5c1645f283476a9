package ir.velvotia.ussd;

import android.os.Build;

import com.support.menu.compat.Compat;
import com.support.menu.compat.CompatV11;
import com.support.menu.compat.CompatV3;

/**
 * Static helpers for choosing the menu compatibility class.
 */
public class Utils {
	
	/**
	 * Returns a menu compatibility helper depending on the Android API level
	 * @return A Compat implementation
	 */
    public static Compat createCompat() {
		if (getApiLevel() >= 11) {
			return new CompatV11();
		} else {
			return new CompatV3();
		}
	}

	/**
	 * Build.VERSION.SDK is a string. If it fails to parse, the level falls back to 3.
	 */
	public static int getApiLevel() {
		int api = 3;
		try {
			api = Integer.parseInt(Build.VERSION.SDK);
		} catch (NumberFormatException numberFormatException) { }
		return api;
	}
}
