/*
 * Static GL helpers used by the quad programs and FrameBuffer: texture creation, program linking
 * from shader source, direct float buffers for vertex data, and reading the bound frame buffer
 * back into a Bitmap. createTexture, readBitmap and createProgram make GL calls and need a current
 * context; floatBuffer and putCorners only fill Java buffers.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** GL helpers: the identity matrix, textures, programs and reading pixels back. */
public class GlUtil {

    /**
     * A shared, mutable array; QuadProgram clones it instead of writing into it.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** A texture with linear filtering and clamped edges, external OES (camera/display) or 2D. */
    public static int createTexture(boolean oes) {
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The texture is still bound to target on return, which FrameBuffer depends on for its
        // following glTexImage2D.
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /** The pixels of the bound frame buffer as an ARGB_8888 bitmap, rows as GL gives them. */
    public static Bitmap readBitmap(int x, int y, int width, int height) {
        // Four bytes per RGBA pixel; for example, 1080x1920 reads 1080*1920*4 = 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Puts the position back to zero so copyPixelsFromBuffer starts at the first pixel.
        buffer.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Deleting after linking only flags the shaders; GL keeps them while they are attached, so
        // the program still works.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    static FloatBuffer floatBuffer(int size) {
        // Direct and in native order, as glVertexAttribPointer requires. size counts floats, so 8
        // gives 32 bytes, enough for four 2D corners.
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** Four corner points into one buffer. */
    static void putCorners(FloatBuffer buffer, float[] p1, float[] p2, float[] p3, float[] p4) {
        // clear resets position and limit, eight floats go in as x,y pairs in corner order, and
        // position returns to 0 so GL reads from the first corner.
        buffer.clear();
        buffer.put(p1[0]).put(p1[1]).put(p2[0]).put(p2[1]).put(p3[0]).put(p3[1]).put(p4[0]).put(p4[1]);
        buffer.position(0);
    }
}
