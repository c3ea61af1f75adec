/*
 * Tests the screenshot and GIF floating buttons and the GIF progress strip, using the context,
 * window manager, tap helper, idle clock and recorded events list inherited from the support
 * class. Each button starts RequestPermissionActivity with its own action code until RecordSession
 * holds a consent result, and records its action only after that. The strip records a stop when
 * its bar fills or when it is tapped during a GIF, records none while its save text is showing,
 * and keeps just one tick chain across a hide and a re-show.
 */
package com.prilaren.recordit.view.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prilaren.recordit.activity.RequestPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import app.screen.recorder.RecordSession;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FloatButtonWindowsTest extends FloatTestSupport {

    /**
     * Dismiss target handed to each button before it is shown.
     */
    FloatDismissWindow dismiss;

    @Before
    public void createDismissTarget() {
        dismiss = new FloatDismissWindow(context);
    }

    @Test
    public void screenshotButtonAsksForConsentFirstThenTakesTheShot() {
        FloatScreenshotWindow window = new FloatScreenshotWindow(context, wm);
        window.setFloatDismissWindow(dismiss);
        window.show(wm);
        // show sets the tool kit's static screenshotOpen flag, and hide clears it again.
        assertTrue(FloatToolKitWindow.screenshotOpen);

        // A tap at (20, 20) without consent starts RequestPermissionActivity with code 21 and
        // records nothing.
        tap(window.controlContainer, 20, 20);
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(21, started.getIntExtra("action_code", 0));
        assertTrue(events.isEmpty());

        // -1 is Activity.RESULT_OK.
        RecordSession.setResult(-1, new Intent());
        tap(window.controlContainer, 20, 20);
        assertEquals(Collections.singletonList("A7"), events);

        window.hide(wm);
        assertFalse(FloatToolKitWindow.screenshotOpen);
    }

    @Test
    public void gifButtonStartsAGifAndTheStripStopsItAtFullOrOnATap() {
        FloatGifWindow gif = new FloatGifWindow(context, wm);
        gif.setFloatDismissWindow(dismiss);
        gif.show(wm);
        assertTrue(FloatToolKitWindow.gifOpen);
        // no capture consent yet: it is asked first, nothing starts
        tap(gif.controlContainer, 20, 20);
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(24, started.getIntExtra("action_code", 0));
        assertTrue(events.isEmpty());
        RecordSession.setResult(-1, new Intent());
        tap(gif.controlContainer, 20, 20);
        assertEquals(Collections.singletonList("A8"), events);

        FloatProgressView progress = new FloatProgressView(context);
        progress.show(wm);
        // 5100 ms is enough for the bar to reach 100, which records a single stop.
        idle(5100);
        assertEquals(100, progress.progressBar.getProgress());
        assertEquals(Arrays.asList("A8", "A9"), events);

        // a tap stops it early, and the ticker with it
        progress.hide(wm);
        progress.show(wm);
        idle(500);
        // The GIF flag is set so the strip treats the tap as stopping a running capture.
        RecordSession.gifRecording = true;
        progress.progressContent.performClick();
        // Only one more stop after 6000 ms, so the tap also ended the ticking.
        idle(6000);
        assertEquals(Arrays.asList("A8", "A9", "A9"), events);

        // saving (the service's event 7): the text replaces the bar and no stop follows
        progress.hide(wm);
        progress.show(wm);
        idle(300);
        progress.showInfoText();
        assertEquals(View.VISIBLE, progress.infoText.getVisibility());
        idle(6000);
        // Still three events after 6000 ms, so no stop was recorded while the text showed.
        assertEquals(3, events.size());

        // hidden before full and shown again: one tick chain, one stop when the new bar is full
        progress.hide(wm);
        progress.show(wm);
        // Hidden after 2000 ms and shown again: 4000 ms later, 6000 ms after the first show, there
        // is no stop, so the old chain was cancelled; the new bar fills within 7000 ms of its own
        // show.
        idle(2000);
        progress.hide(wm);
        progress.show(wm);
        idle(4000);
        assertEquals(3, events.size());
        idle(3000);
        assertEquals(Arrays.asList("A8", "A9", "A9", "A9"), events);
    }
}
