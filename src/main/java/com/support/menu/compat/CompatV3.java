/*
 * Ignores menu invalidation requests, leaving the activity's options menu untouched.
 */
package com.support.menu.compat;

import android.app.Activity;

public class CompatV3 implements Compat {

    @Override
    public void invalidateOptionsMenu(Activity activity) {
        //do nothing
    }
}
