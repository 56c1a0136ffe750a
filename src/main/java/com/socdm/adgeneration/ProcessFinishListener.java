/*
 * A single callback that runs when an asynchronous step, such as the ID wait, ends.
 */
package com.socdm.adgeneration;

import java.util.EventListener;

public interface ProcessFinishListener extends EventListener {

	public abstract void finishProcess();
}
