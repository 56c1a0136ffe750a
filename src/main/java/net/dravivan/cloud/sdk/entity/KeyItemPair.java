/*
 * Pairs a key string with an item id.
 */
package net.dravivan.cloud.sdk.entity;

public class KeyItemPair {
    public String key;
    public String itemId;

    public KeyItemPair(String key, String itemId) {
        this.key = key;
        this.itemId = itemId;
    }
}
