/*
 * Wraps an advertising ID lookup result, and uses an empty ID and a false flag when no result is
 * available.
 */
package net.dravivan.cloud.sdk.entity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdInfo {
	public String id;	
	public boolean optFlg;
    public AdvertisingIdInfo(AdvertisingIdClient.Info info) {
        init(info);
    }
    private void init(AdvertisingIdClient.Info info) {
        if (info != null) {
            this.id = info.getId();
            // The flag is inverted: true means ad tracking is not limited.
            this.optFlg = !info.isLimitAdTrackingEnabled();
        }
        else {
            this.id = "";
            this.optFlg = false;
        }
    }
}
