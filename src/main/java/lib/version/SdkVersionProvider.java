package lib.version;

import runtime.BuildInfo;

public final class SdkVersionProvider {

    /**
     * Returns null when BuildInfo is not on the classpath.
     */
    public static String getVersion() {
        try {
            return BuildInfo.version.toString();
        } catch (NoClassDefFoundError error) {
            return null;
        }
    }
}
