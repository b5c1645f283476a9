/*
 * Collects an app error and device details into a Bug. When a network is up, it posts the report
 * on a background task. When offline, it saves the report in the local SQLite table through
 * DBHelper, where ErrorService can send it later. The device strings and the timestamp are built
 * once in the constructor and shared by every report from the instance.
 */
package ir.velvotia.pishkhan.bug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import ir.velvotia.pishkhan.bug.api.ErrorSenderToNetwork;

import java.util.Arrays;
import java.util.Calendar;

public class BugReporter {

	private String phoneModel;
	private String osVersion;
	private String date;
	private Context ctx;
	private Bug b;
	private String appName = "";

	public BugReporter(Context _ctx, String appname) {
		ctx = _ctx;
		int Hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int Minute = Calendar.getInstance().get(Calendar.MINUTE);
		int Second = Calendar.getInstance().get(Calendar.SECOND);
		appName = appname;
		// The time is read once here, so every report from this instance carries the construction
		// time. The parts are not zero-padded: 9:05:03 prints as 9:5:3.
		date = "Date : " + PersianDateConverter.getCurrentShamsidate(ctx)
				+ " / Time : " + Hour + ":" + Minute + ":" + Second;
		osVersion = "API Level : " + android.os.Build.VERSION.SDK_INT
				+ " / Version : " + android.os.Build.VERSION.RELEASE;
		phoneModel = "Manufacturer : " + android.os.Build.MANUFACTURER
				+ " / Model : " + android.os.Build.MODEL;
		b = new Bug();
	}

	public void sendError(Exception ex, String className, String methodname) {
		try {
			// Each call fills a new Bug, so a report still being sent keeps its own fields.
			b = new Bug();
			b.setClassName(className);
			b.setDate(date);
			b.setEx(ex.toString() + Arrays.toString(ex.getStackTrace()));
			b.setMethodName(methodname);
			b.setOsVersion(osVersion);
			b.setPhoneModel(phoneModel);
			b.setAppName(appName);
			// Offline reports are kept in the database rather than dropped.
			if (networkChecker()) {
				NetworkInBackGround networkInBackGround = new NetworkInBackGround();
				networkInBackGround.execute();
			} else {
				DBHelper db = new DBHelper(ctx);
				db.insertBug(b);
			}

		} catch (Exception e) {
			// Any failure, including a null exception reaching ex.toString(), is only printed.
			e.printStackTrace();
		}

	}

	/**
	 * Returns whether the report was delivered; failures are not thrown.
	 */
	public boolean sendErrorFromService(Bug _b) {
		try {
			return ErrorSenderToNetwork.sendError(_b);
		} catch (Exception e) {
		}
		return false;
	}

	private class NetworkInBackGround extends AsyncTask<Void, Void, Void> {
		/**
		 * Captures the Bug that is current when the task is created, before execute. A later
		 * sendError that replaces b therefore cannot change what this task sends.
		 */
		private final Bug bug = b;

		@Override
		protected Void doInBackground(Void... params) {
			ErrorSenderToNetwork.sendError(bug);
			return null;
		}
	}

	private boolean networkChecker() {
		boolean state = false;
		try {
			try {
				ConnectivityManager conMgr = (ConnectivityManager) ctx
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// A CONNECTING network counts as online. With no active network the info is null,
				// the call throws, and the catch yields false.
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
