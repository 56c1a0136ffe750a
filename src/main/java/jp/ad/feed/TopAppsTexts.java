/*
 * Fixed text map for the top-apps promo: the shared notice title plus its own button label and
 * description, keyed by TextKey strings.
 */
package jp.ad.feed;

import java.util.HashMap;

class TopAppsTexts extends HashMap {

    TopAppsTexts(TopAppsContent owner) {
        super();
        this.owner = owner;
        put(TextKey.DIALOG_TITLE.key, "お知らせ");
        put(TextKey.BUTTON_TEXT.key, "神アプリ一覧");
        put(TextKey.DESCRIPTION.key,
                "究極の神アプリまとめ！100万以上あるとも言われるアプリから厳選してご紹介！");
    }

    final TopAppsContent owner;
}
