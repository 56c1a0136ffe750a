/*
 * Promo content of the given style, filled with the confirmation text set.
 */
package jp.ad.feed;

class ConfirmContent extends PromoContent {

    ConfirmContent(PopupStyle type) {
        super(type);
        setTexts(new ConfirmTexts(this));
    }
}
