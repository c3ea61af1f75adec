/*
 * Tests SettingActivity, whose taps, seek bars and time fields write the recording options into
 * the "settings" preferences. Taps and drags go through the real views, and the main looper is
 * idled after each tap. The snapping cases set a progress and call onStopTrackingTouch directly.
 * They check how a released bar settles on its nearest stop and which stored value each stop maps
 * to.
 */
package com.prilaren.recordit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.changpeng.recordit.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // setupActivity runs the whole start through to visible, so the bars have the width that
        // drag() relies on.
        activity = Robolectric.setupActivity(SettingActivity.class);
        // The recording service reads the same file with the same keys and defaults.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses at the track's left edge, then moves and lifts at the given fraction of the width
     * between the paddings. For example, with a width of 200 and paddings of 10, fraction 0.72
     * ends at x = 10 + 0.72 × 180 = 139.6.
     */
    private void drag(IndicatorSeekBar bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        float endX = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, endX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, endX, y, 0));
    }

    @Test
    public void draggingAndTappingStoresEverySetting() {
        tap(R.id.resolution_setting);
        assertTrue(activity.btnResolution.isSelected());
        // A full drag lands on stop 30, which stores 1080 and shows "1080P".
        drag(activity.qualitySeekBar, 1f);
        assertEquals(1080, prefs.getInt("defaultQuality", 720));
        assertEquals(30, activity.qualitySeekBar.getProgress());
        assertEquals("1080P", activity.resolutionText.getText().toString());

        tap(R.id.bit_rate_setting);
        // A 0.72 drag settles on stop 50, which stores 8 and shows "8 Mbps".
        drag(activity.bitRateSeekBar, 0.72f);
        assertEquals(8, prefs.getInt("defaultBitRate", 0));
        assertEquals(50, activity.bitRateSeekBar.getProgress());
        assertEquals("8 Mbps", activity.bitRateText.getText().toString());

        tap(R.id.record_mode_setting);
        // Choosing mode two stores 2 and unchecks mode one.
        tap(R.id.choose_record_mode_two);
        assertEquals(2, prefs.getInt("defaultRecordMode", 1));
        assertFalse(activity.checkBoxRecordModeOne.isChecked());
        tap(R.id.check_box_direction_three);
        assertEquals(3, prefs.getInt("defaultVideoDirection", 1));

        // Each of these taps flips its boolean away from the default passed to getBoolean.
        tap(R.id.btn_screen_off_close);
        assertTrue(prefs.getBoolean("isStopOnScreenOff", false));
        tap(R.id.btn_dialog_on_finished);
        assertFalse(prefs.getBoolean("isShowDialogOnFinished", true));
        tap(R.id.btn_shake_phone_close);
        assertTrue(prefs.getBoolean("isStopOnShakePhone", false));
        tap(R.id.btn_hide_float_window);
        assertTrue(prefs.getBoolean("isHideFloatWindow", false));

        // The permission is granted first so the tap can store true without a permission request.
        shadowOf(activity).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.btn_record_audio);
        assertTrue(prefs.getBoolean("isRecordAudio", false));
        assertTrue(activity.btnRecordAudio.isSelected());

        tap(R.id.btn_copy_path);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.videoPath, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(activity.videoPath.endsWith("DCIM/Recordit"));

        tap(R.id.btn_touch_trace);
        assertEquals(ShowTouchGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_feedback);
        // The feedback screen is named only by class name, in a package outside the app's
        // activities.
        assertEquals("com.prilaren.feedback.FeedbackActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.btn_share_app);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        tap(R.id.btn_give_star);
        // Waits 400 ms for the rating dialog's confirm button to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(activity.getWindow().getDecorView().findViewById(R.id.tv_confirm).isShown());
    }

    @Test
    public void timedStopIsTypedInMinutesAndSecondsAndCappedAtTwoHours() {
        EditText minutes = activity.timingMinuteEdit;
        EditText seconds = activity.timingSecondEdit;
        // Values above 59 seconds or 120 minutes are rewritten to the cap. The stored total is
        // minutes × 60 + seconds, so 2 and 59 give 179. At 120 minutes, seconds are forced to 0,
        // so the total stays at 7200.
        seconds.setText("75");
        assertEquals("59", seconds.getText().toString());
        minutes.setText("2");
        assertEquals(2 * 60 + 59, prefs.getInt("defaultStopTiming", 0));
        seconds.setText("0");
        minutes.setText("125");
        assertEquals("120", minutes.getText().toString());
        assertEquals(120 * 60, prefs.getInt("defaultStopTiming", 0));
        seconds.setText("30");
        assertEquals("0", seconds.getText().toString());
    }

    @Test
    public void releasedSeekBarsSnapToTheirStopsAndStoreTheirValues() {
        // Each row holds a bar, its key, and steps of the form {progress set, snapped progress,
        // stored value}. Stops are 10 apart and the nearest one wins. For quality, 14 snaps to 10
        // (480) and 15 to 20 (720), so a tie rounds up.
        Object[][] cases = {
                {activity.qualitySeekBar, "defaultQuality", new int[][]{{4, 0, 360}, {5, 10, 480}, {14, 10, 480}, {15, 20, 720}, {26, 30, 1080}}},
                {activity.bitRateSeekBar, "defaultBitRate", new int[][]{{2, 0, 1}, {12, 10, 2}, {24, 20, 3}, {44, 40, 6}, {63, 60, 10}, {70, 70, 12}}},
                {activity.fpsSeekBar, "defaultFrameRate", new int[][]{{1, 0, 24}, {9, 10, 25}, {27, 30, 50}, {40, 40, 60}}},
                {activity.countdownSeekBar, "defaultCountdown", new int[][]{{3, 0, 0}, {16, 20, 5}, {29, 30, 10}}},
                {activity.gifQualitySeekBar, "defaultGifQuality", new int[][]{{11, 10, 360}, {19, 20, 480}, {0, 0, 270}}},
                {activity.gifFpsSeekBar, "defaultGifFrameRate", new int[][]{{0, 0, 6}, {21, 20, 10}, {33, 30, 12}, {38, 40, 15}}},
        };
        for (Object[] c : cases) {
            IndicatorSeekBar bar = (IndicatorSeekBar) c[0];
            for (int[] step : (int[][]) c[2]) {
                bar.setProgress(step[0]);
                activity.onStopTrackingTouch(bar);
                // The message names the key and the progress that was set, so a failure points at
                // its exact case.
                assertEquals(c[1] + " at " + step[0], step[1], bar.getProgress());
                assertEquals(c[1] + " at " + step[0], step[2], prefs.getInt((String) c[1], -1));
            }
        }
    }
}
