// Stand-in for AppLovin's com.applovin.sdk.AppLovinAdService (the ad SDK can't be had): no ad is
// ever served, so every load reports NO_FILL (204) on the main thread.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
    public static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.failedToReceiveAd(NO_FILL));
    }
}
