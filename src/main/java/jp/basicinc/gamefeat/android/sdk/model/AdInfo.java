package jp.basicinc.gamefeat.android.sdk.model;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one ad's fields. appIcon stays null until AdsIconLoader downloads it, and stays
 * null if that download fails.
 */
public class AdInfo {

	private String adId;
	private String appId;
	private String title;
	private String appIconUrl;
	private Drawable appIcon;
	private String description;
	private String scheme;
	/**
	 * Boxed, so it is null until set, and unboxing it then throws NullPointerException.
	 */
	private Boolean hasEntry;
	private String dlType;
	private String url;
	private String detailUrl;

	/**
	 * @return the adId
	 */
	public String getAdId() {
		return adId;
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the appIconUrl
	 */
	public String getAppIconUrl() {
		return appIconUrl;
	}

	/**
	 * @return the appIcon
	 */
	public Drawable getAppIcon() {
		return appIcon;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the scheme
	 */
	public String getScheme() {
		return scheme;
	}

	/**
	 * @return the hasEntry
	 */
	public Boolean getHasEntry() {
		// Returns the boxed value as stored; callers that unbox it need a null check first.
		return hasEntry;
	}

	/**
	 * @return the dlType
	 */
	public String getDlType() {
		return dlType;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the detailUrl
	 */
	public String getDetailUrl() {
		return detailUrl;
	}

	/**
	 * @param adId セットする adId
	 */
	public void setAdId(String adId) {
		this.adId = adId;
	}

	/**
	 * @param appId セットする appId
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * @param title セットする title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param appIconUrl セットする appIconUrl
	 */
	public void setAppIconUrl(String appIconUrl) {
		this.appIconUrl = appIconUrl;
	}

	/**
	 * @param appIcon セットする appIcon
	 */
	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	/**
	 * @param description セットする description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param scheme セットする scheme
	 */
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * @param hasEntry セットする hasEntry
	 */
	public void setHasEntry(Boolean hasEntry) {
		this.hasEntry = hasEntry;
	}

	/**
	 * @param dlType セットする dlType
	 */
	public void setDlType(String dlType) {
		this.dlType = dlType;
	}

	/**
	 * @param url セットする url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param detailUrl セットする detailUrl
	 */
	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
