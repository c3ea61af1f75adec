// Stand-in for the ad SDK's ads.internal.services.ServiceLocator (the SDK can't be had): where the runtime finds its shared services.
package ads.internal.services;

import android.content.Context;
import android.util.Log;

public class ServiceLocator {
    private static final ErrorReporter ERROR_REPORTER = new ErrorReporter();
    private static final Object CRASH_REPORTER = new Object();
    private static final Object OVERLAYS = new Object();

    public static ErrorReporter errorReporter() {
        return ERROR_REPORTER;
    }

    public static Object crashReporter() {
        return CRASH_REPORTER;
    }

    public static Object overlays() {
        return OVERLAYS;
    }

    public static class ErrorReporter {
        public Context context;

        public void reportException(Throwable error, String where) {
            Log.w("Ads", where, error);
        }

        public Context getContext() {
            return context;
        }
    }
}
