/*
 * Maps English UI strings to fixed Japanese ones, and translate returns its input unchanged when
 * there is no entry.
 */
package jp.ad.feed;

import java.util.HashMap;

public final class Localizer {

    /**
     * For example, "Network error" gets its Japanese entry, "OK" comes back as "OK", and a null
     * input returns null.
     */
    public static String translate(String src) {
        String result = (String) translations.get(src);
        if (null == result) {
            result = src;
        }
        return result;
    }

    static final private HashMap translations;

    static {
        // "ja":
        {
            HashMap tr = new HashMap();

            tr.put("Close", "閉じる");
            tr.put("Cancel", "キャンセル");
            tr.put("Quit App", "アプリ終了");
            tr.put("Check Now", "今すぐチェック");
            tr.put("Back", "戻る");
            tr.put("Connecting ...", "通信中 ...");
            tr.put("Network error", "通信エラーが起きました");

            tr.put("Featured Apps Today", "本日のおすすめサービス");

            translations = tr;
        }
    }

}
