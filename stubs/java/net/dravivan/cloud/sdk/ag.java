/* Stand-in for the cloud SDK (an ad and game service, not available here): the start callback. */
package net.dravivan.cloud.sdk;

public interface ag {
	void onAppCCloudStarted(boolean started);
}
