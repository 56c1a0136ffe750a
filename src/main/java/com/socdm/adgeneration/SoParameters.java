/*
 * A cookie store kept under the key "ADG_SO", whose two defaults, SOC and mns_at_q_ssp, both start
 * at 0.
 */
package com.socdm.adgeneration;

import android.content.Context;

public class SoParameters extends AbstractCookieStore{
	public SoParameters(Context context){
		super(context);
		prefsKey = "ADG_SO";
	}
	
	@Override
	final void initDefaults(){
		defaults.put("SOC", 0);
		defaults.put("mns_at_q_ssp", 0);
	}
}
