/*
 * Sends one form-encoded POST and blocks until the server answers.
 */
package ir.velvotia.pishkhan.bug.api;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

	/**
	 * Posts the body as form data (UTF-8) and waits for the answer.
	 */
	public static void send(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Reading the response code completes the exchange. The status itself is not checked,
			// so any answer returns normally and only I/O failures throw.
			connection.getResponseCode();
		} finally {
			// Runs even when opening the stream or writing fails.
			connection.disconnect();
		}
	}
}
