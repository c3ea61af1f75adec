package util;

import android.content.Context;

/**
 * The debug tools (event overlay, event and crash browsers) are on while context is set: the
 * application context of a debuggable build.
 */
public class AppDebug {
    /**
     * The debug tools stay off while this is null.
     */
    public static Context context;
}
