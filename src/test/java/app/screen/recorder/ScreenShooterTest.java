/*
 * Takes a screenshot through ScreenShooter and checks the saved JPEG's size and the colour at its
 * centre. An activity is built and its window background is set to red first, so a red centre
 * pixel shows that the app's window was captured. Also provides projection(), which the other
 * recorder tests use to get a MediaProjection from the system manager.
 */
package app.screen.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.floating.DimenUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenShooterTest {

    /**
     * First asserts that a cancelled result gives no projection, then asks again with RESULT_OK;
     * every caller therefore also checks that a refused permission yields null.
     */
    static MediaProjection projection(Context context) {
        MediaProjectionManager manager = context.getSystemService(MediaProjectionManager.class);
        assertNull(manager.getMediaProjection(Activity.RESULT_CANCELED, new Intent()));
        return manager.getMediaProjection(Activity.RESULT_OK, new Intent());
    }

    /** A frame of the virtual display, showing the app's window, is saved as a JPEG of the screen. */
    @Test
    public void savesScreenFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().getDecorView().setBackgroundColor(Color.RED);
        // Runs the pending main-thread work so that the background change is applied before the
        // capture.
        shadowOf(Looper.getMainLooper()).idle();
        Context context = RuntimeEnvironment.getApplication();
        int width = DimenUtils.getScreenWidth(context);
        int height = DimenUtils.getScreenHeight(context);
        File file = new File(context.getExternalFilesDir(null), "shot.jpg");
        ScreenShooter shooter = new ScreenShooter(context, projection(context), width, height, Uri.fromFile(file));

        // blockingFirst waits for the first value the RxJava observable emits; true means the shot
        // was saved.
        assertTrue(shooter.captureScreenshot().blockingFirst());
        Bitmap shot = BitmapFactory.decodeFile(file.getPath());
        assertEquals(width, shot.getWidth());
        assertEquals(height, shot.getHeight());
        int pixel = shot.getPixel(width / 2, height / 2);
        // JPEG is lossy, so the test checks thresholds (red above 200, green below 60) instead of
        // an exact red.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }
}
