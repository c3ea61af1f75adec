/*
 * Sets up the ad stack in a fixed order. It first stores the context in ContextHolder, which later
 * steps read, and runs SignatureVerifier. It then starts the CDN config load with the caller's
 * callback, and finally initialises analytics, the mediation networks and statistics from the
 * AdSettings fields. initialize is the same call with no callback.
 */
package app.ads;

import android.content.Context;

import app.ads.analytics.Analytics;
import app.ads.cdn.CdnConfigManager;
import app.ads.cdn.ConfigResultCallback;
import app.ads.mediation.AdsManager;
import app.security.SignatureVerifier;
import app.ads.statistics.Statistics;
import app.ads.util.ContextHolder;

public class AdsInitializer {

    public static void initialize(Context context, AdSettings initConfig) {
        initializeWithListener(context, initConfig, null);
    }

    public static void initializeWithListener(Context context, AdSettings initConfig, ConfigResultCallback callback) {
        // Must come first, because CdnConfigManager, Analytics.init and AdsManager.init read
        // ContextHolder.context rather than the context argument.
        ContextHolder.context = context;
        SignatureVerifier.decryptIfEnabled(context, true);
        {
            // A null cdnEndpoint falls back to DEFAULT inside init. A null callback means no fetch
            // result is reported.
            CdnConfigManager.getInstance().init(initConfig.cdnSelfUrl, initConfig.cdnOtherUrl, initConfig.cdnEndpoint, callback);
        }
        Analytics.init(ContextHolder.context);
        AdsManager.getInstance().init(
                initConfig.sdkKey,
                initConfig.primaryAdUnitId,
                initConfig.fallbackKey,
                initConfig.secondaryAdUnitId,
                initConfig.admobAppId,
                initConfig.cdnSelfUrl,
                initConfig.admobEnabled,
                initConfig.facebookEnabled,
                initConfig.appLovinEnabled);
        {
            Statistics.getInstance().init(initConfig.cdnSelfUrl, initConfig.statsKey);
        }
    }
}
