/*
 * Captures the screen into an animated GIF. A MediaProjection virtual display mirrors into a
 * Surface backed by a SurfaceTexture on an OES texture. On a dedicated HandlerThread each frame is
 * drawn into an offscreen framebuffer, and at most once per 1000 / fps ms it is read back as a
 * Bitmap into the shared frames queue. A background encoder task drains that queue in order into a
 * GifEncoder. After stopRecording it finishes the output and posts a RecordActionEvent. The
 * constructor prepares the render thread, which must exist before startRecording; the
 * stopRequested flag tells the frame callback and the encoder that the capture is over.
 */
package app.screen.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import app.event.RecordActionEvent;
import app.gif.GifEncoder;
import app.gl.EglCore;
import app.gl.FrameBuffer;
import app.gl.GlRenderer;
import app.gl.GlUtil;
import app.floating.ThreadUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class GifRecorder implements SurfaceTexture.OnFrameAvailableListener {

    public MediaProjection mediaProjection;
    public VirtualDisplay virtualDisplay;
    public Context context;
    /**
     * Size of the offscreen framebuffer and of each read-back Bitmap; init sets it to 0, 0, width,
     * height.
     */
    public Rect viewport = new Rect();
    /**
     * Density passed as densityDpi when the virtual display is created.
     */
    public int dpi = 1;

    public int width;
    public int height;
    public int fps;
    public String outputPath;
    public Uri outputUri;

    public HandlerThread renderThread;
    public Handler renderHandler;

    public FrameBuffer frameBuffer = new FrameBuffer();
    public EglCore eglHelper;
    public EGLSurface eglSurface;
    public Surface inputSurface;
    public GlRenderer glRenderer;
    public int oesTextureId;
    public SurfaceTexture surfaceTexture;

    /**
     * Clip-space corners of a full-screen quad in the order top-left, bottom-left, bottom-right,
     * top-right; renderFrame hands them to setVertices in a different order.
     */
    public static final float[][] VERTICES = {
            {-1.0F, 1.0F}, {-1.0F, -1.0F},
            {1.0F, -1.0F}, {1.0F, 1.0F}
    };

    public GifEncoder gifEncoder;
    /**
     * Filled by the render thread and drained by the encoder task, so access is synchronized.
     */
    public List<Bitmap> frames = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by onFrameAvailable from the SurfaceTexture after each update and read by renderFrame
     * when drawing.
     */
    public final float[] transformMatrix = new float[16];
    /**
     * Once set, onFrameAvailable ignores new frames and encodeTask leaves after the queue is
     * empty.
     */
    public AtomicBoolean stopRequested = new AtomicBoolean(false);

    public GifRecorder(Context context, MediaProjection mediaProjection, int width, int height, int fps, String outputPath) {
        this.mediaProjection = mediaProjection;
        this.context = context;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.outputPath = outputPath;
        init();
    }

    public GifRecorder(Context context, MediaProjection mediaProjection, int width, int height, int fps, Uri outputUri) {
        this.mediaProjection = mediaProjection;
        this.context = context;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.outputUri = outputUri;
        init();
    }

    /**
     * startRenderThread must run first because renderHandler is created there. The init message is
     * queued on the same handler before any start message, so initSurface has set the input
     * Surface by the time createVirtualDisplay reads it.
     */
    public void init() {
        startRenderThread();
        viewport.set(0, 0, width, height);
        eglHelper = new EglCore();
        glRenderer = new GlRenderer(context);
        renderHandler.sendEmptyMessage(MSG_INIT_SURFACE_PREPARE);
    }

    /**
     * The first frame creates the encoder and is written through setBitmap rather than
     * encodeFrame. On Q and above output goes to outputUri, otherwise to outputPath, so the matching
     * constructor must have been used.
     */
    public void startGif(Bitmap bitmap) throws IOException {
        gifEncoder = new GifEncoder();
        gifEncoder.setFrameRate(fps);
        gifEncoder.setBitmap(bitmap);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OutputStream out = context.getContentResolver().openOutputStream(outputUri, "rw");
            if (out != null) {
                gifEncoder.start(out);
            }
        } else {
            gifEncoder.startFile(outputPath);
        }
    }

    /**
     * The first Bitmap goes to startGif, later ones to the encoder. Either way the Bitmap is
     * recycled afterwards, so callers must not use it again. If encoding throws, the recycle here
     * is skipped and the caller frees it instead.
     */
    public void encodeFrame(Bitmap bitmap) throws IOException {
        if (gifEncoder == null) {
            startGif(bitmap);
        } else {
            gifEncoder.encodeFrame(bitmap);
        }
        bitmap.recycle();
    }

    /**
     * Consumer side of the frames queue, run on a background thread by startRecording. It keeps
     * going while recording continues or frames remain, so frames captured before a stop are still
     * encoded. Only when a stop is requested and the queue is empty does it call finish and leave
     * the loop.
     */
    public Runnable encodeTask = new Runnable() {
        public boolean encoderFinished = false;
        @Override
        public void run() {
            try {
                while (true) {
                    if (!stopRequested.get() || frames.size() > 0) {
                        if (frames.size() > 0) {
                            // Taking index 0 encodes frames in the order renderFrame added them.
                            Bitmap bitmap = frames.remove(0);
                            try {
                                encodeFrame(bitmap);
                                continue;
                            } catch (IOException e) {
                                e.printStackTrace();
                                // encodeFrame did not reach its recycle, so the Bitmap is freed
                                // here and that frame is dropped.
                                bitmap.recycle();
                                continue;
                            }
                        } else {
                            try {
                                // Polls the queue every 30 ms while it is empty and recording goes
                                // on.
                                Thread.sleep(30);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (gifEncoder.finish()){
                            encoderFinished = true;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on every exit path, including exceptions, so listeners
                // get one of the two events: the first when finish returned true, the second
                // otherwise.
                if (encoderFinished) {
                    EventBus.getDefault().post(new RecordActionEvent(24));
                } else {
                    EventBus.getDefault().post(new RecordActionEvent(25));
                }
            }
        }
    };

    public void startRenderThread() {
        renderThread = new HandlerThread("gif render thread");
        renderThread.start();
        renderHandler = new RenderHandler(renderThread.getLooper());
    }

    private static final int MSG_INIT_SURFACE_PREPARE = 0;
    private static final int MSG_START_RECORDING = 1;
    private static final int MSG_STOP_RECORDING = 2;
    private static final int MSG_RENDER_FRAME = 3;

    /**
     * Runs all GL and display work on the render thread's looper, so EGL calls happen on the
     * thread where the context is made current.
     */
    public class RenderHandler extends Handler {
        public RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_SURFACE_PREPARE:
                    initSurface();
                    break;
                case MSG_START_RECORDING:
                    createVirtualDisplay();
                    break;
                case MSG_STOP_RECORDING:
                    stopRendering();
                    break;
                case MSG_RENDER_FRAME:
                    // The first MSG_RENDER_FRAME comes from onFrameAvailable. After that each pass
                    // re-posts itself, so rendering repeats every 30 ms or so whether or not a new
                    // screen frame arrived.
                    renderFrame();
                    // 30ms后再发送
                    renderHandler.sendEmptyMessageDelayed(MSG_RENDER_FRAME, 30);
                    break;
            }
        }
    }

    /**
     * 初始化EGL环境，创建纹理并将纹理与SurfaceTexture绑定，创建Surface
     */
    public void initSurface() {
        // The 1x1 offscreen surface only gives the context a current surface; drawing goes into
        // frameBuffer.
        eglSurface = eglHelper.createOffscreenSurface(1, 1);
        eglHelper.makeCurrent(eglSurface);

        oesTextureId = GlUtil.createTexture(true);
        surfaceTexture = new SurfaceTexture(oesTextureId);
        // Makes the virtual display's buffers width by height, matching the viewport read back
        // later.
        surfaceTexture.setDefaultBufferSize(width, height);

        // 该 Surface 作为 VirtualDisplay 的输出
        inputSurface = new Surface(surfaceTexture);

        // 设置帧可用监听
        surfaceTexture.setOnFrameAvailableListener(this);
    }

    /**
     * 停止录制时，释放EGL、VirtualDisplay和线程等资源。
     */
    public void stopRendering() {
        if (eglHelper != null) {
            eglHelper.makeNothingCurrent();
        }
        // Quitting the render thread in releaseResources also drops the pending delayed
        // MSG_RENDER_FRAME, which ends the render loop.
        releaseResources();
    }

    /**
     * Runs on the render thread after initSurface, so inputSurface is set. From then on the
     * display mirrors into it, and each new frame triggers onFrameAvailable.
     */
    public void createVirtualDisplay() {
        // 参数依次为：名称、宽、高、densityDpi、flags、Surface
        virtualDisplay = mediaProjection.createVirtualDisplay("GifRecorder-display",
                width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, inputSurface,
                null, null);
    }

    /**
     * renderThread, surfaceTexture and eglHelper are set to null after release, so a repeat call
     * skips those steps.
     */
    public void releaseResources() {
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
            }
            if (renderThread != null) {
                renderThread.quit();
                renderThread = null;
            }
            glRenderer.release();
            GLES20.glDeleteTextures(1, new int[]{oesTextureId}, 0);
            oesTextureId = -1;

            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }

            if (eglHelper != null) {
                eglHelper.release();
                // 置空，防止重复调用release资源
                eglHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by the first onFrameAvailable so that only one MSG_RENDER_FRAME loop is started.
     */
    public boolean frameSignaled = false;
    public void renderFrame() {
        // Skips passes that arrive before initSurface has run.
        if (eglSurface == null) return;

        eglHelper.makeCurrent(eglSurface);

        // 1. 渲染
        frameBuffer.bind(viewport.width(), viewport.height());
        // Clears to opaque white before the texture is drawn over it.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(0, 0, viewport.width(), viewport.height());
        glRenderer.setTransformMatrix(transformMatrix);
        glRenderer.setVertices(VERTICES[1], VERTICES[0], VERTICES[3], VERTICES[2]);
        glRenderer.draw(oesTextureId);

        // 2. 保存图片
        long currentTime = System.currentTimeMillis();
        // fps must be above zero because this is integer division. With fps 10 the gap is 100 ms,
        // so at about 30 ms per pass roughly one pass in four keeps a frame. An fps above 1000
        // makes the gap 0, and every pass keeps one.
        if (currentTime - lastFrameTime >= 1000 / fps) {
            // Reads back while the framebuffer is still bound, before the unbind below.
            Bitmap bitmap = GlUtil.readBitmap(0, 0, viewport.width(), viewport.height());
            frames.add(bitmap);
            lastFrameTime = currentTime;
        }

        frameBuffer.unbind();
    }

    /**
     * Starts at 0, so the first rendered pass always saves a frame.
     */
    public long lastFrameTime = 0;

    /**
     * Starts the display on the render thread and encodeTask on a background thread.
     */
    public void startRecording() {
        renderHandler.sendEmptyMessage(MSG_START_RECORDING);
        ThreadUtils.executeInBackground(encodeTask);
    }

    public void stopRecording() {
        // The flag is set before the stop message, so frames that arrive in between are ignored
        // and encodeTask begins to wind down.
        stopRequested.set(true);
        renderHandler.sendEmptyMessage(MSG_STOP_RECORDING);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (stopRequested.get())
            return;
        try {
            if (eglSurface != null) {
                // updateTexImage latches the new frame into a texture of the current GL context,
                // so the context is made current first whenever the surface exists.
                eglHelper.makeCurrent(eglSurface);
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(transformMatrix);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!frameSignaled) {
            // 收到第一帧时，通知render线程开始循环渲染
            renderHandler.sendEmptyMessage(MSG_RENDER_FRAME);
            frameSignaled = true;
        }
    }
}
