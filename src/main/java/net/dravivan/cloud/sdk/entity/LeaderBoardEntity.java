/*
 * Holds one leaderboard definition with its score and two flags, and converts it to and from JSON.
 * Parsing resets both flags, and serialising leaves out disp_flag.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoardEntity {
	public int		lb_id;
	public String	lb_type;
	/**
	 * lb_type and score_sort are kept as strings and are not checked against these constants when
	 * parsed.
	 */
	public final static String TYPE_BEST = "0";
    public final static String TYPE_SUM = "1";
	public String	lb_name;
	public int		score;
	public String	score_sort;
	public final static String SORT_DESC = "0";
    public final static String SORT_ASC = "1";
	public String	upd_flag;		// 送信フラグ
	public final static String FLG_ON = "1";
    public final static String FLG_OFF = "0";
	public String	disp_flag;		// 表示フラグ
	
    public LeaderBoardEntity() {
    }

    public LeaderBoardEntity(int lb_id, String lb_type, String lb_name, int score, String score_sort, String upd_flag, String disp_flag) {
        this.lb_id = lb_id;
        this.lb_type = lb_type;
        this.lb_name = lb_name;
        this.score = score;
        this.score_sort = score_sort;
        this.upd_flag = upd_flag;
        this.disp_flag = disp_flag;
    }
	
    /**
     * A null array or a non-object element makes the whole result null. A record that toEntity
     * rejects is added as a null element.
     */
    public static ArrayList<LeaderBoardEntity> toEntities(JSONArray dataArray) {
        ArrayList<LeaderBoardEntity> ent = null;
        try {
            ent = new ArrayList<LeaderBoardEntity>();
            for (int i = 0, length = dataArray.length(); i < length; i++) {
                ent.add(LeaderBoardEntity.toEntity(dataArray.getJSONObject(i)));
            }
        } catch (Exception e) {
        	ent = null;
        }
        return ent;
    }

    /**
     * Returns null if lb_id, lb_type, lb_name, score or score_sort is missing or can't be
     * converted. upd_flag and disp_flag always start as FLG_OFF, whatever the JSON holds.
     */
    public static LeaderBoardEntity toEntity(JSONObject data) {
        LeaderBoardEntity ent = null;
        try {
            ent = new LeaderBoardEntity();
            ent.lb_id = data.getInt("lb_id");
            ent.lb_type = data.getString("lb_type");
            ent.lb_name = data.getString("lb_name");
            ent.score = data.getInt("score");
            ent.score_sort = data.getString("score_sort");
            ent.upd_flag = FLG_OFF;
            ent.disp_flag = FLG_OFF;
        } catch (Exception e) {
           ent = null;
        }
        return ent;
    }

    /**
     * disp_flag is never written. Every exception is caught, so a null entity gives an empty
     * object instead of failing.
     */
    public static JSONObject toJson(LeaderBoardEntity ent) {
        JSONObject json = new JSONObject();
        try {
            json.put("lb_id", ent.lb_id);
            json.put("lb_type", ent.lb_type);
            json.put("lb_name", ent.lb_name);
            json.put("score", ent.score);
            json.put("score_sort", ent.score_sort);
            json.put("upd_flag", ent.upd_flag);
        }
        catch (Exception e) {
        }
        return json;
    }

    
    /**
     * A null list throws NullPointerException, since nothing here catches it.
     */
    public static JSONArray toJsons(ArrayList<LeaderBoardEntity> ents) {
        JSONArray jsonArray = new JSONArray();
        for (LeaderBoardEntity ent : ents) {
            jsonArray.put(LeaderBoardEntity.toJson(ent));
        }
        return jsonArray;
    }

	@Override
	public String toString() {
		return "EntLeaderBoard [lb_id=" + lb_id + ", lb_type=" + lb_type
				+ ", lb_name=" + lb_name + ", score=" + score
				+ ", score_sort=" + score_sort + ", upd_flag=" + upd_flag
				+ ", disp_flag=" + disp_flag + "]";
	}
	
	
}
