package app.ads.version;

/**
 * Which build the app is: the Google Play one or the one for China.
 */
public enum AppVersion {
    VERSION_GP,
    VERSION_CN
}
