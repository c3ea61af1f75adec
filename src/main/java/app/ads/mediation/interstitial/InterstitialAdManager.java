/*
 * Keeps one preloaded interstitial per enabled network (AdMob, Facebook Audience Network,
 * AppLovin) and reloads the AdMob and Facebook ones each time one closes. initialize copies the
 * enabled flags from AdsManager's config, so AdsManager.init must store that config first.
 * closeListener, if set, hears every AdMob or Facebook close before the reload starts. The ads sit
 * in public fields: the AdMob and Facebook objects hold their own loaded ad, and appLovinAd is set
 * when an AppLovin ad arrives.
 */
package app.ads.mediation.interstitial;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.ads.mediation.AdsManager;
import app.ads.mediation.callback.InterstitialCloseListener;
import app.lib.play.ads.admob.AdRequest;
import app.lib.play.ads.admob.AdmobAdListener;
import app.lib.play.ads.admob.AdmobInterstitial;

public class InterstitialAdManager {

    public AdmobInterstitial admobInterstitial = null;
    public InterstitialAd facebookInterstitial = null;
    public AppLovinAd appLovinAd;
    public InterstitialCloseListener closeListener;

    /**
     * adLoadFailed is only ever set to true, on an AdMob load failure. The three flags default to
     * true until initialize overwrites them.
     */
    public boolean adLoadFailed,
            admobEnabled = true,
            facebookEnabled = true,
            appLovinEnabled = true;

    /**
     * Created when the class loads, so every getInstance caller shares the same ads and listener.
     */
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {

        // Throws NullPointerException if AdsManager has no config yet. AdsManager.init catches
        // that.
        this.admobEnabled = AdsManager.getInstance().getConfig().isAdmobEnabled();
        this.facebookEnabled = AdsManager.getInstance().getConfig().isFacebookEnabled();
        this.appLovinEnabled = AdsManager.getInstance().getConfig().isAppLovinEnabled();
      

        if (admobEnabled) {
            initAdmob(context);
        }

        if (facebookEnabled) {
            initFacebook(context);
        }

        if (appLovinEnabled) {
            initAppLovin(context);
        }
    }

    public final void initAppLovin(Context context) {
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);
        // Only one AppLovin ad is requested; nothing here asks for another after it arrives or
        // fails.
        loadAppLovinAd(context);
    }

    public final void initFacebook(Context context) {
        // The Facebook placement id comes from the secondary ad unit id.
        facebookInterstitial = new InterstitialAd(context, AdsManager.getInstance().getConfig().getSecondaryAdUnitId());
        // The one first load is issued with the listener attached; loadFacebookAd reloads after a
        // dismissal.
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookListener).build());
        addTestDevices();
    }

    public final void initAdmob(Context context) {
        admobInterstitial = new AdmobInterstitial(context);
        // AdMob uses the primary ad unit id.
        admobInterstitial.setAdUnitId(AdsManager.getInstance().getConfig().getPrimaryAdUnitId());
        admobInterstitial.setAdListener(new AdmobAdListener() {
            @Override
            public void onAdClosed() {
                // Notifies the listener and then loads the next ad at once, so one is ready for
                // the following show.
                super.onAdClosed();
                if (closeListener != null) {
                    closeListener.onClosed();
                }
                loadAdmobAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoadFailed = true;
            }
        });
        loadAdmobAd();
    }

    /**
     * Does nothing until initAdmob has created the interstitial.
     */
    public final void loadAdmobAd() {
        if (admobInterstitial != null) {
            AdRequest.Builder builder = buildAdmobRequest();
            AdRequest adRequest = builder.build();
            admobInterstitial.loadAd(adRequest);
        }
    }

    /**
     * Every request carries each AdMob test id, so three ids mean three addTestDevice calls.
     */
    public final AdRequest.Builder buildAdmobRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        String[] testDeviceIds = AdmobTestDevices.testDeviceIds;
        for (String testDeviceId : testDeviceIds) {
            builder.addTestDevice(testDeviceId);
        }
        return builder;
    }

    /**
     * Attached to the first Facebook load through its load config. Only dismissal has an effect:
     * it reports the close and loads again.
     */
    public InterstitialAdListener facebookListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (closeListener != null) {
                closeListener.onClosed();
            }
            loadFacebookAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            String message = "Facebook InterstitialAd Ad onError:" + adError.getErrorMessage();
        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Does nothing until initFacebook has created the interstitial.
     */
    public final void loadFacebookAd() {
        if (facebookInterstitial != null) {
            facebookInterstitial.loadAd();
        }
    }

    public final void addTestDevices() {
        String[] testDeviceIds = FacebookTestDevices.testDeviceIds;
        for (String testDeviceId : testDeviceIds) {
            AdSettings.addTestDevice(testDeviceId);
        }
    }

    /**
     * Requests one interstitial-size ad from the AppLovin ad service. A received ad replaces any
     * earlier one in appLovinAd, and a failure leaves the field unchanged.
     */
    public final void loadAppLovinAd(Context context) {
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(context);
        AppLovinAdService adService = appLovinSdk.getAdService();
        adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                InterstitialAdManager.this.appLovinAd = appLovinAd;
            }

            @Override
            public void failedToReceiveAd(int i) {

            }
        });
    }
}
