/*
 * Device ids registered through the Facebook AdSettings after the first Facebook load request.
 */
package app.ads.mediation.interstitial;

public class FacebookTestDevices {

    public static String[] testDeviceIds = {"e9e7b2e928ef5ae2d67ac986505dc41c"};
}
