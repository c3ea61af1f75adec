package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host stand-in for the capture side of a MediaProjection: the virtual display is Robolectric's
 * real one, and, as a device shows its screen at once, one frame is posted to the display's
 * Surface when it is created: the app's windows drawn on white. An ImageReader gets an image whose
 * pixels are that frame (ShadowSurfaceImage), a SurfaceTexture a frame-available call (Robolectric
 * has no GPU, so GL reads of it give no pixels).
 */
@Implements(MediaProjection.class)
public class ShadowMediaProjection {

    @RealObject
    private MediaProjection realProjection;

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                  Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        // @Direct calls the framework's own method; going through this shadow again would recurse.
        VirtualDisplay display = reflector(MediaProjectionReflector.class, realProjection)
                .createVirtualDisplay(name, width, height, dpi, flags, surface, callback, handler);
        // The frame is posted only after the real display exists, as a device would show its
        // screen.
        postFrame(surface, width, height);
        return display;
    }

    /** As on a device: the callback rule binds only apps that target Android 14 or later. */
    @Implementation
    protected boolean shouldMediaProjectionRequireCallback() {
        return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 34;
    }

    /** What each display's Surface was last shown: the app's windows drawn on white. */
    static final Map<Surface, Bitmap> FRAMES = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * A null or released Surface gets neither a stored frame nor a post.
     */
    static void postFrame(Surface surface, int width, int height) {
        if (surface == null || !surface.isValid()) {
            return;
        }
        // The frame is stored before the post below, so an image acquired in reply to the post
        // already finds its pixels.
        FRAMES.put(surface, renderScreen(width, height));
        // The white canvas is only the post that wakes the consumer. The pixels an ImageReader
        // returns come from FRAMES.
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.WHITE);
        surface.unlockCanvasAndPost(canvas);
        Object shadow = Shadow.extract(surface);
        // Only a Robolectric ShadowSurface can hold a SurfaceTexture.
        if (shadow instanceof ShadowSurface) {
            SurfaceTexture texture = ((ShadowSurface) shadow).getSurfaceTexture();
            if (texture != null) {
                // postEventFromNative is the private static hook that delivers onFrameAvailable.
                // It is reached by reflection.
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ReflectionHelpers.ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            }
        }
    }

    /**
     * Draws each visible window view that has a nonzero width at its screen position, on white.
     * Views not yet laid out are skipped.
     */
    private static Bitmap renderScreen(int width, int height) {
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        int[] location = new int[2];
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.getVisibility() == View.VISIBLE && view.getWidth() > 0) {
                view.getLocationOnScreen(location);
                canvas.save();
                canvas.translate(location[0], location[1]);
                view.draw(canvas);
                canvas.restore();
            }
        }
        return screen;
    }

    @ForType(MediaProjection.class)
    interface MediaProjectionReflector {
        @Direct
        VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                            Surface surface, VirtualDisplay.Callback callback, Handler handler);
    }
}
