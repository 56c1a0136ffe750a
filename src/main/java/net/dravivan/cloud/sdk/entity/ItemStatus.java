/*
 * Records an item's id, a type code for service or purchased item, and a status code for whether
 * it exists.
 */
package net.dravivan.cloud.sdk.entity;

public class ItemStatus {
    public String id;

    // type
    public String type;
    static public final String TYPE_SERVICE  = "0"; // サービスアイテム
    static public final String TYPE_PURCHASE = "1"; // 有料アイテム

    public String status;
    static public final String STATUS_NOT_EXISTS = "0";  // 未取得/削除
    static public final String STATUS_EXISTS = "1"; // 取得(有効)


    /**
     * A default-built status has an empty id and type and counts as not existing.
     */
    public ItemStatus() {
        this.id = "";
        this.type = "";
        this.status = STATUS_NOT_EXISTS;
    }

    public ItemStatus(String id, String type, String status) {
        this.id = id;
        this.type = type;
        this.status = status;
    }
}
