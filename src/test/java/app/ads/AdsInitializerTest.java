/*
 * Runs the ad start steps in order with the app's own AdConfig: CDN manager, analytics, ad
 * manager, then statistics. It then checks what each one kept. The context holder is set before
 * these steps because Analytics.init is handed its value. The unit ids, stats key and empty base
 * URL asserted at the end are the values createAdConfig supplies.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.ads.analytics.Analytics;
import app.ads.cdn.CdnConfigManager;
import app.ads.mediation.AdsManager;
import app.ads.statistics.Statistics;
import app.ads.util.ContextHolder;
import app.config.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad start behind the signature check: the parts AdsInitializer starts, in its order, with the
 * app's AdConfig (the check itself: SignatureVerifierTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsInitializerTest {

    @Test
    public void startsCdnAnalyticsAdNetworksAndStatisticsFromAdConfig() {
        Application app = RuntimeEnvironment.getApplication();
        AdSettings config = AdConfig.createAdConfig();
        ContextHolder.context = app;

        CdnConfigManager cdn = new CdnConfigManager();
        // The result callback is null, because the test inspects the manager's fields rather than
        // waiting for a report.
        cdn.init(config.cdnSelfUrl, config.cdnOtherUrl, config.cdnEndpoint, null);
        Analytics.init(ContextHolder.context);
        // Nine arguments in init's order, from the sdk key through the three per-network switches.
        AdsManager.getInstance().init(config.sdkKey, config.primaryAdUnitId, config.fallbackKey,
                config.secondaryAdUnitId, config.admobAppId, config.cdnSelfUrl,
                config.admobEnabled, config.facebookEnabled, config.appLovinEnabled);
        Statistics.getInstance().init(config.cdnSelfUrl, config.statsKey);

        // The app ships no CDN URL, so the CDN start sets nothing and fetches nothing.
        assertNull(cdn.selfDomain);
        assertNull(cdn.selfDispatchUrl);
        // The ad manager keeps the application context that came from the holder.
        assertSame(app, AdsManager.getInstance().getContext());
        assertEquals("ADMOB_AD_UNIT_ID_1", AdsManager.getInstance().getConfig().getPrimaryAdUnitId());
        assertEquals("FACEBOOK_PLACEMENT_ID", AdsManager.getInstance().getConfig().getSecondaryAdUnitId());
        // Statistics takes cdnSelfUrl as its base, so the empty config value shows up here
        // unchanged.
        assertEquals("", Statistics.getInstance().baseUrl);
        assertEquals("APP_KEY", Statistics.getInstance().statsKey);
    }
}
