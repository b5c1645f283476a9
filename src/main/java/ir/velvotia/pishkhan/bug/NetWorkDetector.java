/*
 * Reacts to a broadcast by checking whether the active network is connected or connecting. If it
 * is, it starts ErrorService to send the reports stored while offline.
 */
package ir.velvotia.pishkhan.bug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkDetector extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (networkChecker(ctx)) {
			Intent i = new Intent(ctx, ErrorService.class);
			ctx.startService(i);
		}
	}

	private boolean networkChecker(Context ctx) {
		boolean state = false;
		try {
			try {
				ConnectivityManager conMgr = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no active network the info is null, the call throws, and false is returned,
				// so the service is not started.
				if (conMgr.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED
						|| conMgr.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTING) {

					state = true;
				} else if (conMgr.getActiveNetworkInfo().getState() == NetworkInfo.State.DISCONNECTED)
					state = false;
			} catch (Exception e) {
				e.printStackTrace();
				state = false;
			}
		} finally {
			return state;
		}
	}

}
