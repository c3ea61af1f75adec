// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdSize (the ad SDK can't be had).
package com.applovin.sdk;

public class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
