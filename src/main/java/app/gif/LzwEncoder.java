/*
 * Compresses a width×height array of palette indices into GIF LZW image data. encodeTo writes the
 * minimum code size, runs encode and then writes the zero block terminator. encode walks the
 * pixels through nextPixel and looks up each (prefix code, pixel) pair in an open-addressed hash
 * table. It hands the resulting codes to output, which packs them low bit first at a growing
 * width. appendToBuffer and flushBuffer turn those bytes into length-prefixed sub-blocks. All
 * intermediate state lives in fields that these methods share.
 */
package app.gif;

import java.io.IOException;
import java.io.OutputStream;

public class LzwEncoder {

    public int width;
    public int height;
    public int minCodeSize;
    public int remaining;
    public int pixelIndex;

    public int maxBits = 12;
    public int maxCode;
    public int maxTableSize = 4096;
    public int hashSize = 5003;
    public int freeCode = 0;
    public int initCodeSize;
    public int clearCode;
    public int endCode;

    public int currentCodeSize;
    public int curAccum = 0;
    public int curBits = 0;

    public int bufferLength;

    /**
     * hashTable holds the pair key fcode, or -1 for an empty slot. codeTable holds the code
     * assigned to the pair in the same slot.
     */
    public int[] hashTable = new int[hashSize];
    public int[] codeTable = new int[hashSize];

    /**
     * bitMasks[n] keeps the low n bits, for n from 0 to 16.
     */
    public int[] bitMasks = {0, 0x0001, 0x0003, 0x0007, 0x000F,
            0x001F, 0x003F, 0x007F, 0x00FF,
            0x01FF, 0x03FF, 0x07FF, 0x0FFF,
            0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF};
    public byte[] pixels;
    public byte[] buffer = new byte[256];

    public boolean clearFlag = false;


