package com.prilaren.recordit;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the app context and the counters the recording service and the
 * rate dialogs share, and starts what runs with the app.
 */
public class MyApplication extends Application {
    public static boolean recordServiceStarted;
    public static int ratingEntryScene;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The rate dialogs write 2 under tryShowRatingGuide once the user rated or complained; until
     * then the guide is offered.
     */
    public static boolean shouldShowRatingGuide() {
        return appContext.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getInt("tryShowRatingGuide", 0) != 2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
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
