/*
 * Called when an AdMob or Facebook interstitial closes, before the next ad of that network starts
 * loading.
 */
package app.ads.mediation.callback;

public interface InterstitialCloseListener {

    void onClosed();
}
