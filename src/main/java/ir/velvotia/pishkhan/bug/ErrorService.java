package ir.velvotia.pishkhan.bug;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import ir.velvotia.pishkhan.Verification;

import java.util.ArrayList;

/**
 * Started service that sends stored reports to the server in the background, then clears the
 * table of those delivered.
 */
public class ErrorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {

			BugReporterInBackGround reporterInBackGround = new BugReporterInBackGround();
			reporterInBackGround.execute();
		} catch (Exception e) {

		}
		return super.onStartCommand(intent, flags, startId);
	}

	private class BugReporterInBackGround extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				DBHelper db = new DBHelper(getApplicationContext());
				ArrayList<Bug> bugs = db.getAllBugs();
				BugReporter brBugReporter = new BugReporter(
						getApplicationContext(), Verification.APPNAME);
				// The reports that were not delivered are stored again after the table is cleared.
				ArrayList<Bug> unsent = new ArrayList<Bug>();
				for (Bug bug : bugs) {
					if (!brBugReporter.sendErrorFromService(bug)) {
						unsent.add(bug);
					}
				}

				db.deleteAllBugs();
				for (Bug bug : unsent) {
					db.insertBug(bug);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}
}
