/*
 * Names the promo texts; each constant carries the string used as its map key.
 */
package jp.ad.feed;

public enum TextKey {

    BUTTON_TEXT("button_text"),
    DIALOG_TITLE("dialog_title"),
    DESCRIPTION("description");

    TextKey(String key) {
        this.key = key;
    }

    String key;
}
