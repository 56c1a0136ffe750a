/* Stand-in for the cloud SDK (an ad and game service, not available here): the texts its screens and toasts show. */
package net.dravivan.cloud.sdk.res;

public interface TextResources {
	String 広告_読み込み中();

	String 広告_タイトル();

	String テキスト_おすすめアプリ();

	String トースト_処理中();

	String トースト_appC_media_key_なし();
}
