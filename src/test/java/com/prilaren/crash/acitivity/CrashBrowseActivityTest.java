/*
 * Tests crash and hang logging through CrashLogManager and the CrashBrowseActivity that lists the
 * logs. Crashes are produced by calling the default uncaught-exception handler directly with a new
 * Thread object, so nothing is thrown on the test thread. Logs are read back through the manager's
 * asynchronous load, which the helpers wait on with FeedbackActivityTest.await while idling the
 * main looper. Calling install again stands for a restart: logs saved before must come back with
 * their counts and resolved marks. The hang case lowers anrTimeout and keeps the main thread
 * asleep until a matching non-crash log appears.
 */
package com.prilaren.crash.acitivity;

import static com.prilaren.feedback.FeedbackActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.crash.bean.CrashLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.crash.CrashLogManager;

@RunWith(RobolectricTestRunner.class)
public class CrashBrowseActivityTest {

    /**
     * Turns the callback-based load into a blocking call. The one-element array is needed because
     * the lambda cannot assign a local; await fails the test if the callback never runs.
     */
    static List<CrashLog> load(boolean resolved, boolean isCrash) throws InterruptedException {
        List<CrashLog> result = new ArrayList<>();
        boolean[] done = {false};
        CrashLogManager.getInstance().load(logs -> {
            result.addAll(logs);
            done[0] = true;
        }, resolved, isCrash);
        await(() -> done[0]);
        return result;
    }

    /**
     * Needs at least one laid-out row, because getChildAt(0) is null on an empty list.
     */
    static String title(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Uses whichever handler is installed as the default, which the manager is expected to have
     * set; with none installed, this throws NullPointerException.
     */
    static void crash(Throwable e) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread(), e);
    }

    static RuntimeException failure(String message) {
        return new IllegalStateException(message);
    }

    @Test
    public void uncaughtExceptionsAndAStuckMainThreadAreKeptAndCountedAcrossARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Throwing the same object twice makes both crashes match, so they count as one log with
        // count 2, while "other" makes a second log.
        RuntimeException same = failure("same");
        crash(same);
        crash(same);
        crash(failure("other"));
        List<CrashLog> crashes = load(false, true);
        assertEquals(2, crashes.size());
        // The order of loaded logs is not relied on here, so the "same" log is picked by its
        // message.
        CrashLog log = crashes.get(0).exceptionLog.message.equals("same") ? crashes.get(0) : crashes.get(1);
        assertEquals(2, log.count);
        assertEquals(IllegalStateException.class.getName(), log.exceptionLog.exceptionClass);

        // a restart reads them back; the same crash again only counts up
        CrashLogManager.getInstance().install(app);
        crash(same);
        crashes = load(false, true);
        assertEquals(2, crashes.size());
        // Here the test expects the repeated crash first, with its count raised from 2 to 3 after
        // the restart.
        assertEquals(3, crashes.get(0).count);

        long timeout = CrashLogManager.anrTimeout;
        // A 100 ms timeout makes a hang show up quickly; the finally block restores the old value
        // for other tests.
        CrashLogManager.anrTimeout = 100;
        try {
            long start = System.currentTimeMillis();
            // Waits for at most 15 seconds.
            while (System.currentTimeMillis() - start < 15000 && anr() == null) {
                Thread.sleep(300); // the main thread does not answer meanwhile
            }
        } finally {
            CrashLogManager.anrTimeout = timeout;
        }
        assertNotNull(anr());
    }

    /**
     * Returns the first non-crash log whose stack passes through the hang test's method, or null;
     * load(false, false) reads the unresolved hang logs.
     */
    static CrashLog anr() throws InterruptedException {
        for (CrashLog log : load(false, false)) {
            if (!log.crash && log.getStackTraceContent().contains("uncaughtExceptionsAndAStuckMainThread")) return log;
        }
        return null;
    }

    @Test
    public void tabsShowTheirLogsATapMovesALogAndALongPressShowsItsStack() throws Exception {
        crash(failure("open crash"));
        crash(new IllegalArgumentException("fixed crash"));
        List<CrashLog> all = load(false, true);
        // Only the "fixed crash" log is marked resolved, so each crash tab should hold one entry.
        for (CrashLog log : all) log.resolved = log.exceptionLog.message.equals("fixed crash");
        CrashBrowseActivity activity = Robolectric.setupActivity(CrashBrowseActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Also waits for one row to be laid out, because title() reads the first child view.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals(IllegalStateException.class.getName(), title(list));

        activity.resolvedTab.performClick();
        await(() -> list.getAdapter() == activity.resolvedAdapter && list.getAdapter().getItemCount() == 1);
        activity.anrUnresolvedTab.performClick();
        // The hang tab's expected size is read from the manager instead of being fixed.
        int anrs = load(false, false).size();
        await(() -> list.getAdapter() == activity.unresolvedAdapter && list.getAdapter().getItemCount() == anrs);
        activity.unresolvedTab.performClick();
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1 && title(list).equals(IllegalStateException.class.getName()));

        list.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String stack = ((TextView) dialog.findViewById(R.id.tv_stack)).getText().toString();
        // The stack text must show the message, a blank line, then a tab and the first frame,
        // which lies in this class because failure() builds the exception here.
        assertTrue(stack, stack.contains("open crash\n\n\tat " + CrashBrowseActivityTest.class.getName()));

        // Tapping the unresolved entry moves it out of this tab, so the list must become empty.
        list.getChildAt(0).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        // the mark is kept: read back after a restart, both crashes are resolved
        load(true, true);
        CrashLogManager.getInstance().install(RuntimeEnvironment.getApplication());
        // After the reinstall, both crashes must read back as resolved.
        assertEquals(2, load(true, true).size());
    }
}
