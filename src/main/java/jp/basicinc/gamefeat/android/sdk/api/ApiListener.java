/*
 * Request lifecycle hooks like ApiCallback, but onSuccess carries no response data.
 */
package jp.basicinc.gamefeat.android.sdk.api;

import java.util.EventListener;

public interface ApiListener extends EventListener{
    public void onStart();
    public void onFinish();
    public void onError();
    public void onSuccess();
}
