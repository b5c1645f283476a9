/*
 * Declares one operation that asks an activity to rebuild its options menu.
 */
package ir.velvotia.pishkhan.support.menu.compat;

import android.app.Activity;

public interface Compat {
    public void invalidateOptionsMenu(Activity activity);
}
