/*
 * Implements the menu refresh as a no-op that leaves the activity untouched.
 */
package ir.velvotia.pishkhan.support.menu.compat;

import android.app.Activity;

public class CompatV3 implements Compat{

    @Override
    public void invalidateOptionsMenu(Activity activity) {

    }
}
