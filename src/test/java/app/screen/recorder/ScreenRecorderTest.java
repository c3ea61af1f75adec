/*
 * Runs ScreenRecorder against a test projection and checks its elapsed-time clock across a pause
 * and a resume, then the event posted at stop. The output file is created beforehand and passed as
 * a file Uri. Timing comes from real sleeps, so the checks use lower bounds and equality rather
 * than exact durations.
 */
package app.screen.recorder;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.event.RecordActionEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderTest {

    private final List<Integer> actions = new ArrayList<>();

    @Subscribe
    public void onRecordAction(RecordActionEvent event) {
        actions.add(event.getCode());
    }

    /** Mode 1 records through the renderer, leaves paused time out, and reports saved (4) at stop. */
    @Test
    public void recordsPausesAndSaves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(null), "video.mp4");
        file.createNewFile();
        ScreenRecorder recorder = new ScreenRecorder(ScreenShooterTest.projection(context), context, false,
                32, 64, 1 << 20, 1, 30, Uri.fromFile(file), 1);
        EventBus.getDefault().register(this);

        assertTrue(recorder.start());
        Thread.sleep(300);
        recorder.pause();
        long paused = recorder.getElapsedMillis();
        // After 300 ms of recording the clock must show at least 300 ms.
        assertTrue(paused >= 300);
        Thread.sleep(300);
        // An unchanged value after a further 300 ms shows that the clock stops while paused.
        assertEquals(paused, recorder.getElapsedMillis());
        recorder.resume();
        Thread.sleep(100);
        // After 100 ms of resumed recording the clock must have moved past the paused value again.
        assertTrue(recorder.getElapsedMillis() > paused);

        recorder.stop();
        // Up to 100 rounds of 50 ms, about 5 seconds, idling the main looper each time so that
        // events posted to the main thread are delivered.
        for (int i = 0; i < 100 && actions.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(4), actions);
    }
}
