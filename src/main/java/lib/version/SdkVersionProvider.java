package lib.version;

import kotlin.KotlinVersion;

public final class SdkVersionProvider {

    /**
     * Returns null when KotlinVersion is not on the classpath.
     */
    public static String getVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError error) {
            return null;
        }
    }
}
