/*
 * Fixed text map for the featured-apps promo: the shared notice title plus its own button label
 * and description.
 */
package jp.ad.feed;

import java.util.HashMap;

class FeaturedTexts extends HashMap {

    FeaturedTexts(FeaturedContent owner) {
        super();
        this.owner = owner;
        put(TextKey.DIALOG_TITLE.key, "お知らせ");
        put(TextKey.BUTTON_TEXT.key, "アプリを見る");
        put(TextKey.DESCRIPTION.key,
                "大人気の無料アプリが盛りだくさん！最新の人気アプリをチェックしよう！");
    }

    final FeaturedContent owner;
}
