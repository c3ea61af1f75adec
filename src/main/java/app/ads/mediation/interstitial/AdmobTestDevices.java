/*
 * Device ids added to every AdMob request built by InterstitialAdManager.buildAdmobRequest.
 */
package app.ads.mediation.interstitial;

public class AdmobTestDevices {
    public static String[] testDeviceIds = {
            "F20990144D5EC1164420155317C031CB",
            "D9CD34EDC149A4A6E5648F8461641877",
            "1B9E6C2C981711C17A056114C9355504"};
}
