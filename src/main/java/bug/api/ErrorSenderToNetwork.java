/*
 * Serializes a Bug report to JSON with Gson and hands it, URL-encoded as the single form field
 * params, to HttpClient.send. The server host comes from the pishkhan.server system property. Any
 * failure is printed and swallowed, so callers never see an exception.
 */
package bug.api;

import ir.velvotia.pishkhan.bug.Bug;
import ir.velvotia.pishkhan.bug.api.HttpClient;

import com.google.gson.Gson;

import java.net.URLEncoder;

public class ErrorSenderToNetwork {

    public static void sendError(Bug bugReport) {
        try {
            Gson gson = new Gson();
            String bugJson = gson.toJson(bugReport);
            String url = "http://" + System.getProperty("pishkhan.server", "203.0.113.45") + ":9110/index.php?exc=true";
            String params = "params=" + URLEncoder.encode(bugJson, "UTF-8");
            HttpClient.send(url, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
