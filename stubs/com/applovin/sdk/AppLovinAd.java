// Stand-in for AppLovin's com.applovin.sdk.AppLovinAd (the ad SDK can't be had).
package com.applovin.sdk;

public interface AppLovinAd {
}
