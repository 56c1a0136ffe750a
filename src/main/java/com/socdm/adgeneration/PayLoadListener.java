/*
 * Single callback signalling that payload work has ended, whether or not it succeeded.
 */
package com.socdm.adgeneration;

import java.util.EventListener;

public interface PayLoadListener extends EventListener {
	public void finishProcess();
}
