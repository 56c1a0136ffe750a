/*
 * Holds a purchased item record parsed from JSON, with its id, key, name, count, store time and a
 * send status. The class only reads JSON and has no writer.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseItemEntity {

	public String id;
	public String key;
	public String name;
	public int count;
	public String storeTime;
	public String sendStatus;

	public PurchaseItemEntity() {
	}

	public PurchaseItemEntity(String id, String key, String name,
			int count, String storeTime, String sendStatus) {
		this.id = id;
		this.key = key;
		this.name = name;
		this.count = count;
		this.storeTime = storeTime;
		this.sendStatus = sendStatus;
	}

    /**
     * These send states are word strings, unlike the digit codes in DataStoreEntity, so values
     * from the two sets never match each other.
     */
    public static final String SEND_STATUS_NO = "no";
    public static final String SEND_STATUS_INIT = "init";
    public static final String SEND_STATUS_SUCCESS = "success";
    public static final String SEND_STATUS_FAILURE = "failue";

    /**
     * A null array or a non-object element makes the whole result null, while a record that
     * toEntity rejects becomes a null element. For example, two valid records and one with count
     * missing give a list of three entries, one of them null.
     */
    public static ArrayList<PurchaseItemEntity> toEntities(JSONArray itemPurchaseArray) {
        ArrayList<PurchaseItemEntity> ents = null;
        try {
            ents = new ArrayList<PurchaseItemEntity>();
            for (int i = 0, length = itemPurchaseArray.length(); i < length; i++) {
                ents.add(PurchaseItemEntity.toEntity(itemPurchaseArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            ents = null;
        }
        return ents;
    }

    /**
     * A missing key returns null. send_status is not read, so a parsed entry starts as
     * SEND_STATUS_NO.
     */
    public static PurchaseItemEntity toEntity(JSONObject ObjItemPurchase) {
        PurchaseItemEntity ent = null;
        try {
            ent = new PurchaseItemEntity();
            ent.id = ObjItemPurchase.getString("id");
            ent.key = ObjItemPurchase.getString("key");
            ent.name = ObjItemPurchase.getString("name");
            // count must be convertible to an int; org.json also accepts a numeric string here.
            ent.count = ObjItemPurchase.getInt("count");
            ent.storeTime = ObjItemPurchase.getString("store_time");
            ent.sendStatus = PurchaseItemEntity.SEND_STATUS_NO;
        } catch (Exception e) {
            ent = null;
        }
        return ent;
    }

	@Override
	public String toString() {
		return "EntPurchaseItem [id=" + id + ", key=" + key
				+ ", name=" + name + ", count="
				+ count + ", storeTime=" + storeTime + ", sendStatus="
				+ sendStatus + "]";
	}

}
