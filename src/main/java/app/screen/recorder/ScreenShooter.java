/*
 * Captures one frame of the projected screen and saves it as a bitmap, to outputUri on API 29 and
 * above or to outputPath below. captureScreenshot creates an ImageReader and a VirtualDisplay
 * feeding it as soon as it is called. The returned Observable does the work only on subscribe: it
 * waits, reads the latest image, strips the row padding, saves, emits the Boolean result, and then
 * releases the display and closes the reader. No scheduler is set, so the wait runs on the
 * subscribing thread.
 */
package app.screen.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;

import app.floating.MediaFiles;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.nio.ByteBuffer;

public class ScreenShooter {
    public VirtualDisplay virtualDisplay;
    public Context context;
    public MediaProjection projection;
    public int width;
    public int height;
    public Uri outputUri;
    public String outputPath;

    public ScreenShooter(Context context, MediaProjection mediaProjection, int width, int height, Uri uri) {
        this.context = context;
        this.projection = mediaProjection;
        this.width = width;
        this.height = height;
        this.outputUri = uri;
    }

    public ScreenShooter(Context context, MediaProjection mediaProjection, int width, int height, String path) {
        this.context = context;
        this.projection = mediaProjection;
        this.width = width;
        this.height = height;
        this.outputPath = path;
    }

    /**
     * Returns the save helper's result. The target depends only on the API level, so the
     * constructor used must match it.
     */
    public boolean saveBitmap(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaFiles.saveBitmapToUri(this.context, bitmap, this.outputUri);
        }
        return MediaFiles.saveBitmap(bitmap, this.outputPath);
    }

    public Observable<Boolean> captureScreenshot() {
        // RGBA_8888 matches the ARGB_8888 bitmap below, and the queue holds at most one image.
        ImageReader imageReader = ImageReader.newInstance(this.width, this.height, PixelFormat.RGBA_8888, 1);
        this.virtualDisplay = this.projection.createVirtualDisplay("ScreenShoter-display", this.width, this.height, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> resultCallback) {
                Image image = null;
                boolean failed = false;
                try {
                    // Give the virtual display time to render a frame
                    Thread.sleep(300);
                    // Null when no frame has arrived yet, which emits false.
                    image = imageReader.acquireLatestImage();
                    if (image != null) {
                        int width = image.getWidth();
                        int height = image.getHeight();
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        // Rows may be padded; copy into a wider bitmap, then crop to the screen size
                        Bitmap paddedBitmap = Bitmap.createBitmap(((planes[0].getRowStride() - (pixelStride * width)) / pixelStride) + width, height, Bitmap.Config.ARGB_8888);
                        paddedBitmap.copyPixelsFromBuffer(buffer);
                        // Crops back to the image's own width and height; the padded copy is
                        // recycled right after.
                        Bitmap screenBitmap = Bitmap.createBitmap(paddedBitmap, 0, 0, width, height);
                        paddedBitmap.recycle();
                        if (screenBitmap != null) {
                            boolean saved = saveBitmap(screenBitmap);
                            screenBitmap.recycle();
                            resultCallback.onNext(saved);
                        } else {
                            failed = true;
                        }
                    } else {
                        resultCallback.onNext(Boolean.FALSE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                } finally {
                    // Runs after every attempt, so the display and reader serve a single capture.
                    if (virtualDisplay != null) virtualDisplay.release();
                    if (image != null) image.close();
                    imageReader.close();
                }
                // Emits false for an exception or a missing cropped bitmap, after the cleanup has
                // run.
                if (failed) {
                    resultCallback.onNext(Boolean.FALSE);
                }
            }
        });
    }
}
