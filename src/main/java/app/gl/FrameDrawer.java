/*
 * A concrete QuadProgram for ordinary 2D textures; its setters overwrite the quad buffers and
 * matrix that draw reads.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;

import com.changpeng.recordit.R;

/** Draws a 2D texture (a FrameBuffer's) with a position matrix. */
public class FrameDrawer extends QuadProgram {

    public FrameDrawer(Context context) {
        super(context, R.raw.simple_vertex_shader, R.raw.simple_fragment_shader, "uMatrix", GLES20.GL_TEXTURE_2D);
    }

    public void setVertexPositions(float[] p1, float[] p2, float[] p3, float[] p4) {
        GlUtil.putCorners(positions, p1, p2, p3, p4);
    }

    public void setTextureCoords(float[] p1, float[] p2, float[] p3, float[] p4) {
        GlUtil.putCorners(textureCoords, p1, p2, p3, p4);
    }

    public void setMatrix(float[] m) {
        // Copies exactly 16 floats, so m must hold at least 16 values; later changes to m do not
        // reach this drawer.
        System.arraycopy(m, 0, matrix, 0, 16);
    }
}
