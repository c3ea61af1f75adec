// Stand-in for the ad SDK's ads.internal.runtime.Checks (the SDK can't be had): argument checks.
package ads.internal.runtime;

public final class Checks {
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
