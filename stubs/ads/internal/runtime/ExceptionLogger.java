// Stand-in for the ad SDK's ads.internal.runtime.ExceptionLogger (the SDK can't be had): logs an exception.
package ads.internal.runtime;

import android.content.Context;
import android.util.Log;

public class ExceptionLogger {
    public static void log(Context context, Throwable error) {
        Log.e("Ads", "exception", error);
    }
}
