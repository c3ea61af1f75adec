package com.prilaren.recordit.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helpers: a host activity, main-looper time, and popups found in the decor view. */
final class Popups {
    static Activity activity() {
        enableButterKnifeClicks();
        // setup() takes the activity through create, start and resume, so its decor view is
        // attached.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * ButterKnife's @OnClick listeners drop a click until a posted re-enable runs; a click at the
     * end of an earlier test leaves that static flag off once the looper is reset.
     */
    static void enableButterKnifeClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (work on background threads included). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms real sleep plus 10 ms looper time, about 5 s of each.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Checked once more, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met");
    }

    /** Text of the latest custom-view toast (ToastUtils' toast_layout). */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise the text of its custom layout.
        return toast == null ? null
                : ((android.widget.TextView) toast.getView().findViewById(com.changpeng.recordit.R.id.toast_tv)).getText().toString();
    }

    /**
     * Searches only the decor's direct children, where the popups are attached; gives the first
     * match, or null.
     */
    static <T extends View> T inDecor(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (type.isInstance(decor.getChildAt(i))) return type.cast(decor.getChildAt(i));
        }
        return null;
    }
}
