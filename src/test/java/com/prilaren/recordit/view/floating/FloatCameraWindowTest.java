/*
 * Tests the floating camera bubble on a 360 dp mdpi screen with shadow cameras. The first test
 * opens the front camera once the bubble's surface exists, drags the bubble, toggles its buttons
 * on tap and resizes it from the bottom-left handle with the top-right corner fixed. It then
 * switches to the back camera and releases it on close. The second test makes setup fail after
 * Camera.open and checks that close still releases the camera. The open does not finish inside
 * surfaceCreated, so awaitCamera waits for the cameraOpened flag.
 */
package com.prilaren.recordit.view.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FloatCameraWindowTest extends FloatTestSupport {

    /**
     * Registers a camera id with its facing in ShadowCamera, which then reports it to camera
     * lookups and opens.
     */
    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The holder the system hands over once the bubble's surface exists. */
    static SurfaceHolder holderOf(Surface surface) {
        return new SurfaceHolder() {
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            public Canvas lockCanvas() { return null; }
            public Canvas lockCanvas(Rect dirty) { return null; }
            public void unlockCanvasAndPost(Canvas canvas) { }
            // Only getSurface returns something real; every other method does nothing or returns
            // null or an empty Rect.
            public Rect getSurfaceFrame() { return new Rect(); }
            public Surface getSurface() { return surface; }
        };
    }

    void awaitCamera(FloatCameraWindow window) throws InterruptedException {
        // Up to 200 rounds of a 10 ms sleep plus 10 ms of looper time, about 2 s, before failing
        // if the camera is still not open.
        for (int i = 0; i < 200 && !window.cameraOpened; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(window.cameraOpened);
    }

    @Test
    public void cameraBubbleOpensMovesResizesSwitchesAndCloses() throws InterruptedException {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        FloatCameraWindow window = new FloatCameraWindow(context, wm);
        int size = window.containerSize;
        window.show(wm);
        assertTrue(FloatToolKitWindow.cameraOpen);
        // The bubble starts at the right edge: 360 px of screen width (360 dp at mdpi) minus its
        // size.
        assertEquals(360 - size, window.layoutParams.x);
        window.surfaceCallback.surfaceCreated(holderOf(new Surface(new SurfaceTexture(1))));
        awaitCamera(window);
        // Id 0, the front-facing camera, is opened first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(window.camera).isPreviewing());

        // drag by (-50, +60)
        touch(window.container, MotionEvent.ACTION_DOWN, 300, 20);
        touch(window.container, MotionEvent.ACTION_MOVE, 250, 80);
        touch(window.container, MotionEvent.ACTION_UP, 250, 80);
        assertEquals(360 - size - 50, window.layoutParams.x);
        assertEquals(60, window.layoutParams.y);

        // a tap hides the buttons, the next one shows them again
        tap(window.container, 250, 80);
        assertEquals(View.GONE, window.btnClose.getVisibility());
        tap(window.container, 250, 80);
        assertEquals(View.VISIBLE, window.btnClose.getVisibility());

        // resize from the bottom-left handle: the top-right corner stays put
        window.container.layout(0, 0, size, size);
        int right = window.layoutParams.x + size;
        int top = window.layoutParams.y;
        // Down on the bottom-left corner (right - size, top + size), then a move half a size
        // further left and down: the side becomes 1.5 × size, x becomes right - 1.5 × size so that
        // x + width still equals right, and y is unchanged.
        touch(window.btnAmp, MotionEvent.ACTION_DOWN, right - size, top + size);
        touch(window.btnAmp, MotionEvent.ACTION_MOVE, right - 1.5f * size, top + 1.5f * size);
        assertEquals((int) (1.5f * size), window.windowSize);
        assertEquals(right, window.layoutParams.x + window.layoutParams.width, 1f);
        assertEquals(top, window.layoutParams.y);

        // The switch button reopens the bubble on the other camera, id 1, facing back.
        click(window.btnTranslate);
        awaitCamera(window);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // Held in a local so its release can be checked after close.
        Camera back = window.camera;
        click(window.btnClose);
        assertTrue(shadowOf(back).isReleased());
        assertFalse(window.cameraOpened);
        // Closing records exactly one window event.
        assertEquals(Collections.singletonList("F3"), events);
    }

    @Test
    public void aCameraWhoseSetupFailsIsReleasedOnClose() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        FloatCameraWindow window = new FloatCameraWindow(context, wm);
        // No surface yet, so no renderer: the steps after Camera.open fail.
        window.openCamera();
        // The flag stays false, yet the camera object is kept, so close still has to release it.
        assertFalse(window.cameraOpened);
        Camera opened = window.camera;
        click(window.btnClose);
        assertTrue(shadowOf(opened).isReleased());
    }
}
