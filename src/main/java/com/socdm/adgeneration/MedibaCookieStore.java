/*
 * Cookie store kept under the preferences key "ADG_MEDIBA" that tracks seven named cookies; AdView
 * holds one in a static field and syncs it to an ad domain before each load.
 */
package com.socdm.adgeneration;

import android.content.Context;

public class MedibaCookieStore extends AbstractCookieStore {
    public MedibaCookieStore(Context c) {
        super(c);
        // Set only after super returns, so prefsKey is still empty while initDefaults runs.
        this.prefsKey = "ADG_MEDIBA";
    }

    // Cookie names with their lifetime in days; 0 means no expiry is stored.
    @Override
    final void initDefaults() {
        this.defaults.put("MNS_u", Integer.valueOf(0));
        this.defaults.put("MNS_o", Integer.valueOf(0));
        this.defaults.put("kl_segs", Integer.valueOf(1));
        this.defaults.put("mns_at", Integer.valueOf(30));
        this.defaults.put("mns_at_q", Integer.valueOf(2));
        this.defaults.put("mns_at_o", Integer.valueOf(30));
        this.defaults.put("fq", Integer.valueOf(0));
    }
}
