/*
 * Declares one operation that asks an activity to refresh its options menu.
 */
package com.support.menu.compat;

import android.app.Activity;

public interface Compat {
    void invalidateOptionsMenu(Activity activity);
}
