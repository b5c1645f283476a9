/*
 * Parses a JSON response string once, in the constructor, into paging counts and a list of
 * AvaObject records built from each post's custom fields. The getters then expose what was parsed.
 * The setters only overwrite fields and never parse again. Parse failures are printed and
 * swallowed, so callers get default or partial values rather than an exception.
 */
package ir.velvotia.pishkhan.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFromJSON {

    private String response = "";
    private String status = "";
    private int count = 0;
    private int totalCount = 0;
    private int pages = 0;
    /**
     * Holds the raw posts array and stays null if parsing stops before posts are read.
     */
    private JSONArray items = null;
    /**
     * Holds one record per fully parsed post, in post order, and is empty when nothing parsed.
     */
    private ArrayList<AvaObject> lstItems = new ArrayList<AvaObject>();

    public GetFromJSON(String _response) {
        response = _response;
        // Any parse or cast failure outside a post is caught below, leaving the fields parsed so
        // far and any items already added.
        try {
            JSONObject json = new JSONObject(response);
            // JSONObject.get throws when a key is absent, so a missing status ends parsing before
            // any count is set.
            this.setStatus((String) json.get("status"));
            // The Integer cast needs a JSON number that fits in an int; a string or larger number
            // throws here.
            this.setCount((Integer) json.get("count"));
            this.setTotalCount((Integer) json.get("count_total"));
            this.setPages((Integer) json.get("pages"));
            this.setItems((JSONArray) json.get("posts"));

            // Each post must carry all four custom fields; a post that lacks one is skipped and the
            // later posts are still read.
            for (int index = 0; index < this.getItems().length(); index++)
            {
                try {
                    JSONObject post = (JSONObject)this.getItems().get(index);
                    JSONObject customs = (JSONObject)post.get("custom_fields");
                    AvaObject avaObject = new AvaObject();

                    // each custom field is an array; the first element holds the value
                    JSONArray artistArr = (JSONArray)customs.get("wpcf-rbtartist");
                    JSONArray codeArr = (JSONArray)customs.get("wpcf-rbtcode");
                    JSONArray priceArr = (JSONArray)customs.get("wpcf-rbtfees");
                    JSONArray nameArr = (JSONArray)customs.get("wpcf-rbtname");

                    // org.json getInt also accepts a numeric string for id.
                    avaObject.setId(post.getInt("id"));

                    // get(0) throws on an empty array, so that post is skipped just like one
                    // missing a field.
                    avaObject.setArtist(artistArr.get(0).toString());
                    avaObject.setCode(codeArr.get(0).toString());
                    avaObject.setPrice(priceArr.get(0).toString());
                    avaObject.setTitle(nameArr.get(0).toString());

                    // The record is added only after every setter succeeded, so a half-filled
                    // record never reaches the list.
                    this.getLstItems().add(avaObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public JSONArray getItems() {
        return items;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    /**
     * Returns the internal list itself, so a caller's changes affect this object.
     */
    public ArrayList<AvaObject> getLstItems() {
        return lstItems;
    }

    public void setLstItems(ArrayList<AvaObject> lstItems) {
        this.lstItems = lstItems;
    }
}
