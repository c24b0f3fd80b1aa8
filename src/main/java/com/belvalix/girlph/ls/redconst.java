package com.belvalix.girlph.ls;

/**
 * Ad unit ids for the Password screen: the ad network's published sample (test) ids, no
 * publisher's own.
 */
public class redconst {
	public static final String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
	public static final String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-3940256099942544/1033173712";
}
