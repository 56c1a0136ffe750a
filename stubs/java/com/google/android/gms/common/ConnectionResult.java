/* Stand-in for Google Play services' result codes (not available here): the one that is used. */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
