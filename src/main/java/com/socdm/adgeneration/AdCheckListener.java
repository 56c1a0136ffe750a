/*
 * Two callbacks with no arguments, through which a caller reports one outcome or the other.
 */
package com.socdm.adgeneration;

import java.util.EventListener;

public interface AdCheckListener extends EventListener {	
	public void isAd();
	public void noAd();
}
