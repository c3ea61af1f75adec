// Stand-in for the AdMob wrapper's app.lib.play.ads.admob.AdmobInitializer (the ad SDK can't be had):
// initialising it starts nothing.
package app.lib.play.ads.admob;

import android.content.Context;

public class AdmobInitializer {
    public static void initialize(Context context, String appId) {
    }
}
