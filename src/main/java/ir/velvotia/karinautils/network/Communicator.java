/*
 * Runs one HTTP GET or POST request on a background thread and reports the outcome to a listener.
 * Creating an instance starts the work at once. onPreExecute notifies the listener, and
 * doInBackground checks connectivity and then tries the request up to MAX_ATTEMPT times.
 * onPostExecute then picks one listener callback from the result code and exception that
 * doInBackground left in fields. POST sends the name/value list as a URL-encoded form body, GET
 * appends it to the URL as a query string, and only a 200 response's body reaches onDone.
 */
package ir.velvotia.karinautils.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import ir.velvotia.karinautils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

/**
 * The task takes one name/value list as input and produces the response body, or null when no
 * attempt succeeded.
 */
public class Communicator extends AsyncTask<List<BasicNameValuePair>, Integer, String>{

	private final String tag = getClass().getSimpleName(); 
	
	/**
	 * Upper bound on request tries per run; attempt counts down from this value.
	 */
	final int MAX_ATTEMPT = 3;
    /**
     * Both timeouts are in milliseconds, so 30000 allows 30 seconds to connect and 30 seconds
     * between reads.
     */
    final int CONNECTION_TIMEOUT = 30000;
    final int SOCKET_TIMEOUT = 30000;
    /**
     * Written by doInBackground and read afterwards by onPostExecute, so it holds the outcome of
     * the last attempt made.
     */
    CommunicatorResultCode communicatorResultCode;
    /**
     * Holds the failure of the most recent failed attempt; onPostExecute passes it only for
     * CodeError or ServerError, so a stale value after a later success is never delivered.
     */
    Exception exception;
    
    /**
     * Decremented once per try; together with isDone it ends the retry loop.
     */
    private int attempt = MAX_ATTEMPT;
    private boolean isDone = false;

    private Context context;
    private String url;
    private CommunicatorListener listener;
    /**
     * Only post takes the POST branch in doInBackground; every other value, including null, sends
     * a GET.
     */
    CommunicationType method;
    
	public static enum CommunicationType
	{
		post,
		get,
	}

	/**
	 * After a run that is not cancelled, exactly one of onNoInternetConnection, onCodeError,
	 * onServerError or onDone is called, because doInBackground always sets one of those four
	 * codes.
	 */
	public interface CommunicatorListener {
      
        /**
         * Called when Online network is not available
         */
        void onNoInternetConnection();

        /**
         * Invoke immediately before the network connection
         */
        void onPreExecute();

        /**
         * Called when the fetch is done successfully
         *
         * @param response define response
         */
        void onDone(String response);

        void onProgressUpdate(Integer... values);

        void onCancelled();

        /**
         * The exception's message is the HTTP status line of a non-200 response.
         */
        void onServerError(Exception exception);

        /**
         * Receives whatever was thrown while building, sending or reading the request.
         */
        void onCodeError(Exception exception);
    }
	
	/**
     * An enumeration of various status of the communication.
     */
    private enum CommunicatorResultCode
    {
        InternetConnectionError(-3), // There is a problem in internet connection.
        ConnectionTimeOutError(-2), // A connection timeout has been identified.
        CodeError(-1), // There is a code error.
        ServerError(0), // A server error has been returned.
        Done(1); // The call has been completed successfully.

        private int value;
        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        CommunicatorResultCode(int i)
        {
            value = i;
        }

        public int getText() {return value;}

        /**
         * Scans the constants linearly, so 0 gives ServerError and an unknown value such as 5
         * gives null.
         */
        public static CommunicatorResultCode fromInt(int enumId)
        {
            for (CommunicatorResultCode s : CommunicatorResultCode.values()) {
                if (enumId == s.getValue()) {
                    return s;
                }
            }
            return null;
        }
    }
    
    /**
     * Calls execute itself, so each request needs a new instance, and AsyncTask expects it to be
     * built on the UI thread; a null params list sends no body and no query string.
     */
    public Communicator(Context context, String url, CommunicationType method, List<BasicNameValuePair> params,  CommunicatorListener listener) {
    	Log.i(tag, "Constructor!");

    	this.context = context;
        this.listener = listener;
        communicatorResultCode = null;
        exception = null;
        this.url = url;
        this.method = method;
        this.execute(params);
	}
    
	@Override
	protected void onPreExecute() {
		Log.i(tag, "onPreExecute!");
		
        if (listener != null) {
            listener.onPreExecute();
        }

        super.onPreExecute();
	}
	
