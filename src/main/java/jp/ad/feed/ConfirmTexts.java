/*
 * Fixed text map for the confirmation promo, keyed by TextKey strings: the title, button label and
 * description.
 */
package jp.ad.feed;

import java.util.HashMap;

class ConfirmTexts extends HashMap {

    ConfirmTexts(ConfirmContent owner) {
        super();
        this.owner = owner;
        put(TextKey.DIALOG_TITLE.key, "お知らせ");
        put(TextKey.BUTTON_TEXT.key, "はい");
        put(TextKey.DESCRIPTION.key, "これだけ入れておけば間違いなしの定番無料アプリをご紹介！さっそくチェックしよう！");
    }

    final ConfirmContent owner;
}
