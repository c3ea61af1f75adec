/*
 * Drives ScreenRecorder2 through start, pause, a repeated pause, resume and stop, then checks the
 * merged result in a TestMediaStore. The output row is inserted first, so it takes id 1, and the
 * test expects the two segments at ids 2 and 3; their extractor tracks are registered for those
 * URIs before recording begins. Events are collected through EventBus while the main looper is
 * idled, so work posted to the main thread runs. At the end only the output row may remain, and it
 * must hold both segments' bytes.
 */
package app.screen.recorder;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.event.RecordActionEvent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorder2Test {

    private final List<Integer> actions = new ArrayList<>();

    @Subscribe
    public void onRecordAction(RecordActionEvent event) {
        actions.add(event.getCode());
    }

    /**
     * Waits up to 200 rounds of 20 ms, about 4 seconds, for the recorder's recording flag to reach
     * the wanted value, then 100 ms more so the change settles; it never fails on timeout, so a
     * stuck state shows up in the later assertions.
     */
    private static void waitFor(ScreenRecorder2 recorder, boolean recording) throws InterruptedException {
        for (int i = 0; i < 200 && recorder.recording != recording; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
    }

    /**
     * Mode 2: a pause closes a segment (a second pause adds nothing), a resume opens the next; at
     * stop they are merged in order.
     */
    @Test
    public void mergesSegmentsAtStop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestMediaStore store = TestMediaStore.install();
        Uri output = RecordFiles.insertVideoUri(context, "video.mp4");
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 32, 64);
        Uri first = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2);
        Uri second = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, first, null), format, "first-".getBytes());
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(context, second, null), format, "second".getBytes());
        EventBus.getDefault().register(this);

        ScreenRecorder2 recorder = new ScreenRecorder2(ScreenShooterTest.projection(context), context, false,
                32, 64, 1 << 20, 1, 30, output);
        recorder.start();
        waitFor(recorder, true);
        recorder.pause();
        waitFor(recorder, false);
        // Issued while already paused; the single event and the two-segment content checked below
        // show that it opened no extra segment.
        recorder.pause();
        recorder.resume();
        waitFor(recorder, true);
        recorder.stop();
        // Idling the main looper on each round lets events posted to the main thread reach
        // onRecordAction; the loop ends at the first event or after about 4 seconds.
        for (int i = 0; i < 200 && actions.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EventBus.getDefault().unregister(this);

        // List equality requires exactly one event with code 4, so any extra code fails as well.
        assertEquals(List.of(4), actions);
        assertArrayEquals("first-second".getBytes(), Files.readAllBytes(store.files.get(output).toPath()));
        // TestMediaStore.delete removes the map entry, so absent keys show that the segment rows
        // were deleted after the merge.
        assertFalse(store.files.containsKey(first));
        assertFalse(store.files.containsKey(second));
    }
}
