/*
 * Promo content of the given style, filled with the top-apps text set.
 */
package jp.ad.feed;

class TopAppsContent extends PromoContent {

    TopAppsContent(PopupStyle type) {
        super(type);
        setTexts(new TopAppsTexts(this));
    }

}
