package app.ads.util;

/**
 * Test and debug switches of the ad/CDN classes; both are off unless a build turns them on.
 */
public final class EnvironmentUtils {
    public static boolean testMode;
    public static boolean debugMode;

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
