/*
 * Robolectric tests for the floating recorder controls: the main icon, the expanded full window,
 * its tool kit and the dismiss target. Before each test, createWindows links the icon to the
 * dismiss and full windows and the full window to the kit, then shows the icon. The tests drive
 * the windows with raw touches and clicks from the inherited helpers and advance the main looper
 * with idle. They then read the windows' fields directly and check the codes the windows post,
 * which are collected in the inherited events list. The support class resets the static record
 * status and the tool kit's open flags before each test.
 */
package com.prilaren.recordit.view.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import app.floating.DimenUtils;
import app.floating.HelpTips;
import app.screen.recorder.RecordSession;

/**
 * At mdpi one dp is one pixel, so the pixel positions checked below do not depend on the machine
 * running the tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FloatControlWindowsTest extends FloatTestSupport {

    FloatDismissWindow dismiss;
    FloatFullWindow full;
    FloatToolKitWindow kit;
    FloatMainControlWindow icon;
    /**
     * The icon's drop callback sets this to true; the dismiss test checks it to see that dropping
     * the icon on the target reached the callback.
     */
    boolean[] dropped = {false};
    int screenW;
    /**
     * The icon is 40 dp in pixels and is used as both its width and height when computing its
     * centre.
     */
    int size;

    @Before
    public void createWindows() {
        dismiss = new FloatDismissWindow(context);
        full = new FloatFullWindow(context, wm);
        kit = new FloatToolKitWindow(context, wm);
        full.setToolKitView(kit);
        icon = new FloatMainControlWindow(context, wm, () -> dropped[0] = true);
        icon.setFloatDismissWindow(dismiss);
        icon.setFloatFullWindow(full);
        // The right edge the icon snaps to is screenW - size.
        screenW = DimenUtils.getScreenWidth(context);
        size = DimenUtils.dp2px(context, 40);
        icon.show(wm);
        idle(300);
    }

    /**
     * layoutParams.x is the window's left edge in screen pixels and touches are given as raw
     * screen points, so this is where a finger on the icon lands. For example, with screenW 360
     * and size 40, an icon on the right edge has x 320 and centre 340.
     */
    float iconCenterX() {
        return icon.layoutParams.x + size / 2f;
    }

    float iconCenterY() {
        return icon.layoutParams.y + size / 2f;
    }

    @Test
    public void mainIconSnapsToTheNearerEdgeTucksAwayAndExpandsOnTap() {
        assertTrue(icon.isShowing());
        // A newly shown icon sits flush with the right edge.
        assertEquals(screenW - size, icon.layoutParams.x);

        // The idle check reads the wall clock: the show, which counts as a touch, is moved 2.5 s back.
        icon.lastTouchTime -= 2500;
        // With the last touch 2.5 s in the past, 3 s of looper time is enough for the idle hide.
        // It slides the content by half the icon, for example 20 px for size 40, so half the icon
        // stays on screen.
        idle(3000);
        assertTrue(icon.isAutoHiding);
        assertEquals(size / 2f, icon.controlContainer.getTranslationX(), 0.5f);

        // dragged into the left half: snaps to the left edge, the dismiss target goes away again
        drag(icon, iconCenterX(), iconCenterY(), screenW / 2f - size, iconCenterY());
        assertFalse(dismiss.isShowing());
        idle(300);
        // After the 300 ms snap, x is 0 and the tuck-away translation is cleared, so a drag also
        // brings a hidden icon back.
        assertEquals(0, icon.layoutParams.x);
        assertEquals(0f, icon.controlContainer.getTranslationX(), 0.5f);

        // just right of the middle: back to the right edge
        drag(icon, iconCenterX(), iconCenterY(), screenW / 2f + size, iconCenterY());
        idle(300);
        assertEquals(screenW - size, icon.layoutParams.x);

        // A tap without a hold expands the controls. With the icon on the right edge, the right
        // column is the one shown.
        tap(icon, iconCenterX(), iconCenterY());
        assertFalse(icon.isShowing());
        assertTrue(full.isShowing());
        assertEquals(View.VISIBLE, full.layoutRight.getVisibility());
        assertEquals(View.GONE, full.layoutLeft.getVisibility());

        // With no further input, 2.1 s is enough for the expanded window to collapse back to the
        // icon on its own.
        idle(2100);
        assertFalse(full.isShowing());
        assertTrue(icon.isShowing());
    }

    @Test
    public void droppingTheIconOnTheDismissTargetHidesIt() {
        // The target's centre is its window position plus half its default area size, on each
        // axis.
        float targetX = dismiss.layoutParams.x + dismiss.getDefaultAreaSize() / 2f;
        float targetY = dismiss.layoutParams.y + dismiss.getDefaultAreaSize() / 2f;

        // a drop beside the target (more than its radius away) only moves the icon
        drag(icon, iconCenterX(), iconCenterY(), targetX, targetY - dismiss.getDefaultAreaSize() - 2 * size);
        assertTrue(icon.isShowing());
        assertFalse(dropped[0]);
        idle(300);

        // The drag is built by hand so the in-between state can be checked before release. The
        // hold of more than 150 ms shows the target, and moving over it swaps the icon's button
        // for the target's hide button.
        touch(icon, android.view.MotionEvent.ACTION_DOWN, iconCenterX(), iconCenterY());
        hold();
        touch(icon, android.view.MotionEvent.ACTION_MOVE, targetX, targetY);
        assertTrue(dismiss.isShowing());
        assertEquals(View.INVISIBLE, icon.btnControl.getVisibility());
        assertEquals(View.VISIBLE, dismiss.hideBtnControl.getVisibility());
        // Releasing over the target closes both windows and runs the drop callback.
        touch(icon, android.view.MotionEvent.ACTION_UP, targetX, targetY);

        assertFalse(icon.isShowing());
        assertFalse(dismiss.isShowing());
        assertTrue(dropped[0]);
    }

    @Test
    public void expandedControlsStartPauseAndOpenTheToolKit() {
        // The time text reaches the full window's right label even while the full window is not
        // shown.
        icon.showStartedControls();
        icon.setTimeText("00:07");
        assertEquals("00:07", full.textTimeRight.getText().toString());

        tap(icon, iconCenterX(), iconCenterY());
        // With status 0 from the support class, the control button posts record action 6, sets the
        // start source to 1 and collapses.
        full.btnControlRight.performClick();
        assertEquals(Collections.singletonList("A6"), events);
        assertEquals(1, HelpTips.recordStartSource);
        assertFalse(full.isShowing());
        assertTrue(icon.isShowing());

        // The status is set by hand because nothing records in a test. At 2 the pause button posts
        // A1, at 3 it posts A2, and the control button then posts A3.
        RecordSession.status = 2;
        tap(icon, iconCenterX(), iconCenterY());
        full.btnPauseRecordRight.performClick();
        RecordSession.status = 3;
        tap(icon, iconCenterX(), iconCenterY());
        full.btnPauseRecordRight.performClick();
        tap(icon, iconCenterX(), iconCenterY());
        full.btnControlRight.performClick();
        assertEquals(Arrays.asList("A6", "A1", "A2", "A3"), events);

        tap(icon, iconCenterX(), iconCenterY());
        // Opening the kit from the expanded column records entry source 0.
        full.btnToolKitRight.performClick();
        assertTrue(kit.isShowing());
        assertEquals(0, kit.entrySource);

        // tap outside the column: collapses
        tap(icon, iconCenterX(), iconCenterY());
        // Clicking the full window itself, outside the column, collapses it.
        full.performClick();
        assertFalse(full.isShowing());
        assertTrue(icon.isShowing());
    }

    @Test
    public void toolKitTogglesPostEventsAndKeepTheScreenshotChoice() {
        // Opening the kit straight from the icon records entry source 1.
        icon.showToolKit();
        assertTrue(kit.isShowing());
        assertEquals(1, kit.entrySource);

        // All open flags start false, so each button posts its open code: F0, F2, F4 and F12. The
        // screenshot button also stores true under isOpenScreenshot.
        click(kit.btnOpenScreenshot);
        click(kit.btnOpenCamera);
        click(kit.btnOpenGif);
        click(kit.btnOpenPaint);
        assertEquals(Arrays.asList("F0", "F2", "F4", "F12"), events);
        assertTrue(context.getSharedPreferences("settings", 0).getBoolean("isOpenScreenshot", false));

        // the windows report themselves open: the same buttons now close them
        FloatToolKitWindow.screenshotOpen = FloatToolKitWindow.gifOpen = FloatToolKitWindow.paintOpen = true;
        click(kit.btnOpenScreenshot);
        click(kit.btnOpenGif);
        click(kit.btnOpenPaint);
        assertEquals(Arrays.asList("F0", "F2", "F4", "F12", "F1", "F5", "F13"), events);
        assertFalse(context.getSharedPreferences("settings", 0).getBoolean("isOpenScreenshot", true));

        // A click on the kit's container closes it within 200 ms.
        click(kit.container);
        idle(200);
        assertFalse(kit.isShowing());
    }
}
