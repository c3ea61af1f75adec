/*
 * Shared instance whose getContext reads the context stored in AdsManager and returns nothing.
 * AdsManager.init calls it after setting up interstitials.
 */
package app.ads.mediation.callback;

import app.ads.mediation.AdsManager;

public class AdsContextHolder {

    public static AdsContextHolder INSTANCE = new AdsContextHolder();

    public static AdsContextHolder getInstance() {
        return INSTANCE;
    }

    public void getContext() {
         AdsManager.getInstance().getContext();
    }
}
