/*
 * Null-tolerant JSON helpers for cookie data. cookie2json turns a URL's cookies into a flat JSON
 * object, and the other methods convert between strings and objects.
 */
package com.socdm.adgeneration;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class JsonCookieUtils {

    public static JSONObject cookie2json(String url) {
        Map map = CookieUtils.cookieToMap(CookieUtils.getCookie(url));
        
        JSONObject jsonObject = null;
        
        try {
            jsonObject = new JSONObject(map);
        } catch (NullPointerException e) {
        	AdLog.i("ADGJsonUtils","cookie2Json:JsonParseError");
        }
        
        return jsonObject;
    }

    public static String json2str(JSONObject jsonObject) {
        // A null object is written as the empty object "{}".
        return jsonObject != null ? jsonObject.toString() : "{}";
    }

    public static JSONObject put(JSONObject jsonObject, String name, String value) {
        try {
            if (name != null && name.length() > 0) {
            	// putOpt does nothing for a null value, and a null or empty name is skipped before
            	// it is reached.
            	jsonObject.putOpt(name, value);
            }
        } catch (JSONException e) {
        	AdLog.i("ADGJsonUtils","put:JsonPutError");
        }
        return jsonObject;
    }

    public static JSONObject str2json(String str) {
    	
        JSONObject jsonObject;
        
        try {
            // A null string takes the same path as malformed JSON, so both return null.
            if (str == null) throw new JSONException("String is null");
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
        	AdLog.i("ADGJsonUtils","str2Json:JsonParseError");
        	jsonObject = null;
        }
        
        return jsonObject;
    }
}
