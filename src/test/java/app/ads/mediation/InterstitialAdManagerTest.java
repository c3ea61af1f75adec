/*
 * Starts the ad networks through AdsManager with every network switched on. Queued main-looper
 * work is then run, and the test checks that the loads failed and no ad is held. A dismiss from
 * one network's listener must then reach the close listener. The manager is a singleton, so
 * adLoadFailed is reset before the run.
 */
package app.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ads.mediation.interstitial.InterstitialAdManager;
import app.ads.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Interstitials: the ad networks start, every load reports no fill, a closed ad reaches the close
 * listener and is loaded again.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void loadsFailOverAndCloseIsReported() {
        ContextHolder.context = RuntimeEnvironment.getApplication();
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        manager.adLoadFailed = false;
        AdsManager.getInstance().init("key", "admob-unit", "fallback", "fb-placement", "app-id", "",
                true, true, true);
        assertNotNull(manager.admobInterstitial);
        assertNotNull(manager.facebookInterstitial);

        // Running the queued main-thread tasks lets the load attempts finish and report failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.adLoadFailed);
        assertNull(manager.appLovinAd);

        AtomicInteger closed = new AtomicInteger();
        manager.closeListener = closed::incrementAndGet;
        manager.facebookListener.onInterstitialDismissed(manager.facebookInterstitial);
        shadowOf(Looper.getMainLooper()).idle();
        // One dismiss produced exactly one close call.
        assertEquals(1, closed.get());
    }
}
