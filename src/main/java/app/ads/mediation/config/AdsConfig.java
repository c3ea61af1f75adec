/*
 * Holds the ad unit ids and per-network enabled flags that InterstitialAdManager reads. The
 * primary id serves AdMob and the secondary id serves Facebook. Of the constructor arguments,
 * context, sdkKey, fallbackKey and hintUrl are accepted but not kept.
 */
package app.ads.mediation.config;

import android.content.Context;

public class AdsConfig {

    /**
     * These fields are public, so a later write changes what InterstitialAdManager reads on its
     * next initialize.
     */
    public String primaryAdUnitId;
    public String secondaryAdUnitId;
    
    public boolean facebookEnabled;
    public boolean admobEnabled;
    public boolean appLovinEnabled;
    

    public AdsConfig(
            Context context,
            String sdkKey,
            String primaryAdUnitId,
            String fallbackKey,
            String secondaryAdUnitId,
            String hintUrl,
            boolean isAdmobEnabled,
            boolean isFacebookEnabled,
            boolean isAppLovinEnabled
            ) {
        this.primaryAdUnitId = primaryAdUnitId;
        this.secondaryAdUnitId = secondaryAdUnitId;
        this.admobEnabled = isAdmobEnabled;
        this.facebookEnabled = isFacebookEnabled;
        this.appLovinEnabled = isAppLovinEnabled;
    }

     public String getPrimaryAdUnitId() {
        return primaryAdUnitId;
    }

    public String getSecondaryAdUnitId() {
        return secondaryAdUnitId;
    }

    public boolean isAppLovinEnabled() {
        return appLovinEnabled;
    }

    public boolean isFacebookEnabled() {
        return facebookEnabled;
    }

    public boolean isAdmobEnabled() {
        return admobEnabled;
    }
}
