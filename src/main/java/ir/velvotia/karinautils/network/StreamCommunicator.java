/*
 * Runs one HTTP GET or POST on an AsyncTask worker thread and hands a successful response body to
 * a listener. The constructor stores the settings and starts the task at once. doInBackground
 * makes up to three attempts and records the last outcome in communicatorResultCode and exception.
 * onPostExecute then maps that code to exactly one listener callback on the UI thread. The
 * listener's onStream return value decides whether a 200 response counts as success.
 */
package ir.velvotia.karinautils.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import ir.velvotia.karinautils.Utils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class StreamCommunicator extends
		AsyncTask<List<BasicNameValuePair>, Integer, Boolean> {

	/**
	 * Http Communication Method
	 */
	public enum StreamCommunicationType {
		/**
		 * for POST calls
		 */
		post,
		/**
		 * for GET calls
		 */
		get
	}

	/**
	 * Interface and Listener for {@link StreamCommunicator}
	 */
	public interface StreamCommunicatorListener {
		void onPreExecute();

		boolean onStream(InputStream is);

		void onDone();

		void onNoInternetConnection();

		void onCancelled();

		void onProgressUpdate(Integer... values);

		void onServerError(Exception e);

		void onCodeError(Exception e);
	}

	/**
	 * Internal Result Code for {@link StreamCommunicator}
	 */
	private enum enumStreamCommunicatorResultCode {
		/**
		 * Numeric codes run from -3 to 1. Only InternetConnectionError, CodeError, ServerError and
		 * Done are assigned in this class.
		 */
		InternetConnectionError(-3), ConnectionTimeOutError(-2), CodeError(-1), ServerError(
				0), Done(1);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		private enumStreamCommunicatorResultCode(int value) {
			this.value = value;
		}

		/**
		 * Returns the same number as getValue.
		 */
		public int getText() {
			return value;
		}

		/**
		 * Linear search over values(): fromInt(-2) gives ConnectionTimeOutError, while a number
		 * with no constant, such as 5, gives null.
		 */
		public static enumStreamCommunicatorResultCode fromInt(int value) {
			for (enumStreamCommunicatorResultCode code : enumStreamCommunicatorResultCode
					.values()) {
				if (value == code.getValue()) {
					return code;
				}
			}
			return null;
		}
	}

	// Attribs
	private final String tag = this.getClass().getSimpleName();
	/**
	 * Remaining tries, decremented before each request, so at most three requests are made per
	 * task.
	 */
	private int attempt = 3;
	// Listeners
	private StreamCommunicatorListener listener;
	// Context
	private android.content.Context context;
	// Result
	enumStreamCommunicatorResultCode communicatorResultCode;
	/**
	 * Failure passed to onServerError or onCodeError. It is either the caught exception or one
	 * built from the non-200 status line.
	 */
	Exception exception;
	// Settings
	private String Url;
	/**
	 * Any value other than post, including null, takes the GET branch.
	 */
	StreamCommunicationType Method;

	/*
	 * Constructors
	 */
	/**
	 * Constructor for {@link StreamCommunicator}
	 * 
	 * @param mContext
	 *            Android {@link Context}
	 * @param url
	 *            Url
	 * @param method
	 *            Call Method. <li>{@link StreamCommunicationType#get}
	 *            {@link StreamCommunicationType#post}
	 * @param pairs
	 *            {@link BasicNameValuePair}
	 * @param callBackIface
	 *            StreamCommunicatorListener
	 */
	public StreamCommunicator(android.content.Context mContext, String url,
			StreamCommunicationType method, List<BasicNameValuePair> pairs,
			StreamCommunicatorListener callBackIface) {
		super();
		Log.i(tag, "Constructor!");
		context = mContext;
		listener = callBackIface;
		communicatorResultCode = null;
		exception = null;
		Url = url;
		Method = method;
		// Execution starts inside the constructor, so each instance runs once, and AsyncTask
		// requires this call to be made on the UI thread.
		this.execute(pairs);
	}

	@Override
	protected void onPreExecute() {
		Log.i(tag, "onPreExecute!");
		if (listener != null)
			listener.onPreExecute();
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(List<BasicNameValuePair>... params) {
		Log.i(tag, "doInBackground!");
		boolean result = false;
		try {
			// When there is no connection, no request is made and the result is
			// InternetConnectionError.
			if (Utils.isConnected(context)) {
				// Retries when the status is not 200 or onStream returns false. With no listener,
				// result stays false, so all three attempts run and end in CodeError.
				while (attempt > 0 && !result) {
					attempt--;
					HttpResponse response = null;
					// A fresh client is created for each attempt.
					HttpClient httpClient = new DefaultHttpClient();
					httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
							"SampleClient");
					if (Method == StreamCommunicationType.post) {
						HttpPost httppost = new HttpPost(Url);
						// A null pair list sends the POST with no body.
						if (params[0] != null)
							httppost.setEntity(new UrlEncodedFormEntity(params[0],
									HTTP.UTF_8));
						HttpParams prms = httppost.getParams();
						// Both the connect timeout and the read timeout are 10000 ms.
						int timeoutConnection = 10000;
						HttpConnectionParams.setConnectionTimeout(prms, timeoutConnection);
						int timeoutSocket = 10000;
						HttpConnectionParams.setSoTimeout(prms, timeoutSocket);
						response = httpClient.execute(httppost);
					} else {
						HttpGet httpget;
						// A null list requests the bare URL. Otherwise the query string from
						// convertPostParamsToGetParams is appended.
						if (params[0] != null)
							httpget = new HttpGet(Url
									+ convertPostParamsToGetParams((params[0])));
						else
							httpget = new HttpGet(Url);
						HttpParams prms = httpget.getParams();
						int timeoutConnection = 10000;
						HttpConnectionParams.setConnectionTimeout(prms, timeoutConnection);
						int timeoutSocket = 10000;
						HttpConnectionParams.setSoTimeout(prms, timeoutSocket);
						response = httpClient.execute(httpget);
					}
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						InputStream content;
						content = entity.getContent();
						if (listener != null)
							result = listener.onStream(content);
						if (result)
							communicatorResultCode = enumStreamCommunicatorResultCode.Done;
						else
							communicatorResultCode = enumStreamCommunicatorResultCode.CodeError;
					} else {
						Log.d("JSON", "Failed to download file");
						communicatorResultCode = enumStreamCommunicatorResultCode.ServerError;
						exception = new Exception(statusLine.toString());
					}
				}
			} else
				communicatorResultCode = enumStreamCommunicatorResultCode.InternetConnectionError;
		} catch (Exception e) {
			// The catch sits outside the loop, so any exception ends all remaining attempts and is
			// reported as CodeError.
			Log.d(tag, "AdsCommunicator Error: " + e.getLocalizedMessage());
			communicatorResultCode = enumStreamCommunicatorResultCode.CodeError;
			this.exception = e;
		}
		// True only when the listener accepted a 200 response body.
		return result;
	}

	private String convertPostParamsToGetParams(
			final List<BasicNameValuePair> pairs) {
		String result = "";
		try {
			for (NameValuePair m : pairs) {
				// The first pair gets "?" and later pairs get "&". For example, [(q,x),(n,2)]
				// gives "?q=x&n=2", with values passed through Utils.encodeURL.
				if (TextUtils.isEmpty(result))
					result += String.format("?%s=%s", m.getName(),
							Utils.encodeURL(m.getValue()));
				else
					result += String.format("&%s=%s", m.getName(),
							Utils.encodeURL(m.getValue()));
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure, the pairs built so far are returned. An empty list returns
			// "", which leaves the URL unchanged.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.i(tag, "onProgressUpdate!");
		if (listener != null)
			listener.onProgressUpdate(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.i(tag, "onPostExecute!");
		if (listener != null)
			switch (communicatorResultCode) {
			case InternetConnectionError:
				listener.onNoInternetConnection();
				break;
			case CodeError:
				listener.onCodeError(exception);
				break;
			case ServerError:
				listener.onServerError(exception);
				break;
			case Done:
				listener.onDone();
				break;
			default:
				break;
			}
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		Log.i(tag, "onCancelled!");
		if (listener != null)
			listener.onCancelled();
		super.onCancelled();
	}

}
