package app.ads.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * The app's analytics entry: no analytics service can be had, so each event is logged (and, with
 * the debug tools on, handed to the debug event store). sendEvent, logEvent and onEvent are one.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context, so this static field holds no Activity.
        appContext = context.getApplicationContext();
    }

    public static void sendEvent(String event) {
        record(event);
    }

    public static void logEvent(String event) {
        record(event);
    }

    public static void onEvent(String event) {
        record(event);
    }

    // ---- the one place every event goes through ----
    private static void record(String event) {
        // Null and empty events are dropped before logging.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        Log.d(TAG, event);
        // The debug store gets events only while the debug tools have a context.
        if (util.AppDebug.context != null) {
            debug.EventDataManager.getInstance().record(event);
        }
    }
}
