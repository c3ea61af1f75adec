package com.prilaren.recordit;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the app context and the counters the recording service and the
 * rate dialogs share, and starts what runs with the app.
 */
public class MyApplication extends Application {
    /**
     * MainActivity starts the recording service only while this is false.
     */
    public static boolean recordServiceStarted;
    public static int saveCount;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The guide is offered at most twice (tryShowRatingGuide 0 → 1 → 2): once, then again from
     * the fourth save (the dialogs' "second showing"); the rate dialogs write 2 once the user
     * rated or complained.
     */
    public static boolean shouldShowRatingGuide() {
        // appContext is only set in onCreate, so calling this earlier throws a
        // NullPointerException.
        android.content.SharedPreferences prefs = appContext.getSharedPreferences("settings", Context.MODE_PRIVATE);
        int tried = prefs.getInt("tryShowRatingGuide", 0);
        // tried 0 always shows; tried 1 waits until saveCount reaches 4; 2 or more never shows.
        // Example: tried 1 and saveCount 3 gives false and writes nothing.
        if (tried >= 2 || (tried == 1 && saveCount < 4)) {
            return false;
        }
        // The counter rises when the guide is offered, not when it is acted on, so each showing
        // uses up one of the two tries.
        prefs.edit().putInt("tryShowRatingGuide", tried + 1).apply();
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything below runs, so getAppContext() is non-null from here on.
        appContext = this;
        org.litepal.LitePal.initialize(this);
        // the debug tools (event overlay, event and crash browsers) are on in debuggable builds
        util.AppDebug.context = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? this : null;
        app.ads.crash.CrashLogManager.getInstance().install(this);
        initAds();
    }

    /** Starts ads, CDN config, analytics and statistics, behind the app's signature check. */
    protected void initAds() {
        app.ads.AdsInitializer.initialize(this, app.config.AdConfig.createAdConfig());
    }
}
