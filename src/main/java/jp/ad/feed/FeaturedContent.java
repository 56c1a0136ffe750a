/*
 * Promo content of the given style, filled with the featured-apps text set.
 */
package jp.ad.feed;

class FeaturedContent extends PromoContent {
    
    FeaturedContent(PopupStyle type) {
        super(type);
        setTexts(new FeaturedTexts(this));
    }

}
