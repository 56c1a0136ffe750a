/* Stand-in for the reward SDK (a reward service, not available here): the app's receiver of points and errors. */
package net.cyvenor.sdk;

public interface p {
	boolean retrieve(int point, l data);

	boolean finalizeOnError(l error);
}
