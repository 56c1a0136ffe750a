/*
 * Parses messages from JSON arrays. Each message has an id, text, skin and text colours, a
 * duration and a display flag.
 */
package net.dravivan.cloud.sdk.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * レスポンスメッセージ構造
 */
public class MessageEntity {

	public int msgId;
	/**
	 * These are known message ids. msgId holds whatever msg_id the JSON contains, so other values
	 * are possible.
	 */
	public static final int ID_WELCOME = 10;
	public static final int ID_BEST_SCORE = 11;
	public static final int ID_ACHIEVE = 12;
	public static final int TYPE_SYS = 0;
	public static final int TYPE_DEV = 1;
	public String msg;
	public String skinColor;
	public String textColor;
	public int duration;
	public String dispFlag;
	public static final String MSG_DISP_FLG_ON = "1";
    public static final String MSG_DISP_FLG_OFF = "0";
	
    public MessageEntity() {
    }

    public MessageEntity(int msgId, String msg, String skinColor, String textColor, int duration, String dispFlag) {
        this.msgId = msgId;
        this.msg = msg;
        this.skinColor = skinColor;
        this.textColor = textColor;
        this.duration = duration;
        this.dispFlag = dispFlag;
    }
	
	/**
	 * A null array or a non-object element turns the result into null. A message that toEntity
	 * rejects is added as a null element.
	 */
	public static ArrayList<MessageEntity> toEntities(JSONArray dataArray) {
        ArrayList<MessageEntity> ents = new ArrayList<MessageEntity>();
        try {
	        for (int i=0,length=dataArray.length(); i<length; i++) {
				ents.add(toEntity(dataArray.getJSONObject(i)));
	        }
        } catch (Exception e) {
        	ents = null;
        }
        return ents;
    }

    /**
     * Returns null if msg_id, msg, skin_color, text_color or duration is missing. dispFlag always
     * starts as MSG_DISP_FLG_ON regardless of the JSON.
     */
    public static MessageEntity toEntity(JSONObject data) {
        MessageEntity ent = null;
        try {
            ent = new MessageEntity();
            ent.msgId = data.getInt("msg_id");
            ent.msg = data.getString("msg");
            ent.skinColor = data.getString("skin_color");
            ent.textColor = data.getString("text_color");
            ent.duration = data.getInt("duration");
            ent.dispFlag = MSG_DISP_FLG_ON;
        } catch (Exception e) {
           ent = null;
        }
        return ent;
    }

}
