// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdLoadListener (the ad SDK can't be had).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
