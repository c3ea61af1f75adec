/*
 * Tests the debug event overlay and the event browser it opens. setUp marks the application
 * debuggable and runs its onCreate again, so the debug tools are switched on. tearDown stops the
 * service, the overlay singleton and the debug context, so they do not carry into the next test.
 * One test follows a logged event from the overlay into the browser, then switches a version off
 * and reaches the crash logs. The other seeds an event log file and checks the browser's version
 * filter.
 */
package debug.overlay;

import static com.prilaren.feedback.FeedbackActivityTest.await;
import static com.prilaren.feedback.FeedbackActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.crash.acitivity.CrashBrowseActivity;
import com.prilaren.googleanalysis.debug.activity.EventBrowseActivity;
import com.prilaren.recordit.service.FloatingWindowRecordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import app.ads.analytics.Analytics;
import util.AppDebug;

@RunWith(RobolectricTestRunner.class)
public class EventFloatWindowTest {

    Application app;
    /**
     * Set only by the test that starts the recording service, which is why tearDown checks it for
     * null.
     */
    ServiceController<FloatingWindowRecordService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a debuggable build: the app's start turns the debug tools on
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.onCreate();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        // The overlay is a singleton, so it must be destroyed here or it would outlive the test.
        EventFloatWindow.getInstance().destroy();
        AppDebug.context = null;
        // Clears the debuggable flag that setUp added.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }


    /**
     * Reads a private field by reflection. getDeclaredField looks only at the object's own class,
     * so a field declared in a superclass throws NoSuchFieldException.
     */
    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Sends a real DOWN then UP pair, 50 ms apart at (10, 10), so the view's touch handling runs
     * rather than just performClick.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Gives the record count only while the record adapter is the one shown, and -1 otherwise.
     * Waiting for a count therefore also waits for the list to switch back from the options view.
     */
    static int records(EventBrowseActivity activity) {
        return activity.recyclerView.getAdapter() == activity.recordAdapter ? activity.recordAdapter.getItemCount() : -1;
    }

    @Test
    public void analyticsEventsShowInTheOverlayWhoseTapOpensTheEventBrowser() throws Exception {
        // the recording service attaches the overlay with its floating windows
        ShadowSettings.setCanDrawOverlays(true);
        // Creating and starting the service is what attaches the overlay in this test, which needs
        // overlay permission granted first.
        service = Robolectric.buildService(FloatingWindowRecordService.class).create().startCommand(0, 1);
        EventFloatWindow window = EventFloatWindow.getInstance();
        Analytics.logEvent("record_start");
        TextView text = (TextView) field(window, "textView");
        // The overlay text changes after the log call returns, so the test waits for it rather
        // than asserting at once.
        await(() -> "record_start".contentEquals(text.getText()));

        tap((LinearLayout) field(window, "container"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EventBrowseActivity.class.getName(), intent.getComponent().getClassName());
        EventBrowseActivity browser = Robolectric.buildActivity(EventBrowseActivity.class, intent).setup().get();
        // The browser lists exactly the one event logged so far.
        await(() -> records(browser) == 1 && findText(browser.recyclerView, "record_start") != null);

        // the version switched off in the event options: its events no longer reach the overlay
        browser.findViewById(R.id.tv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_event_options).performClick();
        await(() -> browser.recyclerView.getAdapter() == browser.optionAdapter && findText(browser.recyclerView, "v1.0") != null);
        // Clicking the "v1.0" row unchecks the current version, the one "record_start" was logged
        // under.
        findText(browser.recyclerView, "v1.0").performClick();
        Analytics.logEvent("record_stop");
        shadowOf(Looper.getMainLooper()).idle();
        // The overlay still shows the first event, so "record_stop" never reached it.
        assertEquals("record_start", text.getText().toString());

        // the crash logs are reached from the same menu
        browser.findViewById(R.id.tv_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_crash_logs).performClick();
        assertEquals(CrashBrowseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionFilterShowsTheCheckedVersionsOrAllWhenUntouched() throws Exception {
        // Seeds the log file with one event that has no version (time 1000) and one from 0.9 (time
        // 2000).
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "debug_events.jsonl"))) {
            out.write("{\"event\":\"before_versions\",\"recordTime\":1000}\n");
            out.write("{\"event\":\"in_0_9\",\"recordTime\":2000,\"version\":\"0.9\"}\n");
        }
        // Sent now, under the running version, so its time is the newest of the three.
        Analytics.sendEvent("in_1_0");
        EventBrowseActivity browser = Robolectric.setupActivity(EventBrowseActivity.class);
        // newest first
        await(() -> records(browser) == 3 && browser.recyclerView.getChildCount() == 3);
        assertEquals("in_1_0", ((TextView) browser.recyclerView.getChildAt(0).findViewById(R.id.tv_event)).getText().toString());

        browser.findViewById(R.id.tv_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog lists "v0.9" and an "old_version" entry, so both are waited for before any
        // row is clicked.
        await(() -> findText(dialog.getWindow().getDecorView(), "v0.9") != null
                && findText(dialog.getWindow().getDecorView(), "old_version") != null);
        // The text view sits two levels below the clickable row.
        View row = (View) findText(dialog.getWindow().getDecorView(), "v0.9").getParent().getParent();
        row.performClick();
        // a row recycled for another version shows that version's check, then its own again
        RecyclerView rows = dialog.findViewById(R.id.rv_versions);
        RecyclerView.ViewHolder holder = rows.getChildViewHolder(row);
        CheckBox box = row.findViewById(R.id.cb_select);
        // Rebinding the same holder to position 2 must clear the box, and to position 1 must set
        // it again. This shows the check comes from the stored selection, not from the recycled
        // view.
        rows.getAdapter().bindViewHolder(holder, 2);
        assertFalse(box.isChecked());
        rows.getAdapter().bindViewHolder(holder, 1);
        assertTrue(box.isChecked());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Only the 0.9 event matches the checked version, so one record remains.
        await(() -> records(browser) == 1 && findText(browser.recyclerView, "in_0_9") != null);

        browser.findViewById(R.id.tv_filter).performClick();
        // A newly opened dialog confirmed with nothing touched brings back all three records.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(() -> records(browser) == 3);
    }
}
