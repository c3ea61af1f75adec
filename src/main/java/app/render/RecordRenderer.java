/*
 * Feeds camera frames into a video encoder's input surface, on its own HandlerThread and EGL
 * context. The render thread creates two SurfaceTexture inputs, one sized width x height and one
 * height x width, and exposes a Surface for each. Whichever input gets a frame, onFrameAvailable
 * latches it and, unless paused, calls drawFrame. drawFrame renders that texture into frameBuffer
 * at the input's size, then draws the buffer onto the encoder surface over recordRect, with
 * texture coordinates turned by rotation in quarter turns. The encoder surface and rotation are
 * set from outside and read on the next frame.
 */
package app.render;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import app.gl.EglCore;
import app.gl.FrameBuffer;
import app.gl.FrameDrawer;
import app.gl.GlRenderer;
import app.gl.GlUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecordRenderer implements  SurfaceTexture.OnFrameAvailableListener {

    /**
     * Texture corners in the same order as the quad's vertices; getTextureCoords shifts the index
     * through this table to rotate the image.
     */
    public static final float[][] TEXTURE_COORDS = new float[][]{
        {0f, 1f},
        {0f, 0f},
        {1f, 0f},
        {1f, 1f},
    };

    public Context context;
    public FrameBuffer frameBuffer = new FrameBuffer();
    public Handler handler;
    public HandlerThread renderThread;
    public EglCore eglCore;
    public EGLSurface encoderSurface;
    public EGLSurface pbufferSurface;
    public GlRenderer program;
    public FrameDrawer drawer;
    public int width;
    public int height;

    public SurfaceTexture normalTexture;
    public int normalTextureId;
    public Surface inputSurface;

    public SurfaceTexture rotatedTexture;
    public int rotatedTextureId;
    public Surface rotatedSurface;

    public final float[] transformMatrix = new float[16];
    /**
     * Atomic so that a change made on any thread is seen by onFrameAvailable without locking.
     */
    public AtomicBoolean paused;
    public Rect recordRect = new Rect();
    public int rotation = 0;


    public RecordRenderer(Context context, int width, int height) {
        this.paused = new AtomicBoolean(false);
        this.context = context;
        this.width = width;
        this.height = height;
        this.recordRect.set(0,0, width, height);
        initialize();
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public Surface getRotatedInputSurface() {
        return rotatedSurface;
    }


    public float[] getTextureCoords(int index){
        // Integer division truncates, so only whole quarter turns count: 45 gives 0, 90 gives 1,
        // and 270 with index 0 picks entry 3.
        int quarterTurns = rotation / 90;
        // Negative rotations turn the other way; rotation -90 with index 0 gives (0 - 1) mod 4
        // = 3, as 270 does.
        if(quarterTurns <= 0){
            return TEXTURE_COORDS[Math.floorMod(index + quarterTurns, TEXTURE_COORDS.length)];
        }
        // Full turns wrap: rotation 450 gives 5 quarter turns, and index 0 maps to entry 1, as
        // with 90.
        return TEXTURE_COORDS[(index + quarterTurns) % TEXTURE_COORDS.length];
    }

    /**
     * Returns without waiting for message 0, so getInputSurface and getRotatedInputSurface give
     * null until the render thread has run setupSurfaces.
     */
    public void initialize() {
        startRenderThread();
        eglCore = new EglCore();
        program = new GlRenderer(context);
        drawer = new FrameDrawer(context);
        // message 0: set up surfaces on the render thread
        handler.sendEmptyMessage(0);
    }

    public void startRenderThread() {
        renderThread = new HandlerThread("record render thread");
        renderThread.start();
        handler = new RecordHandler(renderThread.getLooper());
    }

    public void setupSurfaces() {
        // A 1x1 pbuffer lets the context be current for texture creation before any encoder
        // surface exists.
        pbufferSurface = eglCore.createOffscreenSurface(1, 1);
        eglCore.makeCurrent(pbufferSurface);

        normalTextureId = GlUtil.createTexture(true);
        normalTexture = new SurfaceTexture(normalTextureId);
        normalTexture.setDefaultBufferSize(width, height);
        inputSurface = new Surface(normalTexture);
        normalTexture.setOnFrameAvailableListener(this);

        rotatedTextureId = GlUtil.createTexture(true);
        rotatedTexture = new SurfaceTexture(rotatedTextureId);
        // Sized height x width, the swap of the normal input; drawFrame sizes its buffer to match
        // when a frame arrives here.
        rotatedTexture.setDefaultBufferSize(height, width);
        rotatedSurface = new Surface(rotatedTexture);
        rotatedTexture.setOnFrameAvailableListener(this);
    }

    public void onStart(){
    }

    public void onStop(){
    }

    public void pause(){
        // Frames are still latched while paused; only drawing to the encoder stops.
        this.paused.set(true);
    }

    public void releaseResources() {
        // quit stops the looper after any message in progress, and messages still queued are not
        // processed.
        if (renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }
        program.release();
        drawer.release();

        GLES20.glDeleteTextures(1, new int[]{normalTextureId}, 0);
        normalTextureId = -1;
        if (normalTexture != null) {
            normalTexture.release();
            normalTexture = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }

        GLES20.glDeleteTextures(1, new int[]{rotatedTextureId}, 0);
        rotatedTextureId = -1;
        if (rotatedTexture != null) {
            rotatedTexture.release();
            rotatedTexture = null;
        }
        if (rotatedSurface != null) {
            rotatedSurface.release();
            rotatedSurface = null;
        }

        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    public void drawFrame(boolean isRotated) {
        // Frames that arrive before setEncoderSurface are latched in onFrameAvailable but dropped
        // here.
        if(encoderSurface == null) return;
        //using recorder surface
        eglCore.makeCurrent(encoderSurface);

        // The buffer takes the input texture's size: with a 1280x720 recordRect, normal frames
        // use 1280x720 and rotated frames 720x1280.
        int bufferWidth = isRotated ? recordRect.height() : recordRect.width();
        int bufferHeight = isRotated ? recordRect.width() : recordRect.height();

        // One transformMatrix serves both inputs because onFrameAvailable refreshes it from the
        // texture that just reported.
        int textureId = isRotated ? rotatedTextureId : normalTextureId;

        frameBuffer.bind(bufferWidth, bufferHeight);

        // Anything the quads leave uncovered stays white.
        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, bufferWidth, bufferHeight);

        program.setTransformMatrix(transformMatrix);
        program.draw(textureId);

        frameBuffer.unbind();

        // With rotation 90 each corner takes the next table entry, so the top-left vertex samples
        // texture (0,0) and the image turns a quarter turn.
        float[] coord1 = getTextureCoords(0);
        float[] coord2 = getTextureCoords(1);
        float[] coord3 = getTextureCoords(2);
        float[] coord4 = getTextureCoords(3);

        GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The second pass always fills recordRect's size, so rotated and normal inputs both land
        // in a frame of the same encoder size.
        GLES20.glViewport(0, 0, recordRect.width(), recordRect.height());
        drawer.setTextureCoords(coord1, coord2, coord3, coord4);

        drawer.setMatrix(GlUtil.IDENTITY_MATRIX);
        drawer.draw(frameBuffer.getTextureId());

        eglCore.swapBuffers(encoderSurface);
    }

    public void resume() {
        this.paused.set(false);
    }

    public void setEncoderSurface(Surface surface) {
        // From the next frame on, onFrameAvailable binds the context to this surface instead of
        // the pbuffer.
        encoderSurface = eglCore.createWindowSurface(surface);
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            if(encoderSurface != null){
                eglCore.makeCurrent(encoderSurface);
            }else {
                //use pbuffer surface if encoderSurface is not ready
                eglCore.makeCurrent(pbufferSurface);
            }

            // Runs even while paused, so each queued frame is consumed and transformMatrix stays
            // current.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);

            //skip drawing while recording is paused
            if(!paused.get()){
                // Identity comparison picks the input; a frame from rotatedTexture is drawn with
                // the swapped buffer size.
                drawFrame(surfaceTexture == rotatedTexture);
            }

        } catch (RuntimeException exception) {
            exception.printStackTrace();
        }
    }

    public class RecordHandler extends Handler {

        public RecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 0: setup, 1 and 2: lifecycle callbacks
            if (msg.what == 0) {
                setupSurfaces();
            }else if(msg.what == 1){
                // Message 1 runs onStop and message 2 runs onStart, both with empty bodies.
                onStop();
            }else if(msg.what == 2){
                onStart();
            }
        }
    }
}
