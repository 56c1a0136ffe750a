/*
 * Lifecycle hooks BannerTask calls around an image download, with the decoded Bitmap passed to
 * onSuccess.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import android.graphics.Bitmap;

import java.util.EventListener;

public interface BannerListener extends EventListener{
    public void onStart();
    public void onFinish();
    public void onError();
    public void onSuccess(Bitmap bm);
}
