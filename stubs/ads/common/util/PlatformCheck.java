// Stand-in for the ad SDK's ads.common.util.PlatformCheck (the SDK can't be had): whether the platform can play ad video.
package ads.common.util;

import android.os.Build;

public final class PlatformCheck {
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
