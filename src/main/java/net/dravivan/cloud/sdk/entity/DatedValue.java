/*
 * Parses and writes pairs of a p string and a date string, either singly or as lists.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatedValue {
    public String p;
    public String date;

    public DatedValue() {}

    public DatedValue(String p, String date) {
        this.p = p;
        this.date = date;
    }

    /**
     * Never returns null. An element that is not a JSON object is skipped, so the result can be
     * shorter than the array.
     */
    public static ArrayList<DatedValue> toEntities(JSONArray datedValueDataArray) {
        ArrayList<DatedValue> ents = new ArrayList<DatedValue>();
        int length = datedValueDataArray.length();
        for (int i = 0; i < length; i++) {
            try {
                ents.add(DatedValue.toEntity(datedValueDataArray.getJSONObject(i)));
            } catch (Exception e) {
            }
        }
        return ents;
    }

    /**
     * Always returns an object. Keys are read in order, so a missing p leaves both fields null,
     * and a missing date keeps p but leaves date null.
     */
    public static DatedValue toEntity(JSONObject pValueData) {
        DatedValue ent = new DatedValue();
        try {
            ent.p = pValueData.getString("p");
            ent.date = pValueData.getString("date");
        } catch (Exception e) { }
        return ent;
    }

    /**
     * A null field is left out of the output, because org.json removes keys put with null.
     */
    public static JSONObject toJson(DatedValue ent) {
        JSONObject json = new JSONObject();
        try {
            json.put("p", ent.p);
            json.put("date", ent.date);
        }
        catch (Exception e) { }
        return json;
    }

    public static JSONArray toJsons(List<DatedValue> ents) {
    	JSONArray jsonArray = new JSONArray();
        for (DatedValue ent : ents) {
            jsonArray.put(DatedValue.toJson(ent));
        }
        return jsonArray;
    }

}
