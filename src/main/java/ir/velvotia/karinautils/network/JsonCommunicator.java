/*
 * Posts one string body to a URL on a background thread and reports the outcome to a listener. The
 * task starts as soon as an instance is built. It follows the same flow as Communicator: a
 * connectivity check, up to three POST tries that stop at the first 200 response, then one
 * listener callback chosen in onPostExecute from fields set in doInBackground. It always uses
 * POST, with the caller's string sent as the raw request body.
 */
package ir.velvotia.karinautils.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ir.velvotia.karinautils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * The input is the body text, and the output is the response body, or null when no try succeeded.
 */
public class JsonCommunicator extends AsyncTask<String, Integer, String>{

	private final String tag = getClass().getSimpleName(); 
	
	final int MAX_ATTEMPT = 3;
    final int CONNECTION_TIMEOUT = 30000;
    final int SOCKET_TIMEOUT = 30000;
    /**
     * Set in doInBackground and read in onPostExecute; always one of InternetConnectionError,
     * CodeError, ServerError or Done once the run finishes.
     */
    CommunicatorResultCode communicatorResultCode;
    Exception exception;
    
    /**
     * Counts remaining tries down from MAX_ATTEMPT; the loop ends when it reaches zero or isDone
     * is set.
     */
    private int attempt = MAX_ATTEMPT;
    private boolean isDone = false;

    private Context context;
    private String url;
    private JsonCommunicatorListener listener;

	/**
	 * Outside cancellation, a finished run calls exactly one of onNoInternetConnection,
	 * onCodeError, onServerError or onDone.
	 */
	public interface JsonCommunicatorListener {
      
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

        void onServerError(Exception exception);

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
         * Returns the constant whose value matches, for example -3 gives InternetConnectionError,
         * or null when none does.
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
     * Starts the request immediately, so each request needs a new instance; a null postData sends
     * a POST with no body.
     */
    public JsonCommunicator(Context context, String url, String postData, JsonCommunicatorListener listener) {
    	Log.i(tag, "Constructor!");

    	this.context = context;
        this.listener = listener;
        communicatorResultCode = null;
        exception = null;
        this.url = url;
        this.execute(postData);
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
    protected String doInBackground(String... postParams) {

		Log.i(tag, "doInBackground!");
		
        String result = null;

        // When offline, the result code is set without any request and the result is null.
        if (Utils.isConnected(context)) {
            
        	// A non-200 status or an exception leaves isDone false, so up to three tries run back
        	// to back.
        	while (attempt > 0 && !isDone) {
                try {
                    Log.i(tag, "Attempt: " + (MAX_ATTEMPT - attempt + 1));

                    // Log
                    if (postParams[0] != null){
                    	Log.i(tag, "Params:" + postParams[0]);
                    }
                    
                    // Counting the try before sending means a thrown exception still consumes it.
                    attempt--;
                    result = null;

                    HttpResponse response;
                    HttpClient client = new DefaultHttpClient();
                    client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, "VelvoTia");

                    HttpPost httpPost = new HttpPost(url);
                	
                	if (postParams[0] != null){
                		// The string is sent unchanged as the body, encoded in UTF-8.
                		httpPost.setEntity(new StringEntity(postParams[0], "UTF-8"));
                	}
                	
                	HttpParams httpParams = httpPost.getParams();
                    // Timeouts are in milliseconds, 30 seconds each for connecting and for
                    // reading.
                    HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
                    HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
                    
                	response = client.execute(httpPost);

                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    // Any status other than 200 records ServerError and triggers another try while
                    // attempts remain.
                    if (statusCode == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        InputStream content = entity.getContent();

                        // Lines are joined without their line breaks, using the platform default
                        // charset.
                        BufferedReader r = new BufferedReader(new InputStreamReader(content));
                        StringBuilder total = new StringBuilder();
                        String line;
                        while ((line = r.readLine()) != null) {
                            total.append(line);
                        }

                        content.close();
                        result = total.toString();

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
	 * Serializes the object to its JSON text through JSONObject.toString.
	 */
	private String convertPostParamsToGetParams(JSONObject postParams)
	{
		return postParams.toString();
	}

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
	 * Runs on the UI thread and maps the stored result code to one listener callback, passing the
	 * body only for Done.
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
	 * Replaces onPostExecute for a cancelled task, so only onCancelled reaches the listener.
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