	@Override
    protected String doInBackground(List<BasicNameValuePair>... postParams) {

		Log.i(tag, "doInBackground!");
		
        String result = null;

        // Connectivity is checked once, before any try; when offline no request is made and the
        // result stays null.
        if (Utils.isConnected(context)) {
            
        	// Both a non-200 status and a thrown exception leave isDone false, so the loop retries
        	// at once with no delay until one try succeeds or three have been made.
        	while (attempt > 0 && !isDone) {
                try {
                    // attempt is 3, 2, then 1 before its decrement, which logs as attempts 1, 2
                    // and 3.
                    Log.i(tag, "Attempt: " + (MAX_ATTEMPT - attempt + 1));

                    // Log
                    if (postParams[0] != null){
                    	Log.i(tag, "Params:" + postParams[0]);
                    }
                    
                    // Decrementing before the request means a try that throws still uses up one of
                    // the three tries.
                    attempt--;
                    result = null;

                    HttpResponse response;
                    // A fresh client is built for every try, each sending the fixed User-Agent
                    // header.
                    HttpClient client = new DefaultHttpClient();
                    client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "VelvoTia");

                    if (method == CommunicationType.post)
                    {	
                    	HttpPost httpPost = new HttpPost(url);
                    	
                    	if (postParams[0] != null){
                    		// The pairs are sent as an application/x-www-form-urlencoded body in
                    		// UTF-8.
                    		httpPost.setEntity(new UrlEncodedFormEntity(postParams[0], "UTF-8"));
                    	}
                    	
                    	HttpParams httpParams = httpPost.getParams();
                        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
                        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
                        
                    	response = client.execute(httpPost);
                    	
                    } else
                    {
                    	HttpGet httpGet;
                    	
                    	if (postParams[0] != null){
                    		// The returned query begins with "?", and it is appended to url
                    		// unchanged.
                    		String queryStr = convertPostParamsToGetParams(postParams[0]);
                    		httpGet = new HttpGet(url + queryStr);
                    	} else {
                    		httpGet = new HttpGet(url);
                    	}
                    	
                    	HttpParams httpParams = httpGet.getParams();
                        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
                        HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
                    	response = client.execute(httpGet);
                    	
                    }

                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // Only exactly 200 counts as success; any other status, including other 2xx
                    // codes, is treated as a server error.
                    if (statusCode == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        InputStream content = entity.getContent();

                        // The reader uses the platform default charset, and readLine drops line
                        // breaks, so a body of "a\nb" becomes "ab".
                        BufferedReader r = new BufferedReader(new InputStreamReader(content));
                        StringBuilder total = new StringBuilder();
                        String line;
                        while ((line = r.readLine()) != null) {
                            total.append(line);
                        }

                        content.close();
                        result = total.toString();

                        // Setting isDone stops the retry loop after this successful try.
                        isDone = true;
                        communicatorResultCode = CommunicatorResultCode.Done;
                    } else {
                        Log.d("JSON", "Failed to download file");
                        communicatorResultCode = CommunicatorResultCode.ServerError;
                        exception = new Exception(statusLine.toString());
                    }
                } catch (Exception e) {
                    Log.d(tag, "AdsCommunicator Error: " + e.getLocalizedMessage());
                    communicatorResultCode = CommunicatorResultCode.CodeError;
                    exception = e;
                }
            }
        } else {
            communicatorResultCode = CommunicatorResultCode.InternetConnectionError;
        }

        return result;
    }
	
	/**
	 * Builds a query string where only the values are URL-encoded, not the names. For
	 * [(a,1),(b,2)] it returns "?a=1&b=2", and an empty list returns "". If encoding throws, the
	 * pairs built so far are returned.
	 */
	private String convertPostParamsToGetParams(List<BasicNameValuePair> postParams)
	{
		String result = "";
		
		try {
			
			for (BasicNameValuePair param : postParams)
			{
				// result is empty only before the first pair, so only the first pair gets "?".
				if (TextUtils.isEmpty(result))
				{
					result += String.format("?%s=%s", param.getName(), Utils.encodeURL(param.getValue()));
				}else {
					result += String.format("&%s=%s", param.getName(), Utils.encodeURL(param.getValue()));
				}
			}	
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Runs on the UI thread and forwards any published progress values to the listener.
	 */
	@Override
    protected void onProgressUpdate(Integer... values) {
    	Log.i(tag, "onProgressUpdate!");
    	
    	if (listener != null)
        {
            listener.onProgressUpdate(values);
        }
        super.onProgressUpdate(values);
    }

	/**
	 * Runs on the UI thread after doInBackground and turns the stored result code into exactly one
	 * listener call; with no listener nothing is reported.
	 */
	@Override
    protected void onPostExecute(String result) {
		
		Log.i(tag, "onPostExecute!");
		
        if (listener != null) {

            switch (communicatorResultCode){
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
                    listener.onDone(result);
                    break;

            }

        }
        super.onPostExecute(result);
    }

	/**
	 * AsyncTask calls this instead of onPostExecute when the task is cancelled, so the listener
	 * hears onCancelled and no result callback.
	 */
	@Override
    protected void onCancelled() {
		
		Log.i(tag, "onCancelled!");
		
        if (listener != null) {
            listener.onCancelled();
        }
        super.onCancelled();
    }
}
