/*
 * Pairs each ads request endpoint with a site id; only RANKING has one ("10"), DEFAULT's is null.
 */
package jp.basicinc.gamefeat.android.sdk.type;

public enum AdsUrl {
	DEFAULT("https://www.gamefeat.net/api/v1/requestAds/", null),
	RANKING("https://www.gamefeat.net/api/v1/requestAdsRanking/", "10");

	private String url;
	private String siteId;

	AdsUrl(String url, String siteId) {
		this.url = url;
		this.siteId = siteId;
	}

	public String getUrl() {
		return url;
	}

	public String getSiteId() {
		return this.siteId;
	}
}
