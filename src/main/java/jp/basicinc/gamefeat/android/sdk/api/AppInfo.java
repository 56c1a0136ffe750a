package jp.basicinc.gamefeat.android.sdk.api;

/**
 * アプリ情報
 * アプリの広告id,パッケージ名
 */
public class AppInfo {
	protected String mPackagename;
	protected String mAdID;

	/**
	 * The adID argument is what getAdID returns.
	 */
	public AppInfo(String packagename, String adID) {
		this.mPackagename = packagename;
		this.mAdID        = adID;
	}
	/**
	 * 広告idを返す
	 * @return 文字列 広告id
	 */
	public String getAdID() {
		return mAdID;
	}
	/**
	 * パッケージ名を返す
	 * @return 文字列 パッケージ名
	 */
	public String getPackagename() {
		return mPackagename;
	}
}
