/*
 * Carries the ad start-up values as plain public fields, with no checks or defaults. It holds unit
 * ids and keys as strings, one switch per ad network, and the CDN endpoint and app version
 * objects. Any field can be read or changed directly after construction.
 */
package app.ads;

import app.ads.cdn.CdnEndpoint;
import app.ads.version.AppVersion;

/**
 * What the ad start needs: AdConfig builds it, AdsInitializer reads its fields.
 */
public class AdSettings {
    public String primaryAdUnitId;
    public String fallbackKey;
    public String secondaryAdUnitId;
    public String sdkKey;
    public boolean admobEnabled;
    public boolean facebookEnabled;
    public boolean appLovinEnabled;
    public String admobAppId;
    public String statsKey;
    public String cdnSelfUrl;
    public String cdnOtherUrl;
    public CdnEndpoint cdnEndpoint;
    public AppVersion appVersion;

    /**
     * Fills every field except cdnOtherUrl, which stays null until it is assigned directly.
     */
    public AdSettings(String primaryAdUnitId, String fallbackKey, String secondaryAdUnitId, String sdkKey,
                      boolean admobEnabled, boolean facebookEnabled, boolean appLovinEnabled,
                      String admobAppId, String statsKey, String cdnSelfUrl, CdnEndpoint cdnEndpoint, AppVersion appVersion) {
        this.primaryAdUnitId = primaryAdUnitId;
        this.fallbackKey = fallbackKey;
        this.secondaryAdUnitId = secondaryAdUnitId;
        this.sdkKey = sdkKey;
        this.admobEnabled = admobEnabled;
        this.facebookEnabled = facebookEnabled;
        this.appLovinEnabled = appLovinEnabled;
        this.admobAppId = admobAppId;
        this.statsKey = statsKey;
        this.cdnSelfUrl = cdnSelfUrl;
        this.cdnEndpoint = cdnEndpoint;
        this.appVersion = appVersion;
    }
}
