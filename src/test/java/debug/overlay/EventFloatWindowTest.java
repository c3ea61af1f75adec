package debug.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.common.R;
import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import app.ads.analytics.Analytics;
import util.AppDebug;

@RunWith(RobolectricTestRunner.class)
public class EventFloatWindowTest {

    public static class Host extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppDebug.context = app; // the debug tools on, as in a debuggable build
    }

    @After
    public void tearDown() {
        EventFloatWindow.getInstance().destroy();
        AppDebug.context = null;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    static int records(EventBrowseActivity activity) {
        return activity.recyclerView.getAdapter() == activity.recordAdapter ? activity.recordAdapter.getItemCount() : -1;
    }

    @Test
    public void analyticsEventsShowInTheOverlayWhoseTapOpensTheEventBrowser() throws Exception {
        EventFloatWindow window = EventFloatWindow.getInstance();
        window.attach(Robolectric.setupService(Host.class));
        Analytics.logEvent("record_start");
        TextView text = (TextView) field(window, "textView");
        await(() -> "record_start".contentEquals(text.getText()));

        tap((LinearLayout) field(window, "container"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EventBrowseActivity.class.getName(), intent.getComponent().getClassName());
        EventBrowseActivity browser = Robolectric.buildActivity(EventBrowseActivity.class, intent).setup().get();
        await(() -> records(browser) == 1 && findText(browser.recyclerView, "record_start") != null);

        // the version switched off in the event options: its events no longer reach the overlay
        browser.findViewById(R.id.tv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_event_options).performClick();
        await(() -> browser.recyclerView.getAdapter() == browser.optionAdapter && findText(browser.recyclerView, "v1.0") != null);
        findText(browser.recyclerView, "v1.0").performClick();
        Analytics.logEvent("record_stop");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("record_start", text.getText().toString());

        // the crash logs are reached from the same menu
        browser.findViewById(R.id.tv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_crash_logs).performClick();
        assertEquals(CrashBrowseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionFilterShowsTheCheckedVersionsOrAllWhenUntouched() throws Exception {
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "debug_events.jsonl"))) {
            out.write("{\"event\":\"before_versions\",\"recordTime\":1000}\n");
            out.write("{\"event\":\"in_0_9\",\"recordTime\":2000,\"version\":\"0.9\"}\n");
        }
        Analytics.sendEvent("in_1_0");
        EventBrowseActivity browser = Robolectric.setupActivity(EventBrowseActivity.class);
        // newest first
        await(() -> records(browser) == 3 && browser.recyclerView.getChildCount() == 3);
        assertEquals("in_1_0", ((TextView) browser.recyclerView.getChildAt(0).findViewById(R.id.tv_event)).getText().toString());

        browser.findViewById(R.id.tv_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> findText(dialog.getWindow().getDecorView(), "v0.9") != null
                && findText(dialog.getWindow().getDecorView(), "old_version") != null);
        ((View) findText(dialog.getWindow().getDecorView(), "v0.9").getParent().getParent()).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        await(() -> records(browser) == 1 && findText(browser.recyclerView, "in_0_9") != null);

        browser.findViewById(R.id.tv_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> records(browser) == 3);
    }
}
