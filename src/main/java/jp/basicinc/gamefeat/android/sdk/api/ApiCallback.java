/*
 * Hooks HttpTask calls around a request, with the response body passed to onSuccess.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import java.util.EventListener;

public interface ApiCallback extends EventListener{
    public void onStart();
    public void onFinish();
    public void onError();
    public void onSuccess(String response);
}
