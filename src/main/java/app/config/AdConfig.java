/*
 * Builds the ad settings object from fixed identifier strings, three true flags, and the class's
 * static endpoint and version constants.
 */
package app.config;

import app.ads.AdSettings;
import app.ads.cdn.CdnEndpoint;
import app.ads.version.AppVersion;

public final class AdConfig {
    public static final CdnEndpoint adType = CdnEndpoint.DML;
    public static final AppVersion gpVersion = AppVersion.VERSION_GP;

    public static AdSettings createAdConfig() {
        // The last two arguments are the static adType and gpVersion fields, so every call gets
        // the same endpoint and version.
        return new AdSettings(
                "ADMOB_AD_UNIT_ID_1",
                "ADMOB_AD_UNIT_ID_2",
                "FACEBOOK_PLACEMENT_ID",
                "FACEBOOK_PLACEMENT_ID",
                true,
                true,
                true,
                "ADMOB_APP_ID",
                "APP_KEY",
                "",
                adType,
                gpVersion);
    }
}
