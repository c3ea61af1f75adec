/*
 * Base for the textured-quad renderers. The constructor reads the shader text and fills the quad
 * with full-screen positions and full texture coordinates, and subclasses change those buffers and
 * the matrix through setters. draw compiles the program lazily, binds the texture to unit 0 on the
 * subclass's target, uploads the matrix and draws the four corners as a fan. release deletes the
 * program, so the next draw rebuilds it.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.floating.RawResourceReader;

/**
 * Draws one texture on a quad (TRIANGLE_FAN) with a 4x4 matrix uniform. The program is built on
 * the first draw, on the thread whose GL context is current then.
 */
abstract class QuadProgram {

    /**
     * Clip-space corners in fan order: top-left, bottom-left, bottom-right, top-right.
     * TEXTURE_COORDS pairs with these index by index, which puts texture coordinate 0,0 at the
     * bottom-left corner.
     */
    static final float[][] POSITIONS = {{-1f, 1f}, {-1f, -1f}, {1f, -1f}, {1f, 1f}};
    static final float[][] TEXTURE_COORDS = {{0f, 1f}, {0f, 0f}, {1f, 0f}, {1f, 1f}};

    private final String vertexSource;
    private final String fragmentSource;
    private final String matrixName;
    private final int textureTarget;
    private int program = 0;

    /**
     * Eight floats each, holding four x,y corners; package-visible so subclasses can rewrite them
     * with GlUtil.putCorners.
     */
    final FloatBuffer positions = GlUtil.floatBuffer(8);
    final FloatBuffer textureCoords = GlUtil.floatBuffer(8);
    /**
     * Each instance has its own copy, so a subclass setter never changes the shared identity
     * constant.
     */
    final float[] matrix = GlUtil.IDENTITY_MATRIX.clone();

    QuadProgram(Context context, int vertexRes, int fragmentRes, String matrixName, int textureTarget) {
        this.vertexSource = RawResourceReader.readRawResource(context, vertexRes);
        this.fragmentSource = RawResourceReader.readRawResource(context, fragmentRes);
        this.matrixName = matrixName;
        this.textureTarget = textureTarget;
        GlUtil.putCorners(positions, POSITIONS[0], POSITIONS[1], POSITIONS[2], POSITIONS[3]);
        GlUtil.putCorners(textureCoords, TEXTURE_COORDS[0], TEXTURE_COORDS[1], TEXTURE_COORDS[2], TEXTURE_COORDS[3]);
    }

    public void draw(int textureId) {
        if (program == 0) {
            program = GlUtil.createProgram(vertexSource, fragmentSource);
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        // Locations are looked up on every draw; the shaders must declare aPosition, aTextureCoord
        // and the uniform named by matrixName.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, matrixName), 1, false, matrix, 0);
        int positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        int coordLocation = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(positionLocation);
        // A stride of 8 bytes is two floats per vertex, which matches the packed x,y pairs.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, positions);
        GLES20.glEnableVertexAttribArray(coordLocation);
        GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false, 8, textureCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(coordLocation);
        // Texture and program are unbound after the draw, so later GL code does not inherit them.
        GLES20.glBindTexture(textureTarget, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
