// A plain stand-in for the ad SDK's AdSize: no ad service is reachable here.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
