/*
 * Keeps cookie values as one JSON string in the default SharedPreferences under prefsKey, each
 * value stored as "value<,>expiry" or as a bare value. Subclasses fill defaults, a map from cookie
 * name to lifetime in days, in initDefaults. save merges incoming cookies into the stored object,
 * and sync splits each stored entry and passes it to CookieUtils for a domain.
 */
package com.socdm.adgeneration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

abstract class AbstractCookieStore {
    Map<String, Integer> defaults;
    private Context context = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    protected String prefsKey;

    abstract void initDefaults();

    /**
     * initDefaults runs from this constructor, before any subclass constructor body, so a
     * subclass's prefsKey is still "" at that point.
     */
    public AbstractCookieStore(Context c) {
        this.defaults = new HashMap<>();
        this.prefsKey = "";
        this.context = c;
        initDefaults();
    }

    // Stored entries are "value<,>expiry"; returns the expiry part.
    private static String extractExpiry(String value) {
        String expire = "";
        if (value != null && value.length() > 0 && value.contains("<,>")) {
            // The limit of 2 keeps any later "<,>" inside the expiry part; "a<,>X" gives "X".
            return value.split("<,>", 2)[1];
        }
        return expire;
    }

    private String loadCookieString() {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // A missing key reads as "{}", so read only has to handle a stored empty string.
        return this.preferences.getString(this.prefsKey, "{}");
    }

    public String read() {
        String cookie_str = loadCookieString();
        if ("".equals(cookie_str)) {
            return "{}";
        }
        return cookie_str;
    }

    /**
     * Only names listed in defaults and present in the incoming cookie are considered; other
     * stored keys are kept unchanged, and other incoming keys are dropped.
     */
    public void save(String str) {
        JSONObject save_obj = JsonCookieUtils.cookie2json(str);
        JSONObject save_obj_old = JsonCookieUtils.str2json(loadCookieString());
        if (save_obj_old != null) {
            for (Map.Entry<String, Integer> entry : this.defaults.entrySet()) {
                if (save_obj.has(entry.getKey())) {
                    str = save_obj_old.optString(entry.getKey());
                    // An unexpired stored entry is kept as it is; only when DateUtils.isPast
                    // accepts its expiry is it replaced.
                    if (DateUtils.isPast(extractExpiry(str))) {
                        // A lifetime of 30 gives "newvalue<,>" plus the formatted date 30 days
                        // ahead; a lifetime of 0 stores the bare new value.
                        str = save_obj.optString(entry.getKey()) + (entry.getValue().intValue() != 0 ? "<,>" + DateUtils.formatDate(DateUtils.addDates(entry.getValue().intValue())) : "");
                    }
                    JsonCookieUtils.put(save_obj_old, entry.getKey(), str);
                }
            }
        }
        str = JsonCookieUtils.json2str(save_obj_old);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.editor = this.preferences.edit();
        this.editor.putString(this.prefsKey, str);
        this.editor.commit();
    }

    public void sync(String domain) {
        JSONObject save_obj = JsonCookieUtils.str2json(loadCookieString());
        if (save_obj != null) {
            for (Map.Entry<String, Integer> entry : this.defaults.entrySet()) {
                // isNull is true both for absent keys and for JSON null, so neither case is
                // synced.
                if (!save_obj.isNull(entry.getKey())) {
                    String tmpstr = save_obj.optString(entry.getKey());
                    String cookie_str = tmpstr;
                    if (tmpstr != null && tmpstr.length() > 0 && tmpstr.contains("<,>")) {
                        // For "abc<,>X", the cookie value is "abc" and extractExpiry gives "X"; an
                        // entry without a separator is sent whole, with an empty expiry.
                        cookie_str = tmpstr.split("<,>", 2)[0];
                    }
                    CookieUtils.setCookie(domain, entry.getKey(), cookie_str, extractExpiry(tmpstr));
                }
            }
        }
    }
}
