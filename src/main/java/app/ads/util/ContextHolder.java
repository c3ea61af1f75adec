package app.ads.util;

import android.content.Context;

/**
 * The context the ad start stores for the CDN and mediation classes.
 */
public final class ContextHolder {
    public static Context context;
}
