/*
 * Holds one data-store record and converts it between JSON and entity form. toEntity and
 * toEntities parse incoming records, and toJson and toJsons write entities back out with the same
 * snake_case keys plus id and send_status.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataStoreEntity {
    // id
    public Integer id;
    // data_id
    public String dataId;
    // val_type
    public String valType;
    public final static String VAL_TYPE_INT = "0";
    public final static String VAL_TYPE_TEXT = "1";
    // store_type	保存区分
    public String storeType;
    public final static String STORE_TYPE_UPD = "1"; // 更新
    // int_val	数値値
    public Integer intVal;
    // text_val
    public String textVal;
    // store_time	保存日時
    public String storeTime;
    // send_status
    public String sendStatus;
    /**
     * toEntity always starts a parsed record at SEND_STATUS_NO, whatever the JSON carries.
     */
    public final static String SEND_STATUS_NO = "0"; // 未送信
    public final static String SEND_STATUS_INIT = "1";
    public final static String SEND_STATUS_SECCESS = "2"; // 送信済み
    public final static String SEND_STATUS_FAILURE = "3"; // 送信失敗


    
    public DataStoreEntity() {
    }

    public DataStoreEntity(Integer id, String dataId, String valType, String storeType, Integer intVal, String textVal, String storeTime, String sendStatus) {
        this.id = id;
        this.dataId = dataId;
        this.valType = valType;
        this.storeType = storeType;
        this.intVal = intVal;
        this.textVal = textVal;
        this.storeTime = storeTime;
        this.sendStatus = sendStatus;
    }

    /**
     * Any exception, such as a null array or a non-object element, discards the whole list and
     * returns null. A record that toEntity rejects does not throw; it is added as a null element,
     * so a three-element array with one bad record still yields three entries.
     */
    public static ArrayList<DataStoreEntity> toEntities(JSONArray dataArray) {
        ArrayList<DataStoreEntity> ent = null;
        try {
            ent = new ArrayList<DataStoreEntity>();
            for (int i = 0, length = dataArray.length(); i < length; i++) {
                ent.add(DataStoreEntity.toEntity(dataArray.getJSONObject(i)));
            }
        } catch (Exception e) {
        	ent = null;
        }
        return ent;
    }

    // Data Store 配列(Json) ⇒ DataStore (Entity)
    public static DataStoreEntity toEntity(JSONObject data) {
        DataStoreEntity ent = null;

        try {
        	Integer intVal = null;
        	// int_val is optional. If it is absent or can't be converted to an int, the exception
        	// is swallowed, intVal stays null and the remaining keys are still read.
        	try {
        		intVal = data.getInt("int_val");
        	} catch(Exception e) {
        	}
        	
            ent = new DataStoreEntity();
            // id is never taken from the JSON. A missing data_id, val_type, store_type, text_val
            // or store_time makes the whole method return null.
            ent.id = null;
            ent.dataId = data.getString("data_id");
            ent.valType = data.getString("val_type");
            ent.storeType = data.getString("store_type");
            ent.intVal = intVal;
            ent.textVal = data.getString("text_val");
            ent.storeTime = data.getString("store_time");
            ent.sendStatus = DataStoreEntity.SEND_STATUS_NO;
        } catch (Exception e) {
           ent = null;
        }
        return ent;
    }

    // Data Store Entity ⇒ JSON
    public static JSONObject toJson(DataStoreEntity ent) {
        // org.json removes a key that is put with a null value. So an entity from toEntity, whose
        // id is null, serialises without an id key, and a null intVal leaves out int_val. Only
        // JSONException is caught, so a null entity throws.
        JSONObject json = new JSONObject();
        try {
            json.put("id", ent.id);
            json.put("data_id", ent.dataId);
            json.put("val_type", ent.valType);
            json.put("store_type", ent.storeType);
            json.put("int_val", ent.intVal);
            json.put("text_val", ent.textVal);
            json.put("store_time", ent.storeTime);
            json.put("send_status", ent.sendStatus);
        }
        catch (JSONException e) {
        }
        return json;
    }

    public static JSONArray toJsons(ArrayList<DataStoreEntity> ents) {
        JSONArray jsonArray = new JSONArray();
        for (DataStoreEntity ent : ents) {
            jsonArray.put(DataStoreEntity.toJson(ent));
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        return "EntDataStore [id=" + id + ", dataId=" + dataId + ", valType="
                + valType + ", storeType=" + storeType + ", intVal=" + intVal
                + ", textVal=" + textVal + ", storeTime=" + storeTime
                + ", sendStatus=" + sendStatus + "]";
    }

}
