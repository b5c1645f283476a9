/*
 * Offers to fetch a Google Play services package when a connection is available, then downloads it
 * and hands it to the system installer. askToDownload shows a yes/no dialog, or the no-connection
 * dialog when offline; yes calls startDownload. startDownload shows a wait dialog, fetches
 * '|'-separated metadata from a URL held in a string resource, and passes the fourth field to an
 * Installer task. Installer streams that URL into an app-private file behind a percentage dialog,
 * opens it with the package installer, then calls Utils.exit. The wait dialog and the apk URL live
 * in static fields shared by all calls.
 */
package ir.velvotia.karinautils.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

public class DownloadGooglePlayService {

	static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
	/**
	 * Shared by every startDownload call; each call replaces it with a new dialog, and the success
	 * callback dismisses whichever dialog it holds at that moment.
	 */
	static ProgressDialog prgWait;
	Context ctx;
	private static String apkURL = "";
	
	public static void askToDownload(final Context ctx){
		if (Utils.isConnected(ctx)) {
			new AlertDialog.Builder(ctx)
			.setTitle(ctx.getResources().getString(R.string.ask_download_google_play_service_title))
			.setMessage(ctx.getResources().getString(R.string.ask_download_google_play_service_msg))
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					startDownload(ctx);
				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.setIcon(android.R.drawable.ic_dialog_alert).show();
		}else{
			Utils.showNoInternetConnectionDialog(ctx, false);
		}
	}
	
	public static void startDownload(final Context ctx) {
		prgWait = new ProgressDialog(ctx);
		prgWait.setTitle(Farsi.Convert(ctx.getResources().getString(R.string.progressBarDialogTitle)));
		prgWait.setMessage(Farsi.Convert(ctx.getResources().getString(R.string.messageDownloadProgressBarGooglePlay)));
		prgWait.show();
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ctx.getResources().getString(R.string.metadata_google_play_service), new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				// the fourth '|'-separated field of the metadata is the apk url
				String resArr[] = response.split("\\|");
				// For "a|12|1.2|U|notes" this is "U"; with fewer than four fields this throws
				// ArrayIndexOutOfBoundsException, which nothing here catches.
				apkURL = resArr[3];
				
				prgWait.dismiss();
				
				// Installer later casts ctx to ActionBarActivity; with any other context that cast
				// throws, the trace is printed, and no install is started.
				new Installer(ctx).execute(apkURL);
			}
		});
	}

	
	/**
	 * Downloads one URL into update<millis>.apk in the app's files directory and, unless cancelled
	 * or failed, opens it with the package installer; the String result is always null, and
	 * isDownload carries success from doInBackground to onPostExecute.
	 */
	static class Installer extends AsyncTask<String, String, String>{
		private ProgressDialog prg;
		private String path;
		private Boolean isDownload = true;
		ActionBarActivity act;
		private Context ctx;

		public Installer(Context ctx) {
			this.ctx = ctx;

			prg = new ProgressDialog(ctx);

			final Long t = new Date().getTime();
			// openFileOutput in doInBackground writes by the bare name, which resolves to this
			// same path, so the two must stay in step.
			this.path = ctx.getFileStreamPath("update" + t + ".apk").toString();

			prg.setTitle(Farsi.Convert(ctx.getResources().getString(R.string.titleDownloadGoogleProgressBar)));
			prg.setMessage(Farsi.Convert(ctx.getResources().getString(R.string.messageDownloadGoogleProgressBar)));
			prg.setMax(100);
			prg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			prg.setCancelable(true);
			// Cancelling the dialog, for example with the back key, requests cancellation with
			// interruption; the download loop polls isCancelled after each chunk.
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
				// MODE_WORLD_READABLE lets the installer, running in another process, read the
				// file from private storage.
				OutputStream output = ctx.openFileOutput(new File(path).getName(), Context.MODE_WORLD_READABLE);

				byte data[] = new byte[1024];
				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// Percentage of the reported length: 512000 of 1024000 bytes gives 51200000 /
					// 1024000 = 50; total is a long, so the product does not overflow for large
					// files.
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);

					// Checked after the write, so on cancel the last chunk is kept and the partial
					// file is still flushed and closed.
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
					// Any failure other than cancellation makes onPostExecute skip the install
					// step.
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
						act = (ActionBarActivity) ctx;
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
						act.startActivityForResult(intent, 0);
						// Runs right after the installer activity is started, without waiting for
						// its result.
						Utils.exit(ctx);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
