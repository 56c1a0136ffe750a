/*
 * Checks under Robolectric how the cloud SDK's entity classes convert between JSON and objects.
 * Each test feeds hand-written JSON to the static toEntity or toEntities readers and asserts the
 * fields and defaults; most then write the entity back with toJson and check the result. A missing
 * required key gives null for that object, and a non-object element gives a null list for most
 * types. A last test decodes the bundled base64 images and checks their pixel sizes.
 */
package net.dravivan.cloud.sdk.entity;

import static org.junit.Assert.*;

import android.util.Base64;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import net.dravivan.cloud.sdk.image.LargeImageData;
import net.dravivan.cloud.sdk.image.SmallImageData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies working android.util.Base64 and org.json classes, whose android.jar
 * versions throw when run on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudEntitiesTest {

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    @Test
    public void purchaseItemsConvert() throws Exception {
        // org.json accepts these lenient literals with unquoted keys and single quotes; the second
        // object has no count.
        JSONArray array = new JSONArray("[{id:'p1',key:'coin',name:'Coins',count:5,store_time:'2014-01-02'},"
                + "{id:'p2',key:'coin',name:'Coins',store_time:'t'}]");
        ArrayList<PurchaseItemEntity> items = PurchaseItemEntity.toEntities(array);
        PurchaseItemEntity item = items.get(0);
        // sendStatus=no comes from a default, since the input has no send_status.
        assertEquals("EntPurchaseItem [id=p1, key=coin, name=Coins, count=5, storeTime=2014-01-02, sendStatus=no]",
                item.toString());
        // a missing key rejects the object; a non-object rejects the list
        assertNull(items.get(1));
        assertNull(PurchaseItemEntity.toEntities(new JSONArray("[1]")));
    }

    @Test
    public void dataStoreEntries() throws Exception {
        // The input carries id 7 and send_status '2', yet the entity below has a null id and
        // SEND_STATUS_NO.
        JSONObject text = json("{data_id:'d',val_type:'1',store_type:'1',text_val:'x',store_time:'t',id:7,send_status:'2'}");
        DataStoreEntity ent = DataStoreEntity.toEntity(text);
        assertNull(ent.intVal);
        assertNull(ent.id);
        assertEquals(DataStoreEntity.SEND_STATUS_NO, ent.sendStatus);
        JSONObject back = DataStoreEntity.toJson(ent);
        // The null int_val and id are left out of the JSON rather than written as null.
        assertFalse(back.has("int_val") || back.has("id"));
        assertEquals("x", back.getString("text_val"));
        // put returns the same object, so text keeps int_val for the steps below.
        assertEquals(Integer.valueOf(3), DataStoreEntity.toEntity(text.put("int_val", 3)).intVal);
        text.remove("text_val");
        // Without text_val the entry reads as null even though int_val is now present.
        assertNull(DataStoreEntity.toEntities(new JSONArray().put(text)).get(0));
        assertNull(DataStoreEntity.toEntities(new JSONArray("['x']")));
    }

    @Test
    public void categoriesAndItems() throws Exception {
        String item = "{id:'i1',product_id:'p',product_type:'0',item_count:2,item_name:'n',image_path:'a.png',unit_type:'u'}";
        JSONObject category = json("{id:'c1',category_key:'ck',category_name:'cn',current_count:1,store_time:'t',"
                + "image_path:'c.png',product_type:'1',description:'d',items:[" + item + "," + item.replace("i1", "i2") + "]}");
        ItemCategoryEntity ent = ItemCategoryEntity.toEntity(category);
        ItemEntity first = ent.items.get(0);
        // The item JSON has no category key, so categoryKey is taken from the enclosing category's
        // category_key.
        assertEquals("ck", first.categoryKey);
        // Before any setJson, an item has an empty price and the currency JPY.
        assertEquals("", first.price);
        assertEquals("JPY", first.currency);
        assertFalse(first._exchangeable);
        assertEquals("", ent._price);
        // written and read back whole
        ItemCategoryEntity back = ItemCategoryEntity.toEntity(ItemCategoryEntity.toJson(ent));
        assertEquals("d", back._description);
        assertEquals(ent.toString(), back.toString());
        // an item missing a key is read as null; a missing key stops the reading there
        category.getJSONArray("items").put(new JSONObject("{id:'i3'}"));
        category.remove("image_path");
        ent = ItemCategoryEntity.toEntity(category);
        // All three items are still read, although the category itself stopped at the missing
        // image_path.
        assertEquals(3, ent.items.size());
        assertNull(ent.items.get(2));
        assertNull(ent._productType);

        first.setJson(json("{price:'¥1,200',price_amount_micros:'1200000000',price_currency_code:'JPY'}"));
        // 1200000000 micros divided by 1,000,000 gives 1200, written with six decimals.
        assertEquals("1200.000000", first.realPrice);
        first.setJson(json("{price:'¥100'}"));
        // Without price_amount_micros, both realPrice and currency are reset to empty.
        assertEquals("", first.realPrice);
        assertEquals("", first.currency);
        first.setJson(json("{price_amount_micros:'5'}"));
        // A setJson without a price key keeps the price from the earlier call.
        assertEquals("¥100", first.price);
        assertEquals("ck", ItemEntity.toEntity(ItemEntity.toJson(first)).categoryKey);
    }

    @Test
    public void leaderBoardsMessagesRewardsDatedValues() throws Exception {
        LeaderBoardEntity board = LeaderBoardEntity.toEntity(
                json("{lb_id:3,lb_type:'0',lb_name:'n',score:10,score_sort:'1',upd_flag:'1'}"));
        // upd_flag '1' in the input still reads as FLG_OFF.
        assertEquals(LeaderBoardEntity.FLG_OFF, board.upd_flag);
        JSONObject back = LeaderBoardEntity.toJson(board);
        assertEquals(10, back.getInt("score"));
        assertFalse(back.has("disp_flag"));
        // A board with only lb_id lacks required keys and reads as null.
        assertNull(LeaderBoardEntity.toEntity(json("{lb_id:3}")));

        ArrayList<MessageEntity> messages = MessageEntity.toEntities(new JSONArray(
                "[{msg_id:10,msg:'m',skin_color:'#fff',text_color:'#000',duration:3},{msg_id:11}]"));
        // dispFlag is ON by default, since the input has no such key.
        assertEquals(MessageEntity.MSG_DISP_FLG_ON, messages.get(0).dispFlag);
        assertNull(messages.get(1));
        assertNull(MessageEntity.toEntities(new JSONArray("[2]")));

        RewardEntity reward = RewardEntity.toEntity(json("{reward_id:'r'}"));
        assertEquals("r", reward.rewardId);
        assertNull(reward.redirectUrl);
        // toJson accepts null and gives an empty object.
        assertEquals("{}", RewardEntity.toJson(null).toString());

        ArrayList<DatedValue> values = DatedValue.toEntities(new JSONArray("[{p:'1',date:'d'},'x',{date:'d'}]"));
        assertEquals(2, values.size());
        assertNull(values.get(1).date);
        // The second value has no fields set, so it is written as an empty object.
        assertEquals("[{\"p\":\"1\",\"date\":\"d\"},{}]", DatedValue.toJsons(values).toString());
    }

    @Test
    public void imageDataDecodesToPngs() throws Exception {
        // ImageIO.read returns null for bytes it cannot decode, so the size checks below would
        // then throw.
        BufferedImage large = ImageIO.read(new ByteArrayInputStream(Base64.decode(new LargeImageData().base64, Base64.DEFAULT)));
        BufferedImage small = ImageIO.read(new ByteArrayInputStream(Base64.decode(new SmallImageData().base64, Base64.DEFAULT)));
        assertEquals(80, large.getWidth());
        assertEquals(80, large.getHeight());
        assertEquals(1, small.getWidth());
    }
}
