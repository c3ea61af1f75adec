/*
 * Checks the GIF path. GifEncoder takes a first frame through setBitmap before start, adds frames
 * with encodeFrame and closes with finish. The output must start with the GIF89a header, end with
 * the 0x3b trailer and decode back to a bitmap. ColorQuantizer builds a palette from raw BGR
 * bytes.
 */
package app.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GifEncoderTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Two frames give a GIF89a that decodes to the first frame's size and colour. */
    @Test
    public void encodesFramesToReadableGif() {
        GifEncoder encoder = new GifEncoder();
        encoder.setFrameRate(10);
        encoder.setBitmap(solid(Color.RED));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(encoder.start(out));
        encoder.encodeFrame(solid(Color.BLUE));
        assertTrue(encoder.finish());

        byte[] gif = out.toByteArray();
        assertEquals("GIF89a", new String(gif, 0, 6));
        assertEquals(0x3b, gif[gif.length - 1]);
        Bitmap decoded = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        assertEquals(20, decoded.getWidth());
        assertEquals(10, decoded.getHeight());
        int pixel = decoded.getPixel(5, 5);
        // The decoder returns the first frame, so the pixel must be mostly red. The bounds leave
        // room for palette rounding.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    /** The quantizer's palette holds the picture's colours and maps each to its nearest entry. */
    @Test
    public void quantizerFindsPictureColours() {
        // 600 pixels as B, G, R byte triples, alternating pure green and pure red.
        byte[] bgr = new byte[3 * 600];
        for (int i = 0; i < 600; i++) {
            boolean green = i % 2 == 0;
            bgr[3 * i] = 0;
            bgr[3 * i + 1] = (byte) (green ? 255 : 0);
            bgr[3 * i + 2] = (byte) (green ? 0 : 255);
        }
        ColorQuantizer quantizer = new ColorQuantizer(bgr, bgr.length, 10);
        byte[] map = quantizer.process();
        // 768 bytes: 256 palette entries of three bytes each.
        assertEquals(768, map.length);
        int greenIndex = quantizer.searchIndex(0, 255, 0);
        int redIndex = quantizer.searchIndex(0, 0, 255);
        // searchIndex takes blue, green, red in the same order as the bytes. The entries it finds
        // must be close to pure green and pure red.
        assertTrue((map[3 * greenIndex + 1] & 0xff) > 230 && (map[3 * greenIndex + 2] & 0xff) < 30);
        assertTrue((map[3 * redIndex + 2] & 0xff) > 230 && (map[3 * redIndex + 1] & 0xff) < 30);
    }
}
