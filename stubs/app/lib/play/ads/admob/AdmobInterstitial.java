// Stand-in for the AdMob wrapper's app.lib.play.ads.admob.AdmobInterstitial (the ad SDK can't be had):
// no ad is ever served, so every load reports ERROR_CODE_NO_FILL to the listener on the main thread.
package app.lib.play.ads.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdmobInterstitial {
    private String adUnitId;
    private AdmobAdListener adListener;

    public AdmobInterstitial(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdmobAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdmobAdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }
}
