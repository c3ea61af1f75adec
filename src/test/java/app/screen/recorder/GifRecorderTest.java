/*
 * Records a short GIF from a test media projection, then checks the event posted at stop and the
 * file that was written. The test subscribes itself on the default EventBus, so RecordActionEvent
 * codes land in a small queue that the test thread reads with a timeout. The file is then read
 * back to check the GIF header and decoded to confirm the requested 32 by 16 size.
 */
package app.screen.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.event.RecordActionEvent;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GifRecorderTest {

    /**
     * Capacity 4: add throws IllegalStateException if more than four codes arrive before any are
     * taken.
     */
    private final BlockingQueue<Integer> actions = new ArrayBlockingQueue<>(4);

    @Subscribe
    public void onRecordAction(RecordActionEvent event) {
        actions.add(event.getCode());
    }

    /** Frames of the projection are rendered, sampled at the frame rate and written as a GIF (24). */
    @Test
    public void recordsGifFromProjection() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(null), "record.gif");
        EventBus.getDefault().register(this);
        GifRecorder recorder = new GifRecorder(context, ScreenShooterTest.projection(context), 32, 16, 10, Uri.fromFile(file));
        recorder.startRecording();
        // Polls up to 200 times at 50 ms, about 10 seconds, until lastFrameTime leaves zero; the
        // later 300 ms sleep lets more frames be taken before stopping.
        for (int i = 0; i < 200 && recorder.lastFrameTime == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        recorder.stopRecording();

        // poll returns null after 10 seconds without an event, so a missing event fails here as
        // null rather than hanging.
        assertEquals(Integer.valueOf(24), actions.poll(10, TimeUnit.SECONDS));
        EventBus.getDefault().unregister(this);
        byte[] gif = Files.readAllBytes(file.toPath());
        // A GIF89a file begins with these six ASCII bytes.
        assertEquals("GIF89a", new String(gif, 0, 6));
        Bitmap decoded = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        assertEquals(32, decoded.getWidth());
        assertEquals(16, decoded.getHeight());
    }
}
