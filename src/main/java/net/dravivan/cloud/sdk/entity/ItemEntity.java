/*
 * Describes one purchasable item and moves it between JSON and entity form. setJson then overlays
 * store pricing on an entity and replaces its price, realPrice and currency.
 */
package net.dravivan.cloud.sdk.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class ItemEntity {

    // id
    public String id;
    
    // category_key
    public String categoryKey;

    // product_id 
    public String productId; 

    // product_type
	public String productType;
	/**
	 * Possible product_type values. The code here stores the string as given and does not check it
	 * against these.
	 */
	public static final String PRODUCT_TYPE_CONSUME = "0";	// 消費型
    public static final String PRODUCT_TYPE_FIX = "1";	// 固定型

    // item_count
	public int itemCount;

    // item_name
	public String itemName;

	// price
    public String price;

	// real_price
    public String realPrice;

	// currency
    public String currency;

    // exchangeable
    public boolean _exchangeable;

    // imagePath
    public String _imagePath;

    // unitType
    public String _unitType;

    public ItemEntity() {
    }

    /**
     * The three underscore fields get fixed defaults instead of parameters.
     */
    public ItemEntity(String id, String categoryKey, String productId, String productType, int itemCount,  String itemName, String price, String realPrice, String currency) {
        this.id = id;
        this.categoryKey = categoryKey;
        this.productId = productId;
        this.productType = productType;
        this.itemCount = itemCount;
        this.itemName = itemName;
        this.price = price;
        this.realPrice = realPrice;
        this.currency = currency;
        this._exchangeable = false;
        this._imagePath = "";
        this._unitType = "";
    }

    /**
     * Returns null if id, product_id, product_type, item_count, item_name, image_path or unit_type
     * is missing. category_key, price and exchangeable are optional. realPrice starts empty and
     * currency starts as JPY until setJson replaces them.
     */
    public static ItemEntity toEntity(JSONObject data) {
        ItemEntity ent = null;
        try {
            ent = new ItemEntity();
            ent.id = data.getString("id");
            ent.categoryKey = data.has("category_key") ? data.getString("category_key") : "";
            ent.productId = data.getString("product_id");
            ent.productType = data.getString("product_type");
            ent.itemCount = data.getInt("item_count");
            ent.itemName = data.getString("item_name");
            ent.price = data.has("price") ? data.getString("price") : "";
            ent.realPrice = "";
            ent.currency = "JPY";
            // org.json getBoolean also accepts the strings true and false; any other value makes
            // the whole entity null.
            ent._exchangeable = data.has("exchangeable") ? data.getBoolean("exchangeable") : false;
            ent._imagePath = data.getString("image_path");
            ent._unitType = data.getString("unit_type");
        } catch (Exception e) {
           ent = null;
        }
        return ent;
    }

    /**
     * A null entity, or any other exception, yields null instead of a partial object.
     */
    public static JSONObject toJson(ItemEntity ent) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("id", ent.id);
            json.put("category_key", ent.categoryKey);
            json.put("product_id", ent.productId);
            json.put("product_type", ent.productType);
            json.put("item_count", ent.itemCount);
            json.put("item_name", ent.itemName);
            json.put("price", ent.price);
            json.put("real_price", ent.realPrice);
            json.put("currency", ent.currency);
            json.put("exchangeable", ent._exchangeable);
            json.put("image_path", ent._imagePath);
            json.put("unit_type", ent._unitType);
        }
        catch (Exception e) {
        	json = null;
        }
        return json;
    }

    /**
     * price is required: if it is missing, the exception is caught at once and the entity is left
     * unchanged. Otherwise price_amount_micros is divided by one million, so 1200000000 gives
     * 1200.0 and realPrice becomes 1200.000000. Absent, empty or unparsable micros give an empty
     * realPrice.
     */
    public void setJson(JSONObject resp) {
        try {
        	this.price = resp.getString("price");
            String micros = resp.has("price_amount_micros") ? resp.getString("price_amount_micros") : "";
        	if (TextUtils.isEmpty(micros)) {
        		this.realPrice = "";
        	}
        	else {
                try {
                    // Float division holds about seven significant digits, so amounts beyond that
                    // are rounded before formatting.
                    float fprice = Float.parseFloat(micros) / 1000000;
                    this.realPrice = String.format("%.6f", fprice);
                } catch(Exception e) {
                    this.realPrice = "";
                }
        	}
            // A missing currency code sets currency to empty text, which overwrites the JPY
            // default from toEntity.
            this.currency = resp.has("price_currency_code") ? resp.getString("price_currency_code") : "";
        	
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "ItemPurchase [id=" + id + ", categoryKey=" + categoryKey + ", productId=" + productId + ", productType="
                + productType + ", itemCount=" + itemCount + ", itemName=" + itemName + ", price="
                + price + ", realPrice=" + realPrice + ", currency=" + currency + ", _imagePath=" + _imagePath + ", _unitType=" + _unitType + "]";
    }
}
