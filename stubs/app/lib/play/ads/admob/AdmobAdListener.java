// Stand-in for the AdMob wrapper's app.lib.play.ads.admob.AdmobAdListener (the ad SDK can't be had).
package app.lib.play.ads.admob;

public class AdmobAdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
