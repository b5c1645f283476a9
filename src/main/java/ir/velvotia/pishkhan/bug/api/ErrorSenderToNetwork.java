package ir.velvotia.pishkhan.bug.api;

import com.google.gson.Gson;

import java.net.URLEncoder;

import ir.velvotia.pishkhan.bug.Bug;

public class ErrorSenderToNetwork {
	/**
	 * Serialises the Bug with Gson and posts it in a form field named params. Errors are only
	 * printed; returns whether the post went through.
	 */
	public static boolean sendError(Bug b) {
		try {
			Gson gson = new Gson();
			String bugJson = gson.toJson(b);
			HttpClient.send("http://" + System.getProperty("pishkhan.server", "203.0.113.45")
					+ ":9110/index.php?exc=true",
					"params=" + URLEncoder.encode(bugJson, "UTF-8"));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
