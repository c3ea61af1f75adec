package com.prilaren.recordit.view.floating;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.event.FloatMessageEvent;
import app.event.RecordActionEvent;
import app.screen.recorder.RecordSession;

/** Windows made as the service makes them (overlay permission held), and the events they post. */
public abstract class FloatTestSupport {

    public Context context;
    public WindowManager wm;
    public final List<String> events = new ArrayList<>();

    @Before
    public void setUpWindows() {
        // Overlay permission is granted first, since the windows are built as the service builds
        // them.
        ShadowSettings.setCanDrawOverlays(true);
        context = RuntimeEnvironment.getApplication();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // These statics outlive a test, so each test starts idle with every tool window reported
        // closed.
        RecordSession.status = 0;
        RecordSession.hasResult = false;
        RecordSession.gifRecording = false;
        FloatToolKitWindow.screenshotOpen = FloatToolKitWindow.cameraOpen = false;
        FloatToolKitWindow.gifOpen = FloatToolKitWindow.paintOpen = false;
        // Registered on the default bus so every posted event lands in events; tearDownEvents
        // unregisters it so earlier instances stop collecting.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDownEvents() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFloatMessage(FloatMessageEvent event) {
        // The F and A prefixes keep codes from the two event types apart in one list.
        events.add("F" + event.getCode());
    }

    @Subscribe
    public void onRecordAction(RecordActionEvent event) {
        events.add("A" + event.getCode());
    }

    public static void idle(long ms) {
        // Advances only the paused main looper's clock, running tasks that come due; background
        // threads and the wall clock are untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One touch event at raw screen point (x, y), given to the view as the window would. */
    public static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, so each call starts its own gesture timing.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A click, then a frame so ButterKnife's debounce lets the next one through. */
    public static void click(View view) {
        view.performClick();
        idle(20);
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The windows time presses with the wall clock: a real hold of more than 150 ms. */
    public static void hold() {
        try {
            // The windows read the wall clock and the posted work reads the looper clock, so both
            // advance 170 ms, past the 150 ms threshold.
            Thread.sleep(170);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(170);
    }

    /** Press, hold (long enough to show the dismiss target), move in steps, release. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        hold();
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        // Lets the dismiss target react to the first move before the final one.
        idle(50);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }
}
