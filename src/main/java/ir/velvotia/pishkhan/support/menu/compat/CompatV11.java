/*
 * Refreshes the options menu by calling the activity's own invalidateOptionsMenu, which Android
 * added in API level 11.
 */
package ir.velvotia.pishkhan.support.menu.compat;

import android.annotation.SuppressLint;
import android.app.Activity;

public class CompatV11 implements Compat {

    @SuppressLint("NewApi")
    @Override
    public void invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
