package jp.ad.feed;

/**
 * Build settings of the ad dialogs. Release builds keep the log and debug levels at 0.
 */
final class AdConfig {
    static final int logLevel = 0;
    static final int debugLevel = 0;
    /** The design size of the image content, in pixels. */
    static final int defaultSize = 300;
    /** The ad server's base URL; every request path is appended to it. */
    static final String baseUrl = "http://adc.partner-ads.example/";
}
