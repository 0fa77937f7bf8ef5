/*
 * Parses a JSON array response once and serves string or int fields from its objects by index and
 * key. A failed parse leaves the array null, so getDataSize reports zero.
 */
package com.norretia.gem.controller.http;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBuilder {

    private JSONObject jsonObject;
    private JSONArray arrJson;
    private String response;

    public ResponseBuilder(String response){
        try {
            this.response = response;
            // Wrapping the response under a key lets getString return the array's text whether the
            // response is a bare array or a quoted string holding one. Either way, that text is
            // parsed again as a JSONArray.
            jsonObject = new JSONObject("{ \"custom\":" + response + "}");
            arrJson = new JSONArray(jsonObject.getString("custom"));
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
            arrJson = null;
        }
    }

    public int getDataSize(){
        if (arrJson == null)
            return 0;
        else
            return arrJson.length();
    }

    public String getValueAtIndex(int index, String key){
        String value = "";
        try {
            JSONObject mJson = (JSONObject) arrJson.get(index);
            value = mJson.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public int getIntValueAtIndex(int index, String key){
        // Returns -1 when the lookup throws; getInt also accepts numeric strings.
        int value = -1;
        try {
            JSONObject mJson = (JSONObject) arrJson.get(index);
            value = mJson.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getResponse(){
        return response;
    }

}
