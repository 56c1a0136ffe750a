/*
 * Static helpers over the WebView cookie store: they parse a cookie header, read the cookies for a
 * URL, and write cookies scoped to a domain picked from the URL. init must run before setCookie or
 * stopSync, because CookieSyncManager.getInstance throws until createInstance has run.
 */
package com.socdm.adgeneration;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.HashMap;
import java.util.Map;

class CookieUtils {

    public static Map cookieToMap(String cookies) {
        Map map = new HashMap();

        if (cookies != null && cookies.length() > 0) {
            // For example, "a=1; b=x=y; c" gives a=1, b=x=y and c with an empty value. Empty names
            // are skipped, and a repeated name keeps its last value.
            String[] cs = cookies.split(";", -1);
            for (String ck : cs) {
                ck = ck.trim();
                String[] nv = ck.split("=", 2);
                if(nv[0].length() > 0) map.put(nv[0], nv.length > 1 ? nv[1] : "");
            }
        }
        return  map;
    }

    public static String getCookie(final String url) {
        CookieManager mCookieManager = CookieManager.getInstance();
        return mCookieManager.getCookie(url);
    }

    public static void init(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager mCookieSyncManager = CookieSyncManager.getInstance();
        mCookieSyncManager.startSync();

        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        mCookieManager.removeExpiredCookie();
    }

    public static void setCookie(final String url, final String key, final String value, final String expires) {
        if (key == null || key.length() <= 0 )return;

        CookieManager mCookieManager = CookieManager.getInstance();
        
        String serverName;
        if (url.contains("d.adserver.example")) {
        	serverName = "d.adserver.example";
        } else if (url.contains(".adpartner.example")){
    	    serverName = ".adpartner.example";
        } else {
        	serverName = "api-test.adstaging.example";
        }

        // The expires attribute is added only for a non-empty value. sync then pushes the new
        // cookie to storage at once.
        mCookieManager.setCookie(url, key +"="+ value +"; domain="+ serverName +"; path=/;" + (expires != null && expires.length() > 0 ? "expires="+ expires +";" : ""));
        CookieSyncManager.getInstance().sync();
    }

    public static void stopSync() {
        CookieSyncManager.getInstance().stopSync();
    }
}
