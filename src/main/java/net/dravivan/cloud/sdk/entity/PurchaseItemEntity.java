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
     * These statuses are words, unlike the numeric codes in DataStoreEntity, so values from the
     * two sets cannot be compared or swapped.
     */
    public static final String SEND_STATUS_NO = "no";
    public static final String SEND_STATUS_INIT = "init";
    public static final String SEND_STATUS_SUCCESS = "success";
    public static final String SEND_STATUS_FAILURE = "failue";

    public static ArrayList<PurchaseItemEntity> toEntities(JSONArray itemPurchaseArray) {
        // TODO 未実装
        return null;
    }

    public static PurchaseItemEntity toEntity(JSONObject ObjItemPurchase) {
        // TODO 未実装
    	
    	return new PurchaseItemEntity();
    }

	@Override
	public String toString() {
		return "EntPurchaseItem [id=" + id + ", key=" + key
				+ ", name=" + name + ", count="
				+ count + ", storeTime=" + storeTime + ", sendStatus="
				+ sendStatus + "]";
	}

}
