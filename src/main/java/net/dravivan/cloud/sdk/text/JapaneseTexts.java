/*
 * Supplies fixed Japanese and English message strings for TextResources; each method returns the
 * same literal on every call, with line breaks embedded as \n.
 */
package net.dravivan.cloud.sdk.text;

import net.dravivan.cloud.sdk.res.TextResources;

/**
 * 広告表示に必要な文字列を定義
 */
public final class JapaneseTexts implements TextResources {
	
	@Override
	public String 広告_読み込み中() {
		return "Now Loading..";
	}

	@Override
	public String 広告_タイトル() {
		return "あなたにおすすめのアプリ！";
	}

	@Override
	public String テキスト_おすすめアプリ() {
		return "おすすめアプリ";
	}

	@Override
	public String トースト_処理中() {
		return "処理中です。\nお待ちください。";
	}

	@Override
	public String トースト_appC_media_key_なし() {
		return "appc_media_keyが設定されていません\n(AndroidManifest.xml)";
	}
}
