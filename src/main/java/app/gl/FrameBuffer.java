/*
 * Keeps one frame buffer whose color attachment is an RGBA texture, so drawing can happen
 * offscreen and the result can be sampled through getTextureId. bind creates the pair on first use
 * and recreates it whenever the requested size changes, deleting the old objects first. unbind
 * sends drawing back to the default frame buffer. bind, unbind and release make GL calls, so they
 * need the GL context to be current on the calling thread.
 */
package app.gl;

import android.opengl.GLES20;

/** An offscreen RGBA texture to draw into; made or remade at the size bind asks for. */
public class FrameBuffer {

    /**
     * Zero means no GL objects exist yet; bind and release test this field, not textureId.
     */
    private int frameBufferId = 0;
    private int textureId = 0;
    private int width;
    private int height;

    public void bind(int width, int height) {
        // A repeated size only rebinds. For example, bind(720, 1280) twice creates once, and
        // bind(1280, 720) afterwards deletes the pair and recreates it.
        if (frameBufferId == 0 || this.width != width || this.height != height) {
            release();
            this.width = width;
            this.height = height;
            textureId = GlUtil.createTexture(false);
            // Null data allocates width*height RGBA storage without uploading pixels;
            // createTexture left the new texture bound to GL_TEXTURE_2D, which this call relies
            // on.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            frameBufferId = ids[0];
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textureId, 0);
            // Only the texture is unbound here; the frame buffer stays bound for the caller to
            // draw into.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    private void release() {
        if (frameBufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBufferId}, 0);
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            frameBufferId = 0;
            textureId = 0;
        }
    }
}
