/*
 * Forwards invalidation to the platform's Activity.invalidateOptionsMenu, available from API 11,
 * hence the NewApi suppression.
 */
package com.support.menu.compat;

import android.annotation.SuppressLint;
import android.app.Activity;

public class CompatV11 implements Compat {

    @SuppressLint("NewApi")
    @Override
    public void invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
