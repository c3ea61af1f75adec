/*
 * Holds the ad settings and starts each enabled network SDK, then the interstitial manager, which
 * reads the AdsConfig stored here. The single instance is created when the class loads. config
 * stays null until init runs, so getConfig callers depend on init running first.
 */
package app.ads.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;

import app.ads.mediation.callback.AdsContextHolder;
import app.ads.mediation.config.AdsConfig;
import app.ads.mediation.interstitial.InterstitialAdManager;
import app.ads.util.ContextHolder;
import app.lib.play.ads.admob.AdmobInitializer;

public class AdsManager {

    public AdsConfig config;
    public Context context;

    public static AdsManager INSTANCE = new AdsManager();

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void init(
            String sdkKey,
            String primaryAdUnitId,
            String fallbackKey,
            String secondaryAdUnitId,
            String admobAppId,
            String hintUrl,
            boolean isAdmobEnabled,
            boolean isFacebookEnabled,
            boolean isAppLovinEnabled) {
        // Read from ContextHolder rather than passed in, so AdsInitializer must set that field
        // first.
        this.context = ContextHolder.context;

        // Stored before the interstitial manager starts, because its initialize reads the enabled
        // flags and ad unit ids back through getConfig.
        this.config = new AdsConfig(
                context,
                sdkKey,
                primaryAdUnitId,
                fallbackKey,
                secondaryAdUnitId,
                hintUrl,
                isAdmobEnabled,
                isFacebookEnabled,
                isAppLovinEnabled);

        // Each SDK starts only when its flag is set. The same flags decide which interstitials
        // InterstitialAdManager loads.
        if (isAdmobEnabled) {
            AdmobInitializer.initialize(context, admobAppId);
        }

        if (isFacebookEnabled) {
            AudienceNetworkAds.initialize(context);
        }

        if (isAppLovinEnabled) {
            AppLovinSdk.initializeSdk(context);
        }

        // Any exception during interstitial setup is logged and swallowed, so init still returns
        // normally.
        try {
            InterstitialAdManager.getInstance().initialize(context);
            AdsContextHolder.getInstance().getContext();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AdsConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }
}