    public LzwEncoder(int width, int height, byte[] pixels, int colorDepth) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        // GIF does not allow a minimum code size below 2, so smaller depths are raised to 2.
        this.minCodeSize = Math.max(2, colorDepth);
    }

    public final int maxCode(int bits) {
        return (1 << bits) - 1;
    }

    public void appendToBuffer(byte b, OutputStream outputStream) throws IOException {
        buffer[bufferLength++] = b;
        // Flushing at 254 bytes keeps each sub-block under GIF's 255-byte limit.
        if (bufferLength >= 254) {
            flushBuffer(outputStream);
        }
    }

    public void emitClear(OutputStream outputStream) throws IOException {
        clearHashTable(hashSize);
        // After a clear, codes up to clearCode+1 are reserved for the literals plus the clear and
        // end codes, so new entries start at clearCode+2.
        freeCode = clearCode + 2;
        clearFlag = true;
        output(clearCode, outputStream);
    }

    public void clearHashTable(int hSize) {
        for (int i = 0; i < hSize; ++i) {
            hashTable[i] = -1;
        }
    }

    public void encode(int initBits, OutputStream os) throws IOException {
        int fcode;
        int i;
        int c;
        int ent;
        int disp;
        int hSizeReg;
        int hShiftReg;

        initCodeSize = initBits;

        clearFlag = false;
        currentCodeSize = initCodeSize;
        maxCode = maxCode(initCodeSize);

        // For example, initBits of 9 gives a clear code of 256, an end code of 257 and a first
        // free code of 258.
        clearCode = 1 << (initCodeSize - 1);
        endCode = clearCode + 1;
        freeCode = clearCode + 2;

        bufferLength = 0;

        ent = nextPixel();

        hShiftReg = 0;
        // 5003 doubles four times before reaching 65536, so hShiftReg becomes 8-4 = 4.
        for (fcode = hashSize; fcode < 65536; fcode *= 2) {
            ++hShiftReg;
        }

        hShiftReg = 8 - hShiftReg;

        hSizeReg = hashSize;
        clearHashTable(hSizeReg);

        output(clearCode, os);

        outer_loop:
        while ((c = nextPixel()) != -1) {
            // The pixel goes in the bits above 12 and the prefix code in the low 12 bits, so each
            // (prefix, pixel) pair maps to a unique key.
            fcode = (c << maxBits) + ent;
            // c is at most 255, so c<<4 is at most 4080. ent is at most 4095, so the index is at
            // most 4095, which stays within the 5003 slots.
            i = (c << hShiftReg) ^ ent; /* xor hashing */

            if (hashTable[i] == fcode) {
                ent = codeTable[i];
                continue;

            } else if (hashTable[i] >= 0) {

                // On a collision the probe steps back by hSize-i and wraps around, using a step of
                // 1 when i is 0. It stops at the first empty slot and leaves i there for
                // insertion.
                disp = hSizeReg - i;
                if (i == 0) {
                    disp = 1;
                }
                do {
                    if ((i -= disp) < 0) {
                        i += hSizeReg;
                    }
                    if (hashTable[i] == fcode) {
                        ent = codeTable[i];
                        continue outer_loop;
                    }
                } while (hashTable[i] >= 0);
            }

            // On a miss the longest matched prefix is emitted and a new string starts with c. The
            // pair is stored in slot i while codes below 4096 remain; otherwise the table is
            // cleared.
            output(ent, os);
            ent = c;
            if (freeCode < maxTableSize) {
                codeTable[i] = freeCode++;
                hashTable[i] = fcode;
            } else {
                emitClear(os);
            }
        }

        // Flushes the last matched string, then the end code, which also drains the pending bits.
        output(ent, os);
        output(endCode, os);
    }

    public void encodeTo(OutputStream os) throws IOException {
        os.write(minCodeSize);

        remaining = width * height;
        pixelIndex = 0;

        // The first code width is one more than the minimum size, for example 8 gives 9 bits.
        encode(minCodeSize + 1, os);

        os.write(0);
    }

    public void flushBuffer(OutputStream os) throws IOException {
        if (bufferLength <= 0) {
            return;
        }

        // Each sub-block is a length byte followed by that many data bytes. An empty buffer writes
        // nothing.
        os.write(bufferLength);
        os.write(buffer, 0, bufferLength);
        bufferLength = 0;
    }

    public final int nextPixel() {
        if (remaining == 0) {
            return -1;
        }

        --remaining;

        byte pix = pixels[pixelIndex++];
        return pix & 0xff;
    }


    public void output(int code, OutputStream outs) throws IOException {
        // The mask keeps only the curBits bits still waiting to be written, so the new code is
        // ORed in just above them.
        curAccum &= bitMasks[curBits];

        if (curBits > 0) {
            curAccum |= (code << curBits);
        }
        else {
            curAccum = code;
        }
        // For example, 3 pending bits plus a 9-bit code make 12 bits: one byte is written and 4
        // bits remain.
        curBits += currentCodeSize;
        while (curBits >= 8) {
            appendToBuffer((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
        }


        // The width grows only after the current code has been written at the old width. At 9 bits
        // maxCode is 511, so once freeCode passes 511 later codes use 10 bits. At 12 bits maxCode
        // becomes 4096, which freeCode never exceeds, so the width stops growing.
        if (freeCode > maxCode || clearFlag) {
            if (clearFlag) {
                // The clear code itself went out at the old width; the codes that follow restart
                // at initCodeSize.
                maxCode = maxCode(currentCodeSize = initCodeSize);
                clearFlag = false;
            }
            else {
                ++currentCodeSize;
                if (currentCodeSize == maxBits)
                    maxCode = maxTableSize;
                else
                    maxCode = maxCode(currentCodeSize);
            }
        }

        if (code == endCode) {     // At EOF, write the rest of the buffer.
            // Writes the leftover partial byte, padded with zero bits. curBits may end below zero,
            // which only stops the loop.
            while (curBits > 0) {
                appendToBuffer((byte) (curAccum & 0xff), outs);
                curAccum >>= 8;
                curBits -= 8;
            }

            flushBuffer(outs);
        }
    }
}
