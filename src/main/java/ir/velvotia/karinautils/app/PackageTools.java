package ir.velvotia.karinautils.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.List;

/**
 * Checks in the background whether any installed package name contains packageName, then reports on the
 * main thread through the listener.
 */
public class PackageTools extends AsyncTask<Void, Void, Void> {
	private Context ctx;
	private String packageName;
	private boolean appInstalled = false;
	public interface AfterFindListener {
		void onFound();
		void onNotFound();
	}
	private AfterFindListener listener = null;
	public PackageTools(Context _ctx, String _packageName, AfterFindListener _listener) {
		ctx = _ctx;
		packageName = _packageName;
		listener = _listener;
	}
	protected Void doInBackground(Void... v) {
		PackageManager packageManager = ctx.getPackageManager();
		try {
			List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
			for(PackageInfo packageInfo:packages) {
				// Matches by substring, so a packageName of "com.foo" also matches "com.foobar"; the first
				// match ends the scan.
				if(packageInfo.packageName.contains(packageName)) {
					appInstalled = true;
					packageName = packageInfo.packageName;
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if(appInstalled&&listener!=null) {
			listener.onFound();
		} else if(appInstalled&&listener==null) {
			// no listener given: ask the user to uninstall the found package
			Uri packageURI = Uri.parse("package:"+packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			ctx.startActivity(uninstallIntent);
		} else if(!appInstalled&&listener!=null) {
			listener.onNotFound();
		}
	}
}
