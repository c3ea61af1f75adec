/*
 * Encodes Android bitmaps into an animated GIF89a stream. setBitmap must run first: it fixes width
 * and height and builds the first palette and index array. start or startFile then writes the
 * header, logical screen and that palette as the global table, followed by the first frame. Each
 * encodeFrame call turns a new bitmap into three bytes per pixel, quantizes them to palette
 * indices, and writes a control extension, a descriptor, a local color table and LZW data. finish
 * writes the trailer and closes the stream.
 */
package app.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GifEncoder {
    public OutputStream output;
    public int width;
    public int height;
    public byte[] pixelBytes;
    public byte[] indexedPixels;
    public byte[] colorTable;
    /**
     * Delay per frame in hundredths of a second, as the GIF control extension stores it; it stays
     * 0 until setFrameRate is called.
     */
    public int frameDelay = 0;

    public boolean[] usedColors = new boolean[256];

    /**
     * The descriptor reuses width and height from setBitmap, so later bitmaps must match those
     * dimensions. An IOException is printed and swallowed, so the caller gets no failure signal.
     */
    public void encodeFrame(Bitmap bitmap) {
        try {
            readPixels(bitmap);
            mapColors();
            writeGraphicControl();
            writeImageDescriptor();
            writeColorTable();
            writeImageData();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void mapColors() {
        // Three bytes per pixel, so a 320x240 frame gives 230400 bytes and 76800 indices.
        int count = pixelBytes.length / 3;
        indexedPixels = new byte[count];

        ColorQuantizer quantizer = new ColorQuantizer(pixelBytes, pixelBytes.length, 10);
        colorTable = quantizer.process();

        // 颜色表需要bgr的顺序
        for (int i = 0; i < colorTable.length; i += 3) {
            // Swaps the first and third byte of every three-byte palette entry in place, and
            // clears that entry's usedColors flag.
            byte temp = colorTable[i];
            colorTable[i] = colorTable[i + 2];
            colorTable[i + 2] = temp;
            usedColors[i / 3] = false;
        }

        int k = 0;
        for (int i = 0; i < count; i++) {
            // k advances three places per pixel, so pixel i reads bytes 3i to 3i+2 in the order
            // readPixels stored them.
            int indexInColorMap = quantizer.searchIndex(
                    pixelBytes[k++] & 0xFF,
                    pixelBytes[k++] & 0xFF,
                    pixelBytes[k++] & 0xFF);
            usedColors[indexInColorMap] = true;
            indexedPixels[i] = (byte) indexInColorMap;
        }

        // Drops the byte buffer once the indices exist; readPixels allocates a fresh one for the
        // next frame.
        pixelBytes = null;
    }

    public boolean finish() {
        try {
            output.write(0x3b); // GIF trailer
            output.flush();
            output.close();
            // After this the encoder has no stream, so any further writes need start or startFile
            // to be called again.
            output = null;
            pixelBytes = null;
            indexedPixels = null;
            colorTable = null;
        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed on failure too, so the file is not left open.
            try {
                output.close();
            } catch (IOException ignored) {
            }
            return false;
        }
        return true;
    }


    public final void readPixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Row y starts at w*3*y, so each row holds exactly w three-byte pixels.
        pixelBytes = new byte[w * h * 3];

        for (int y = 0; y < h; y++) {
            int rowStartIndex = w * 3 * y;
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int index = x * 3 + rowStartIndex;
                // Android color ints are ARGB, so the bytes are stored as blue, then green, then
                // red, and alpha is discarded.
                pixelBytes[index] = (byte) ( c & 0xFF);
                pixelBytes[index + 1] = (byte) ((0xFF00 & c) >> 8);
                pixelBytes[index + 2] = (byte) ((0xFF0000 & c) >> 16);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        readPixels(bitmap);
        mapColors();
    }

    public void setFrameRate(float fps) {
        if (fps != 0f) {
            // For example, 15 fps gives round(6.67), which is 7 hundredths of a second. An fps of
            // 0 leaves the previous delay in place.
            frameDelay = Math.round(100f / fps);
        }
    }

    public boolean start(OutputStream outputStream) {
        if (outputStream == null) {
            return false;
        }
        output = outputStream;
        try {
            writeHeader();
            writeLogicalScreen();
            // The global table is the first frame's palette. The frame written next repeats that
            // palette as its own local table.
            writeColorTable();

            writeGraphicControl();
            writeImageDescriptor();
            writeColorTable();
            writeImageData();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean startFile(String file) {
        try {
            // The stream is buffered because the encoders write one byte at a time. A missing path
            // returns false before any GIF data is written.
            output = new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return start(output);
    }

    public final void writeGraphicControl() throws IOException {
        output.write(0x21); // extension introducer
        output.write(0xf9); // GCE label
        output.write(4);    // data block size

        int disposal = 0;
        int transparent = 0;
        int lctFlag = 0;
        // A packed value of 0 means no disposal method and no transparent color.
        output.write(disposal << 2 | transparent | lctFlag);

        writeShort(frameDelay);
        // This is the transparent color index, which decoders ignore because the transparency flag
        // above is 0.
        output.write(0);

        output.write(0); //blockTerminator
    }

    public final void writeHeader() throws IOException {
        writeSignature();
    }

    public final void writeImageDescriptor() throws IOException {
        output.write(',');  // image seperator

        writeShort(0);  // X
        writeShort(0);  // Y

        writeShort(width);
        writeShort(height);

        int lctFlag = 1;
        int interlaceFlag = 0;
        int sorted = 0;
        int reserved = 0;
        int lctSize = 7;
        // This evaluates to 0x87: a local table is present, the image is not interlaced, and a
        // size field of 7 means 2^(7+1) = 256 entries.
        output.write(lctFlag << 7 | interlaceFlag << 6 | sorted << 5 | reserved << 3 | lctSize);
    }

    public final void writeLogicalScreen() throws IOException {
        writeShort(width);
        writeShort(height);
        // 0xF7 sets the global table flag, a color resolution of 7 and a size field of 7, which
        // means 256 entries. That matches the 768 bytes writeColorTable emits.
        output.write(0xF7); // packed fields
        output.write(0);    // bgColorIndex
        output.write(0);    // pixelRatio
    }

    public final void writeColorTable() throws IOException {
        output.write(colorTable, 0, colorTable.length);
        int palSize = 256;
        // Pads the table with zero bytes up to 768. For example, a 600-byte palette gets 168
        // zeros. If the palette already has 768 bytes or more, nothing is added.
        int n = (3 * palSize) - colorTable.length;
        for (int i = 0; i < n; i++) {
            output.write(0);
        }
    }

    public final void writeImageData() throws IOException {
        // Indices range up to 255, so the LZW minimum code size is 8 bits.
        int codeSize = 8;
        new LzwEncoder(width, height, indexedPixels, codeSize).encodeTo(output);
    }

    public final void writeShort(int value) throws IOException {
        // Writes little-endian, as GIF requires. For example, 320 (0x0140) is written as 0x40 and
        // then 0x01.
        output.write(value & 0xFF);
        output.write((value >> 8) & 0xFF);
    }

    public final void writeSignature() throws IOException {
        output.write((byte) 'G');
        output.write((byte) 'I');
        output.write((byte) 'F');
        output.write((byte) '8');
        output.write((byte) '9');
        output.write((byte) 'a');
    }

}
