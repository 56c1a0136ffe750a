/*
 * Builds the three built-in promos, all in plain-text style, in the order featured, top apps,
 * confirmation.
 */
package jp.ad.feed;

import java.util.LinkedList;
import java.util.List;

class PromoFactory {

    static List createAll() {
        LinkedList result = new LinkedList();

        result.add(new FeaturedContent(PopupStyle.PLAIN_TEXT));
        result.add(new TopAppsContent(PopupStyle.PLAIN_TEXT));
        result.add(new ConfirmContent(PopupStyle.PLAIN_TEXT));

        return result;
    }

}
