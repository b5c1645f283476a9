/*
 * Compares a remote '|'-separated metadata text of the form
 * appName|versionCode|versionName|apkURL|desc with the installed version code, then downloads and
 * launches the new package. Both constructors build the same wait dialog and read the current
 * version code; only the three-argument one can set showWaitDialog. start() shows the wait dialog
 * only when that flag is set and installs only when the remote code is higher. appInstallerStart()
 * always shows the dialog and installs whatever package the metadata names. Both pass the apk URL
 * to the inner Installer task, which downloads to app-private storage with a progress dialog and
 * opens the package installer.
 */
package ir.velvotia.karinautils.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import ir.velvotia.karinautils.R;
import ir.velvotia.karinautils.Utils;
import ir.velvotia.karinautils.farsi.Farsi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class UpdateManager {

	private ProgressDialog prgWait;
	/**
	 * Overwritten with the metadata fields by each successful request.
	 */
	private String metaDataURL = "",appName= "",versionName="",apkURL="",desc = "";
	private int newVersionCode ;
	/**
	 * Stays 0 if the package lookup fails, so start() then treats any positive remote code as
	 * newer.
	 */
	private int currentVersionCode ;
	private ActionBarActivity act;
	/**
	 * Stays false under the two-argument constructor, which never sets it.
	 */
	private boolean showWaitDialog;

	public UpdateManager(ActionBarActivity _act, String metaDataURL){
		this.act = _act;
		this.metaDataURL = metaDataURL;
		prgWait = new ProgressDialog(act);
		prgWait.setTitle(Farsi.Convert(act.getResources().getString(R.string.progressBarDialogTitle)));
		prgWait.setMessage(Farsi.Convert(act.getResources().getString(R.string.progressBarDialogMessage)));
		try {
			this.currentVersionCode = Utils.getApplicationVersionCode(_act);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public UpdateManager(ActionBarActivity _act,String _metaDataURL, boolean _showWaitDialog){
		act = _act;
		this.showWaitDialog = _showWaitDialog;
		metaDataURL = _metaDataURL;
		prgWait = new ProgressDialog(act);
		prgWait.setTitle(Farsi.Convert(act.getResources().getString(R.string.progressBarDialogTitle)));
		prgWait.setMessage(Farsi.Convert(act.getResources().getString(R.string.progressBarDialogMessage)));
		try {
			this.currentVersionCode = Utils.getApplicationVersionCode(_act);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Always returns null; the work completes later in the HTTP callback.
	 */
	public Void start(){
		if(showWaitDialog)
			prgWait.show();

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(metaDataURL, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				try{
					// metadata: appName|versionCode|versionName|apkURL|desc
					String resArr[] = response.split("\\|");
					appName = resArr[0];
					// A non-numeric field throws NumberFormatException and fewer than five fields
					// throw ArrayIndexOutOfBoundsException; the catch below only prints either
					// one, and no download starts.
					newVersionCode = (Integer.valueOf(resArr[1]));
					versionName = resArr[2];
					apkURL = resArr[3];
					desc = resArr[4];

					// Dialog.dismiss does nothing if the dialog was never shown, so this is fine
					// when showWaitDialog is false.
					prgWait.dismiss();
					
					// For example, with 12 installed a remote 13 starts the download, while a
					// remote 12 or lower ends here.
					if(currentVersionCode < newVersionCode)
					new Installer()
					.execute(apkURL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}

	/**
	 * Unlike start(), this downloads whatever the version code and has no try/catch, so malformed
	 * metadata throws inside the callback.
	 */
	public void appInstallerStart(){
		prgWait.show();

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(metaDataURL, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				String resArr[] = response.split("\\|");
				appName = resArr[0];
				newVersionCode = (Integer.valueOf(resArr[1]));
				versionName = resArr[2];
				apkURL = resArr[3];
				desc = resArr[4];

				prgWait.dismiss();

				new Installer()
				.execute(apkURL);
			}
		});
	}
	/**
	 * Non-static, so it uses the enclosing act for its dialog, file path and installer launch;
	 * since an AsyncTask runs only once, each download needs a new instance.
	 */
	private class Installer extends AsyncTask<String, String, String> {
		private ProgressDialog prg = new ProgressDialog(act);
		private String path;
		private Boolean isDownload = true;

		public Installer() {
			final Long t = new Date().getTime();
			// openFileOutput later writes by the bare file name, which resolves to this same path.
			this.path = act.getFileStreamPath("update" + t + ".apk").toString();

			prg.setTitle(Farsi.Convert(act.getResources().getString(R.string.titleDownloadProgressBar)));
			prg.setMessage(Farsi.Convert(act.getResources().getString(R.string.messageDownloadProgressBar)));
			prg.setMax(100);
			prg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prg.setCancelable(true);
			// Cancelling the dialog requests cancellation with interruption, and the loop polls
			// isCancelled after each chunk.
			prg.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if(Installer.this != null)
						cancel(true);
				}
			});
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prg.show();
		}
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				// World-readable so that the installer, running in another process, can open the
				// private file.
				OutputStream output = act.openFileOutput(new File(path).getName(), Context.MODE_WORLD_READABLE);

				byte data[] = new byte[1024];
				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// For example, 300 of 1200 bytes gives 30000 / 1200 = 25 percent.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);

					// The flush and close still run after a break, leaving a partial file on
					// cancel.
					if(isCancelled())
						break;
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				if(this.isCancelled())
					prg.dismiss();
				else{
					Log.e("Error: ", e.getMessage());
					// Clearing the flag makes onPostExecute skip launching the installer.
					this.isDownload = false;
				}
			}

			return null;
		}
		protected void onProgressUpdate(String... progress) {
			prg.setProgress(Integer.parseInt(progress[0]));
		}
		@Override
		protected void onPostExecute(String file_url) {
			if(isCancelled())
				prg.dismiss();
			else{
				prg.dismiss();
				if(isDownload){
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
						// Unlike the Google Play service installer, the app keeps running after
						// the installer is launched.
						act.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Same download-and-install steps as Installer, with its own dialog and its own time-stamped
	 * file name.
	 */
	private class AppInstaller extends AsyncTask<String, String, String> {
		private ProgressDialog prg = new ProgressDialog(act);
		private String path;
		private Boolean isDownload = true;

		public AppInstaller() {
			final Long t = new Date().getTime();
			// The millisecond time stamp gives each run its own file.
			this.path = act.getFileStreamPath("update" + t + ".apk").toString();

			prg.setTitle(Farsi.Convert(act.getResources().getString(R.string.titleDownloadProgressBar)));
			prg.setMessage(Farsi.Convert(act.getResources().getString(R.string.messageDownloadProgressBar)));
			prg.setMax(100);
			prg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prg.setCancelable(true);
			prg.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if(AppInstaller.this != null)
						cancel(true);
				}
			});
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			prg.show();
		}
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();

				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				OutputStream output = act.openFileOutput(new File(path).getName(), Context.MODE_WORLD_READABLE);

				byte data[] = new byte[1024];
				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// For example, 2048 of 8192 bytes gives 204800 / 8192 = 25 percent.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);

					if(isCancelled())
						break;
				}

				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				if(this.isCancelled())
					prg.dismiss();
				else{
					Log.e("Error: ", e.getMessage());
					this.isDownload = false;
				}
			}

			return null;
		}
		protected void onProgressUpdate(String... progress) {
			prg.setProgress(Integer.parseInt(progress[0]));
		}
		@Override
		protected void onPostExecute(String file_url) {
			if(isCancelled())
				prg.dismiss();
			else{
				prg.dismiss();
				if(isDownload){
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
						act.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
