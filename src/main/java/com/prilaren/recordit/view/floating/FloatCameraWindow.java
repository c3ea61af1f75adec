/*
 * Shows a draggable, resizable floating window with a live front or back camera preview, drawn
 * through a CameraRenderer onto a SurfaceView. The surface callbacks drive the camera's lifetime:
 * surfaceCreated builds the renderer and opens the camera once the renderer's setup has run, and
 * surfaceDestroyed releases the camera before the render thread stops. Touches on the container
 * drag the window, or on a short tap toggle the three buttons and their labels. Touches on the amp
 * button scale the window around its top-right corner. show starts a repeating timer that hides
 * the buttons after two seconds without touches, and hide resets size and position to the
 * defaults.
 */
package com.prilaren.recordit.view.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.changpeng.recordit.R;

import org.greenrobot.eventbus.EventBus;

import app.ads.analytics.Analytics;
import app.render.CameraRenderer;
import app.event.FloatMessageEvent;
import app.popup.ToastUtils;
import app.floating.DimenUtils;
import app.floating.MathUtils;
import app.floating.view.FloatingView;

import java.util.List;

/**
 * 可以打开摄像头的悬浮窗
 */
public class FloatCameraWindow extends FloatingView {

    @BindView(R.id.container)
    public ConstraintLayout container;
    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.btn_translate)
    public ImageView btnTranslate;
    @BindView(R.id.btn_close)
    public ImageView btnClose;
    @BindView(R.id.btn_amp)
    public ImageView btnAmp;

    /**
     * Window manager this view is added to; every drag and resize pushes the changed layoutParams
     * through it, and its display rotation sets the camera orientation.
     */
    public WindowManager windowManager;
    public SurfaceHolder surfaceHolder;
    public CameraRenderer cameraHelper;

    public Camera camera = null;
    /**
     * Preview resolution picked by updatePreviewSize, stored as a rect from 0,0; its width and
     * height go both to the camera parameters and to the renderer.
     */
    public Rect previewSize = new Rect();

    /**
     * Which camera openCamera looks for; it starts as front in initView and is flipped by the
     * translate button.
     */
    public int cameraFacing;
    //判断摄像头是否已经打开
    public boolean cameraOpened = false;
    //控制组件默认尺寸
    public int windowSize;
    /**
     * Default side length in pixels, a quarter of the shorter screen side; a resize may not go
     * below it or above twice it, while windowSize tracks the current width and bounds dragging.
     */
    public int containerSize;

    /**
     * Last finger position in screen coordinates; each move adds the difference to the window
     * position, so the window follows the finger by deltas.
     */
    public int lastRawX;
    public int lastRawY;
    public Handler handler;
    /**
     * Time of the latest touch or camera switch, read by the auto-hide timer started in show.
     */
    public long lastTouchTime;

    /**
     * Press position in view coordinates and press time, compared with the release to tell a tap
     * from a drag.
     */
    public int downX;
    public int downY;
    public long downTime;

    public FloatCameraWindow(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        initView();
    }

    public void initView() {
        // Fields and listeners are bound before updateLayout, which needs container to be set.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.float_custom_camera_preview, this);
        ButterKnife.bind(this, contentView);
        updateLayout();
        // Main-thread handler, used for the auto-hide timer and to bring the camera opening back
        // from the render thread.
        handler = new Handler(Looper.getMainLooper());

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The camera is not opened here; it waits for surfaceCreated, because the renderer needs
        // the surface first.
        surfaceHolder.addCallback(surfaceCallback);
    }

    /**
     * Each button's word shows and hides with its button.
     */
    public void syncButtonWords() {
        findViewById(R.id.text_translate).setVisibility(btnTranslate.getVisibility());
        findViewById(R.id.text_close).setVisibility(btnClose.getVisibility());
        findViewById(R.id.text_amp).setVisibility(btnAmp.getVisibility());
    }

    public void updateLayout() {
        int screenWidth = DimenUtils.getScreenWidth(getContext());
        int screenHeight = DimenUtils.getScreenHeight(getContext());
        //窗口默认尺寸为屏幕宽高的最小值的四分之一
        containerSize = (int) (Math.min(screenWidth, screenHeight) / 4f);
        // Both the inner container and the window's own layout params get the same size, so the
        // content fills the window.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = layoutParams.height = containerSize;
        container.setLayoutParams(layoutParams);

        // Example: on a 1080 x 2340 screen containerSize is 270, so the window becomes 270 x 270
        // at x = 810, y = 0, the top-right corner.
        this.layoutParams.width = containerSize;
        this.layoutParams.height = containerSize;
        this.layoutParams.x = screenWidth - containerSize;
        this.layoutParams.y = 0;
        //控制组件默认尺寸是容器尺寸
        windowSize = containerSize;
    }

    /**
     * Does nothing unless the window is attached and a preview is running. Reopening the camera
     * makes setCameraDisplayOrientation read the new display rotation; the renderer is told the
     * new orientation separately.
     */
    public void onRotationChanged(int orientation) {
        if (!attached || !cameraOpened) {
            return;
        }
        releaseCamera();
        openCamera();
        if (cameraHelper != null) {
            cameraHelper.setOrientation(orientation);
        }
    }

    @OnClick(R.id.btn_close)
    public void onBtnClose() {
        // Frees the camera, then posts a FloatMessageEvent on the default EventBus for other parts
        // of the app to act on.
        releaseCamera();
        EventBus.getDefault().post(new FloatMessageEvent(3));
    }

    @OnClick(R.id.btn_translate)
    public void onBtnTranslate() {
        // Counts as a touch, so the buttons are not auto-hidden right after a switch.
        lastTouchTime = System.currentTimeMillis();
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Analytics.sendEvent("摄像头_前置切后置");
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            Analytics.sendEvent("摄像头_后置切前置");
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // The old camera is released before the other is opened; openCamera reads the flipped
        // cameraFacing.
        try {
            releaseCamera();
            openCamera();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeTextToast(getContext(), getContext().getString(R.string.prompt_open_camera_failed_text), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @OnTouch(R.id.container)
    public boolean onContainerTouch(View v, MotionEvent ev) {
        // Every touch resets the auto-hide clock.
        lastTouchTime = System.currentTimeMillis();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are screen-based and stay steady while the window moves under
                // the finger, unlike getX and getY.
                lastRawX = (int) ev.getRawX();
                lastRawY = (int) ev.getRawY();
                downTime = System.currentTimeMillis();
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int rawX = (int) ev.getRawX();
                int rawY = (int) ev.getRawY();
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;
                // Clamped so the window stays on screen: with a 1080-wide screen and windowSize
                // 270, x stays within 0..810.
                layoutParams.x = MathUtils.clampValue(layoutParams.x + dx, 0, DimenUtils.getScreenWidth(getContext()) - windowSize);
                layoutParams.y = MathUtils.clampValue(layoutParams.y + dy, 0, DimenUtils.getScreenHeight(getContext()) - windowSize);
                windowManager.updateViewLayout(this, layoutParams);
                break;
            }
            case MotionEvent.ACTION_UP: {
                long upTime = System.currentTimeMillis();
                int upX = (int) ev.getX();
                int upY = (int) ev.getY();
                // A tap is a release within 150 ms of the press that moved at most 10 px on each
                // axis; up after 120 ms and 6 px right toggles the buttons, up after 200 ms does
                // not.
                if (upTime - downTime <= 150 && Math.abs(upX - downX) <= 10
                        && Math.abs(upY - downY) <= 10) {
                    // Each button flips on its own, and syncButtonWords then matches the labels to
                    // them.
                    btnClose.setVisibility(btnClose.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    btnTranslate.setVisibility(btnTranslate.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    btnAmp.setVisibility(btnAmp.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    syncButtonWords();
                }
                break;
            }
            default:
                break;
        }
        // Returns true for every action so the later MOVE and UP events keep arriving here.
        return true;
    }

    /**
     * Resize state: the anchor is the window corner fixed at ACTION_DOWN, and the last and current
     * points are raw finger positions whose distances from it give the scale.
     */
    public PointF resizeAnchor = new PointF();
    public PointF resizeLastPoint = new PointF();
    public PointF resizeCurrentPoint = new PointF();

    @SuppressLint("ClickableViewAccessibility")
    @OnTouch(R.id.btn_amp)
    public boolean onResize(MotionEvent ev) {
        lastTouchTime = System.currentTimeMillis();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The anchor is the window's right edge and top, so resizing grows or shrinks the
                // window toward the left and bottom.
                resizeAnchor.x = layoutParams.x + windowSize;
                resizeAnchor.y = layoutParams.y;
                resizeLastPoint.x = ev.getRawX();
                resizeLastPoint.y = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                resizeCurrentPoint.x = ev.getRawX();
                resizeCurrentPoint.y = ev.getRawY();
                float currentDistance = MathUtils.pointDistance(resizeAnchor, resizeCurrentPoint);
                float lastDistance = MathUtils.pointDistance(resizeAnchor, resizeLastPoint);
                // Scale is the ratio of the finger's new and previous distance from the anchor:
                // going from 100 px to 120 px gives 1.2, so a 270 px container becomes 324 px.
                float scale = currentDistance / lastDistance;
                float scaledWidth = container.getWidth() * scale;
                float scaledHeight = container.getHeight() * scale;
                // Steps that would leave the width outside containerSize..2 * containerSize
                // (270..540 in the example) are dropped without moving resizeLastPoint, so the
                // next move is measured from the last accepted point.
                if (!(scaledWidth >= containerSize
                        && scaledWidth <= 2 * containerSize)) {
                    return true;
                }
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                layoutParams.width = (int) scaledWidth;
                layoutParams.height = (int) scaledHeight;
                container.setLayoutParams(layoutParams);
                // The window follows the container; x is shifted so the right edge stays on the
                // anchor (anchor 1080 and width 324 give x = 756), and y is left unchanged.
                this.layoutParams.width = (int) scaledWidth;
                this.layoutParams.height = (int) scaledHeight;
                this.layoutParams.x = (int) (resizeAnchor.x - scaledWidth);
                windowManager.updateViewLayout(this, this.layoutParams);
                // windowSize is updated so drag clamping and the next resize anchor use the new
                // width.
                windowSize = (int) scaledWidth;
                resizeLastPoint.set(resizeCurrentPoint);
                cameraHelper.requestRender();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // The renderer gets the shorter screen side and draws into the holder's surface;
                // its orientation is set from the display rotation, one value for 0 and 180
                // degrees and another for 90 and 270.
                cameraHelper = new CameraRenderer(getContext(), Math.min(DimenUtils.getScreenWidth(getContext()), DimenUtils.getScreenHeight(getContext())));
                cameraHelper.setOutputSurface(holder.getSurface());
                int displayRotation = windowManager.getDefaultDisplay().getRotation();
                cameraHelper.setOrientation(displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180 ? 1 : 2);
                // The camera is opened only once the surface exists and the renderer's GL setup
                // (queued on its render thread) has made the SurfaceTexture: this task queues
                // behind that setup and then opens the camera on the main thread.
                cameraHelper.handler.post(() -> handler.post(() -> openCamera()));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.makeTextToast(getContext(), getContext().getString(R.string.prompt_open_camera_failed_text), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Passes the surface's new pixel size to the renderer on each change.
            cameraHelper.setViewSize(width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                // The camera is released first so its preview no longer targets the renderer's
                // SurfaceTexture when the render thread releases it.
                releaseCamera();
                // message 2: stop and release on the render thread, which holds the GL context
                cameraHelper.handler.sendEmptyMessage(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the first camera with the chosen facing and starts its preview into the renderer's
     * SurfaceTexture; if no such camera exists nothing happens and cameraOpened stays false.
     */
    public void openCamera() {
        try {
            int cameraId = findCameraId(cameraFacing);
            if (cameraId >= 0) {
                camera = Camera.open(cameraId);
                // The largest preview size is chosen before the parameters are set, and the
                // renderer gets the same size and resizes its buffers before the texture is
                // attached, so frames arrive at the size it expects.
                updatePreviewSize(camera);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(previewSize.width(), previewSize.height());
                camera.setParameters(parameters);
                setCameraDisplayOrientation(cameraId, camera);
                cameraHelper.setPreviewSize(previewSize);
                cameraHelper.updateBufferSize();
                camera.setPreviewTexture(cameraHelper.getSurfaceTexture());
                camera.startPreview();
                // Set only after startPreview returns, so a failure at any earlier step leaves it
                // false while camera may already be non-null.
                cameraOpened = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.makeTextToast(getContext(), getContext().getString(R.string.prompt_camera_preview_error_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns at once when no camera is held, so a second call does nothing; afterwards camera is
     * null and cameraOpened is false.
     */
    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        // If the device was opened but configuration failed, cameraOpened is still false: no
        // preview runs to stop, but the device is released all the same.
        if (cameraOpened) {
            camera.stopPreview();
        }
        camera.release();
        camera = null;
        cameraOpened = false;
    }

    @Override
    public void show(WindowManager windowManager) {
        // The shared flag is set only if super.show left the view attached.
        super.show(windowManager);
        if (attached) {
            FloatToolKitWindow.cameraOpen = true;
        }

        // Auto-hide loop: first run after 3 s, then every 1 s while attached; the buttons and
        // labels are hidden once 2 s have passed since lastTouchTime. After the window is detached
        // the loop stops rescheduling itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - lastTouchTime >= 2000) {
                    btnClose.setVisibility(GONE);
                    btnTranslate.setVisibility(GONE);
                    btnAmp.setVisibility(GONE);
                    syncButtonWords();
                }
                if (attached) {
                    //noinspection ConstantConditions
                    handler.postDelayed(this, 1000);
                }
            }
        }, 3000);
    }

    @Override
    public void hide(WindowManager windowManager) {
        super.hide(windowManager);
        // Restores the default size and top-right position so the next show starts from them; the
        // flag is cleared only when super.hide left the view detached.
        updateLayout();
        if (!attached) {
            FloatToolKitWindow.cameraOpen = false;
        }
    }

    /**
     * Returns the index of the first camera whose facing matches, or -1 when none does, for
     * example on a device with no back camera.
     */
    public int findCameraId(int facing) {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Keeps the widest supported preview size; the test is strict, so among equal widths the first
     * listed wins. From 1280x720, 1920x1080, 1920x1440 it picks 1920x1080. An empty list leaves
     * previewSize unchanged.
     */
    public void updatePreviewSize(Camera camera) {
        int maxSize = 0;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> list = parameters.getSupportedPreviewSizes();
        for (int i = 0; i < list.size(); i++) {
            Camera.Size s = list.get(i);
            if (s.width > maxSize) {
                previewSize.set(0, 0, s.width, s.height);
                maxSize = s.width;
            }
        }
    }

    /**
     * Turns the display rotation into degrees and combines it with the sensor's mounting angle;
     * front cameras also get the mirror correction 360 - result. Front sensor 270 with display 90
     * gives (270+90)%360 = 0, then 0; back sensor 90 with display 270 gives (90-270+360)%360 =
     * 180.
     */
    public void setCameraDisplayOrientation(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // An unexpected rotation value counts as 0 degrees.
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }
}
