package host;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/**
 * Host stand-in for the pixel data of an ImageReader image, which Robolectric's images lack: one
 * RGBA plane holding the frame the capture stand-in last posted to the reader's Surface (blank
 * if none). Registered in robolectric.properties.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage")
public class ShadowSurfaceImage extends ShadowImageReader.ShadowSurfaceImage {

    @RealObject
    private Image realImage;

    @Implementation
    protected Image.Plane[] getPlanes() {
        int width = realImage.getWidth();
        int height = realImage.getHeight();
        // Four bytes per pixel. For example, 1080 x 1920 needs 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        ImageReader reader = ReflectionHelpers.callInstanceMethod(realImage, "getReader");
        // The key is the reader's Surface, the same one postFrame stored the frame under.
        Bitmap frame = ShadowMediaProjection.FRAMES.get(reader.getSurface());
        // With no frame posted, the buffer stays all zeros.
        if (frame != null) {
            // copyPixelsToBuffer moves the position to the end; rewind lets readers start at byte
            // 0.
            Bitmap.createScaledBitmap(frame, width, height, false).copyPixelsToBuffer(buffer);
            buffer.rewind();
        }
        return new Image.Plane[]{new Image.Plane() {
            @Override
            public int getRowStride() {
                // Rows are packed with no padding, so the stride is width times 4.
                return width * 4;
            }

            @Override
            public int getPixelStride() {
                return 4;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        }};
    }
}
