package app.gl;

import android.content.Context;
import android.opengl.GLES11Ext;

import com.changpeng.recordit.R;

/** Draws an external OES texture (camera or virtual display frames) with its transform matrix. */
public class GlRenderer extends QuadProgram {

    public GlRenderer(Context context) {
        // The external OES target, with its matrix passed as uTexMatrix.
        super(context, R.raw.oes_vertex_shader, R.raw.oes_fragment_shader, "uTexMatrix", GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public void setTransformMatrix(float[] transformMatrix) {
        // Needs at least 16 floats. It takes a copy, so the caller may reuse its array for the
        // next frame.
        System.arraycopy(transformMatrix, 0, matrix, 0, 16);
    }

    public void setVertices(float[] p1, float[] p2, float[] p3, float[] p4) {
        // Points are {x, y}, in the fan order of QuadProgram.POSITIONS.
        GlUtil.putCorners(positions, p1, p2, p3, p4);
    }
}
