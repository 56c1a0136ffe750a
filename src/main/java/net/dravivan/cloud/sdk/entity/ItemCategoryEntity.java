/*
 * Represents a category of items and converts it to and from JSON. toEntity reads the category
 * fields, stamps each element of the items array with the category's key and passes it to
 * ItemEntity.toEntity. toJson writes the reverse through ItemEntity.toJson.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemCategoryEntity {

	public String id;
	public String categoryKey;
	public String categoryName;
	/**
	 * A category from the no-arg constructor, or from a toEntity that fails before items is reset,
	 * still has a non-null, empty list.
	 */
	public ArrayList<ItemEntity> items = new ArrayList<ItemEntity>();
	public int currentCount;
	public String storeTime;
	public String _imagePath;
	public String _productType;
	public String _description;
	public String _price;
	
	public ItemCategoryEntity() {
	}

	public ItemCategoryEntity(String id, String categoryKey, String categoryName,
			ArrayList<ItemEntity> items, int currentCount, String storeTime) {
		this.id = id;
		this.categoryKey = categoryKey;
		this.categoryName = categoryName;
		this.items = items;
		this.currentCount = currentCount;
		this.storeTime = storeTime;
		// Only _imagePath gets a default here; _productType, _description and _price stay null.
		this._imagePath = "";
	}

    /**
     * Copies only the six core fields from the parsed entity; the four underscore fields keep
     * their defaults.
     */
    private ItemCategoryEntity(JSONObject json) {
        ItemCategoryEntity ent = ItemCategoryEntity.toEntity(json);
        this.id = ent.id;
        this.categoryKey = ent.categoryKey;
        this.categoryName = ent.categoryName;
        this.items = ent.items;
        this.currentCount = ent.currentCount;
        this.storeTime = ent.storeTime;
	}

	/**
	 * Returns null only on JSONException, such as a non-object element; a null array throws
	 * NullPointerException to the caller. toEntity never throws or returns null, so every element
	 * yields an entity.
	 */
	public static ArrayList<ItemCategoryEntity> toEntities(JSONArray array) {
        ArrayList<ItemCategoryEntity> ents = null;
        try {
            ents = new ArrayList<ItemCategoryEntity>();
            for (int i = 0, length = array.length(); i < length; i++) {
            	ents.add(ItemCategoryEntity.toEntity(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
        	ents = null;
        }
        return ents;
    }

    public static ItemCategoryEntity toEntity(JSONObject data) {
    	ItemCategoryEntity ent = new ItemCategoryEntity();
        // Keys are read in order, and the first failure stops parsing silently and returns the
        // partial entity. For example, without image_path the items are filled but _imagePath,
        // _productType and _description stay null. _price becomes empty text only when everything
        // before it succeeded.
        try {
            ent.id = data.getString("id");
            ent.categoryKey = data.getString("category_key");
            ent.categoryName = data.getString("category_name");
            ent.currentCount = data.getInt("current_count");
            ent.items = new ArrayList<ItemEntity>();

            ent.storeTime = data.getString("store_time");
            JSONArray jsonItems = data.has("items") ? data.getJSONArray("items") : new JSONArray();
            for(int i = 0; i < jsonItems.length(); i++) {
                JSONObject item = jsonItems.getJSONObject(i);
                // This writes into the caller's JSON item so that ItemEntity.toEntity picks up the
                // parent's key. An item that is rejected is added as null.
                item.put("category_key", ent.categoryKey);
            	ent.items.add(ItemEntity.toEntity(item));
            }
            ent._imagePath = data.getString("image_path");
            ent._productType = data.getString("product_type");
            ent._description = data.getString("description");
            ent._price = "";
        } catch (Exception e) {
        }
        return ent;
    }

    /**
     * Any exception, such as a null entity or a null items list, makes the method return null
     * instead of a partial object.
     */
    public static JSONObject toJson(ItemCategoryEntity ent) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("id", ent.id);
            json.put("category_key", ent.categoryKey);
            json.put("category_name", ent.categoryName);
            json.put("current_count", ent.currentCount);
            JSONArray items = new JSONArray();
            for (ItemEntity item : ent.items) {
                items.put(ItemEntity.toJson(item));
            }
            json.put("items", items);
            json.put("store_time", ent.storeTime);
            json.put("image_path", ent._imagePath);
            json.put("product_type", ent._productType);
            json.put("description", ent._description);
            json.put("price", ent._price);
        }
        catch (Exception e) {
        	json = null;
        }
        return json;
    }

    /**
     * A null ents list makes the whole result null. A category whose toJson fails is put into the
     * array as a null element.
     */
    public static JSONArray toJsons(ArrayList<ItemCategoryEntity> ents) {
        JSONArray jsonArray = new JSONArray();
        try {
	        for (ItemCategoryEntity ent : ents) {
	            jsonArray.put(ItemCategoryEntity.toJson(ent));
	        }
        } catch (Exception e) {
        	jsonArray = null;
        }
        return jsonArray;
    }

    @Override
	public String toString() {
		return "ItemCategory [id=" + id + ", categoryKey=" + categoryKey
				+ ", categoryName=" + categoryName + ", items=" + items
				+ ", currentCount=" + currentCount + ", storeTime=" + storeTime
				+ ", _imagePath=" + _imagePath + ", _productType="
				+ _productType + ", _description=" + _description + ", _price=" + _price + "]";
	}
}
