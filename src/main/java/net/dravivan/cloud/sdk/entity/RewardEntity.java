/*
 * Parses and writes a reward's id and redirect URL. The achievement status exists only on the
 * object.
 */
package net.dravivan.cloud.sdk.entity;

import org.json.JSONObject;

public class RewardEntity {

	public String rewardId;
	public String redirectUrl;
	/**
	 * Every new entity starts at ACHIEVE_STATUS_NO, and neither toEntity nor toJson touches this
	 * field.
	 */
	public String achieveStatus = RewardEntity.ACHIEVE_STATUS_NO; 
    public static final String ACHIEVE_STATUS_NO = "0";
    public static final String ACHIEVE_STATUS_OK = "1";
    public static final String ACHIEVE_STATUS_FIX = "2";
	
	/**
	 * Never returns null: a missing redirect_url leaves rewardId set and redirectUrl null.
	 */
	public static RewardEntity toEntity(JSONObject data) {
        RewardEntity ent = null;
        try {
            ent = new RewardEntity();
            ent.rewardId = data.getString("reward_id");
            ent.redirectUrl = data.getString("redirect_url");
        } catch (Exception e) {
        }
        return ent;
    }

	public static JSONObject toJson(RewardEntity ent) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_id", ent.rewardId);
            json.put("redirect_url", ent.redirectUrl);
        }
        catch (Exception e) {
        }
        return json;
    }
}
