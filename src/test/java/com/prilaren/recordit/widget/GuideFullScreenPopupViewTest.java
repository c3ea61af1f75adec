/*
 * Shows the first-run full-screen guide through XPopup and steps through its two pages. The guide
 * closes on its own, and only then is hasFullScreenGuide stored.
 */
package com.prilaren.recordit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideFullScreenPopupViewTest {

    @Test
    public void firstRunGuideShowsBothPagesThenClosesByItself() throws Exception {
        Activity activity = Popups.activity();
        SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        GuideFullScreenPopupView guide = new GuideFullScreenPopupView(activity);
        new XPopup.Builder(activity).asCustom(guide).show();
        // waitFor alternates real sleeps with looper time, so the animated image can arrive even
        // if it is decoded off the main thread.
        Popups.waitFor(() -> guide.pullGif.getDrawable() != null);
        assertNotNull(guide.imageNoticeBar.getDrawable());
        assertEquals(View.GONE, guide.page2.getVisibility());

        // A click anywhere on the container swaps page one for page two.
        guide.container.performClick();
        assertEquals(View.GONE, guide.page1.getVisibility());
        assertEquals(View.VISIBLE, guide.page2.getVisibility());
        Popups.waitFor(() -> guide.dragGif.getDrawable() != null);
        assertEquals(View.INVISIBLE, guide.btnControl2.getVisibility());
        // The flag is still unset while page two is showing.
        assertFalse(prefs.getBoolean("hasFullScreenGuide", false));

        // 3.2 s of looper time after the page switch is enough for the guide to close itself and
        // store the flag.
        Popups.idle(2800 + 400);
        assertTrue(guide.isDismiss());
        assertTrue(prefs.getBoolean("hasFullScreenGuide", false));
    }
}
