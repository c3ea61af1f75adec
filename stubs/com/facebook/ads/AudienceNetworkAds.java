// Stand-in for Facebook Audience Network's com.facebook.ads.AudienceNetworkAds (the ad SDK can't be
// had): initialising it starts nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
