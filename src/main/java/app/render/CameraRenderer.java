/*
 * Renders camera frames from a SurfaceTexture onto a caller-supplied window surface, on a
 * dedicated HandlerThread with its own EGL context. Construction starts the thread and blocks
 * until setupGl has created a 1x1 pbuffer, the external texture and the SurfaceTexture the camera
 * feeds. onFrameAvailable latches each frame, fills transformMatrix and calls drawFrame. drawFrame
 * first draws the camera texture into frameBuffer at previewRect's size, then draws that buffer
 * across viewRect with a quad scaled to the preview's aspect ratio. Sizes and orientation set
 * through the setters are read on the next draw.
 */
package app.render;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.util.concurrent.CountDownLatch;

import app.gl.EglCore;
import app.gl.FrameBuffer;
import app.gl.FrameDrawer;
import app.gl.GlRenderer;
import app.gl.GlUtil;

public class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Offscreen target the camera texture is drawn into first; its texture is then the source for
     * the second pass in drawFrame.
     */
    public FrameBuffer frameBuffer = new FrameBuffer();

    public Context context;
    public Rect viewRect = new Rect();
    public Rect previewRect = new Rect();
    public Handler handler;
    public HandlerThread renderThread;
    public EglCore eglCore;
    public EGLSurface previewSurface;
    public EGLSurface pbufferSurface;
    public GlRenderer program;
    public FrameDrawer drawer;
    public SurfaceTexture surfaceTexture;
    public int textureId;
    /**
     * Counted down by message 0 on the render thread; initialize waits on it so the SurfaceTexture
     * exists before the constructor returns.
     */
    public final CountDownLatch setupDone = new CountDownLatch(1);
    /**
     * Filled by getTransformMatrix on each new frame and reused by requestRender redraws until the
     * next frame arrives.
     */
    public final float[] transformMatrix = new float[16];
    public int size;
    /**
     * The screen orientation, a Configuration.ORIENTATION_ value.
     */
    public int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Corners of the on-screen quad in clip space, in the order top-left, bottom-left,
     * bottom-right, top-right; updateVertices rewrites them in place before each second pass.
     */
    public float[][] vertices = new float[][]{
            {-1.0f, 1.0f},
            {-1.0f, -1.0f},
            {1.0f, -1.0f},
            {1.0f, 1.0f},
    };

    public CameraRenderer(Context context, int size) {
        this.context = context;
        this.size = size;
        // Until setViewSize is called, the viewport is a size x size square.
        viewRect.set(0, 0, size, size);
        initialize();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Runs on the caller's thread; GL setup runs on the render thread (message 0) and is waited
     * for, so surfaceTexture is ready when this returns.
     */
    public void initialize() {
        startRenderThread();
        eglCore = new EglCore();
        program = new GlRenderer(context);
        drawer = new FrameDrawer(context);
        // message 0: set up GL on the render thread
        handler.sendEmptyMessage(0);
        try {
            setupDone.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the constructor returns without waiting, so
            // surfaceTexture may still be null.
            Thread.currentThread().interrupt();
        }
    }

    public void startRenderThread() {
        renderThread = new HandlerThread("camera render thread");
        renderThread.start();
        // Messages go to this thread's looper, so setupGl, stop and renderFrame all run on the
        // render thread.
        handler = new PreviewHandler(renderThread.getLooper());
    }

    public void setupGl(){
        // A 1x1 pbuffer gives the context a surface to be current on before any window surface is
        // set, so the texture can be created here.
        pbufferSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(pbufferSurface);

        textureId = GlUtil.createTexture(true);
        surfaceTexture = new SurfaceTexture(textureId);
        // The camera buffer starts at size x size; updateBufferSize later switches it to
        // previewRect.
        surfaceTexture.setDefaultBufferSize(size, size);
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    public void stop(){
        if(eglCore != null){
            // Unbinds the context from this thread before releaseResources destroys it.
            eglCore.makeNothingCurrent();
        }
        releaseResources();
    }

    public void renderFrame(){
        drawFrame();
    }

    /**
     * Redraws the last latched frame without calling updateTexImage; it is ignored once
     * releaseResources has cleared renderThread.
     */
    public void requestRender(){
        if(renderThread != null){
            // message 3: render a frame
            this.handler.sendEmptyMessage(3);
        }
    }


    public void releaseResources(){
        // Any exception is printed, and the steps after the one that threw are skipped.
        try {
            if(renderThread != null){
                // quit lets the current message finish, so when this runs from message 2 the rest
                // of the cleanup still completes on the render thread.
                renderThread.quit();
                renderThread = null;
            }

            program.release();
            drawer.release();

            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;

            if(surfaceTexture != null){
                surfaceTexture.release();
                surfaceTexture = null;
            }


            if(eglCore != null){
                eglCore.release();
                eglCore = null;
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }

    }

    public void drawFrame(){
        // Nothing is drawn until setOutputSurface has created a window surface, though
        // onFrameAvailable still latches frames meanwhile.
        if(previewSurface == null) return;
        //using user preview surface
        eglCore.makeCurrent(previewSurface);
        // First pass: the external camera texture, corrected by transformMatrix, goes into
        // frameBuffer at the preview's size, for example 1080x1920 after setPreviewSize.
        frameBuffer.bind(previewRect.width(), previewRect.height());

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, previewRect.width(), previewRect.height());

        program.setTransformMatrix(transformMatrix);
        program.draw(textureId);

        frameBuffer.unbind();

        // Second pass: the buffer's texture is drawn to the window with the aspect-ratio quad over
        // the full viewRect viewport, and swapBuffers then presents it.
        updateVertices();
        float[] vertex1 = vertices[0];
        float[] vertex2 = vertices[1];
        float[] vertex3 = vertices[2];
        float[] vertex4 = vertices[3];

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, viewRect.width(), viewRect.height());
        drawer.setVertexPositions(vertex1, vertex2, vertex3, vertex4);

        drawer.setMatrix(GlUtil.IDENTITY_MATRIX);
        drawer.draw(frameBuffer.getTextureId());

        eglCore.swapBuffers(previewSurface);
    }

    public void setPreviewSize(Rect rect) {
        // A 1920x1080 rect gives 1080x1920, so previewRect's width never exceeds its height,
        // whatever the camera reports.
        int previewWidth = Math.min(rect.height(), rect.width());
        int previewHeight = Math.max(rect.height(), rect.width());
        //shorter side as width, longer side as height
        this.previewRect.set(0, 0 , previewWidth, previewHeight);
    }


    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOutputSurface(Surface surface) {
        previewSurface = eglCore.createWindowSurface(surface);
    }

    public void updateBufferSize(){
        // Must run after setupGl, because surfaceTexture is null before then.
        surfaceTexture.setDefaultBufferSize(previewRect.width(), previewRect.height());
    }

    public void updateVertices() {
        // Reset to the full-screen quad first, because the orientation branch below overwrites only
        // one axis and the other must not keep an earlier ratio.
        vertices[0][0] = vertices[1][0] = -1f;
        vertices[1][1] = vertices[2][1] = -1f;
        vertices[2][0] = vertices[3][0] = 1f;
        vertices[0][1] = vertices[3][1] = 1f;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // previewRect is portrait-shaped, so for a non-empty rect the ratio is at least 1. A
            // 1080x1920 preview gives 1.78, and the quad then runs from -1.78 to 1.78 vertically,
            // cropping top and bottom rather than squashing the image. Float division means an
            // empty previewRect yields NaN, not an exception.
            float viewRatio = 1f * previewRect.height() / previewRect.width();
            vertices[0][1] = vertices[3][1] = viewRatio;
            vertices[1][1] = vertices[2][1] = -viewRatio;

        } else {
            // For any orientation other than portrait the same ratio stretches the quad along x
            // instead, so the preview overflows the left and right edges.
            float viewRatio = 1f * previewRect.height() / previewRect.width();
            vertices[0][0] = vertices[1][0] = -viewRatio;
            vertices[2][0] = vertices[3][0] = viewRatio;
        }
    }

    public void setViewSize(int width, int height) {
        viewRect.set(0, 0 , width, height);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            //using preview surface
            if(previewSurface != null){
                eglCore.makeCurrent(previewSurface);
            }else {
                //using pbuffer
                eglCore.makeCurrent(pbufferSurface);
            }

            // Latches the newest camera frame into textureId; the drawFrame call that follows
            // returns early if no preview surface is set.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);

            drawFrame();

        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }

    public class PreviewHandler extends Handler {

        public PreviewHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0: setup, 2: stop, 3: render
            if(msg.what == 0){
                try {
                    setupGl();
                } finally {
                    setupDone.countDown();
                }
            }else if(msg.what == 2){
                stop();
            }else if(msg.what == 3){
                renderFrame();
            }
        }
    }
}
