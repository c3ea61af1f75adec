/*
 * Shows a floating brush icon that opens a full-screen paint window on a quick tap. The icon can
 * also be dragged, snapped to a side edge or dropped on the dismiss window. Touch handling follows
 * the same steps as FloatMainControlWindow, but every use of the dismiss window is null-checked. A
 * dismissed icon returns to its default spot instead of notifying anyone. While attached, the icon
 * keeps FloatToolKitWindow.paintOpen true and polls every 500 ms to slide itself aside after 2.5 s
 * without touches. The full-screen window shows the icon again through the listener set in
 * initViews.
 */
package com.prilaren.recordit.view.floating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.changpeng.recordit.R;

import app.ads.analytics.Analytics;
import app.floating.DimenUtils;
import app.floating.FloatingUtils;
import app.floating.MathUtils;
import app.floating.ViewAnimations;
import app.floating.view.FloatingView;

public class FloatPaintWindow extends FloatingView {
    @BindView(R.id.control_container)
    public ConstraintLayout controlContainer;
    @BindView(R.id.btn_control)
    public ImageView btnControl;

    public WindowManager windowManager;
    /**
     * Optional: each use in onBtnTouch is null-checked, and without it the icon can be dragged and
     * tapped but not dismissed.
     */
    public FloatDismissWindow dismissWindow;
    public int downX;
    public int downY;

    public int lastRawX;
    public int lastRawY;
    public long lastTouchTime;
    public long downTime;
    public int controlSize;

    public boolean isAutoHiding = false;
    public Handler handler;
    public FloatFullScreenPaintWindow fullScreenPaintWindow;

    public FloatPaintWindow(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        // windowManager is assigned before initViews because the paint window built there receives
        // it.
        initViews();
    }

    @Override
    public void show(WindowManager windowManager) {
        super.show(windowManager);
        controlContainer.setVisibility(View.VISIBLE);
        btnControl.setVisibility(View.VISIBLE);

        if (attached) {
            // paintOpen is raised only when the show actually attached the window; hide lowers it
            // only once the window is detached.
            FloatToolKitWindow.paintOpen = true;
            // Showing counts as a touch, so the first tuck comes 2.5 s after the show.
            lastTouchTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop checks every 500 ms, so the slide-out starts between 2.5 s and 3 s
                    // after the last touch.
                    if (System.currentTimeMillis() - lastTouchTime >= 2500 && !isAutoHiding) {
                        isAutoHiding = true;
                        ViewAnimations.slideOutToSide(getContext(), controlContainer, layoutParams, controlSize);
                    }
                    // Reposting only while attached ends the loop once hide detaches the window.
                    if (attached) {
                        handler.postDelayed(this, 500);
                    }
                }
            }, 500);

            // Snaps to the side nearer the icon's centre, the same rule as on release.
            if (layoutParams.x + controlSize / 2f > DimenUtils.getScreenWidth(getContext()) / 2f) {
                int destX = DimenUtils.getScreenWidth(getContext()) - controlSize;
                ViewAnimations.animateWindowX(windowManager, layoutParams, this, destX, 200);
            } else {
                ViewAnimations.animateWindowX(windowManager, layoutParams, this, 0, 200);
            }
        }
    }

    @Override
    public void hide(WindowManager windowManager) {
        super.hide(windowManager);
        if (!this.attached) {
            FloatToolKitWindow.paintOpen = false;
        }
    }

    public void initViews() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.float_custom_btn_main, this));

        // The full-screen paint window is created once here and reused by every openPaintWindow.
        fullScreenPaintWindow = new FloatFullScreenPaintWindow(getContext(), windowManager);
        btnControl.setImageResource(R.drawable.floating_btn_brush);
        ((TextView) findViewById(R.id.text_control)).setText(R.string.float_tool_paint);

        // The handler exists before any show can post the idle loop. The listener lets the
        // full-screen window bring the icon back.
        handler = new Handler(Looper.getMainLooper());
        fullScreenPaintWindow.setListener(() -> show(windowManager));
        updateLayoutPosition();
    }

    public void updateLayoutPosition() {
        controlSize = DimenUtils.dp2px(getContext(), 40.0F);
        int mScreenW = DimenUtils.getScreenWidth(getContext());
        int mScreenH = DimenUtils.getScreenHeight(getContext());

        btnControl.setVisibility(VISIBLE);
        controlContainer.setVisibility(View.VISIBLE);

        layoutParams.windowAnimations = R.style.float_icon_center_in;
        layoutParams.x = mScreenW - controlSize;
        // The default spot is the right edge, four icon sizes above centre. With a 2340-pixel-tall
        // screen and controlSize 120, y = 1170 - 60 - 480 = 630.
        layoutParams.y = (int) (mScreenH / 2f - controlSize / 2f - controlSize * 4);
    }

    public void openPaintWindow() {
        // The full-screen window is shown before the icon hides, then an analytics event is
        // recorded. The icon comes back only through that window's listener.
        fullScreenPaintWindow.show(windowManager);
        hide(windowManager);

        Analytics.sendEvent("\u60ac\u6d6e\u7a97_\u753b\u7b14");
    }

    @OnTouch(R.id.control_container)
    public boolean onBtnTouch(View v, MotionEvent event) {
        // Any touch restarts the idle timer and undoes a slide-out before the action is handled.
        lastTouchTime = System.currentTimeMillis();

        if (isAutoHiding) {
            isAutoHiding = false;
            ViewAnimations.undoSlideOut(getContext(), controlContainer, layoutParams, controlSize);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                long currTime = System.currentTimeMillis();
                if (dismissWindow != null) {
                    if (currTime - downTime > 150) {
                        dismissWindow.show(windowManager);
                    }
                }

                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int diffX = rawX - lastRawX;
                int diffY = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;

                // Same bounds as the main icon: x in [0, width - controlSize] and y in
                // [controlSize, height - 2 * controlSize].
                layoutParams.x = MathUtils.clampValue((layoutParams.x + diffX), 0, DimenUtils.getScreenWidth(getContext()) - controlSize);
                layoutParams.y = MathUtils.clampValue((layoutParams.y + diffY), controlSize, DimenUtils.getScreenHeight(getContext()) - controlSize * 2);

                windowManager.updateViewLayout(this, layoutParams);

                if (dismissWindow != null) {
                    // The button's visibility marks being inside the area, so the vibration fires
                    // once per entry. The exit branch below restores the icon only after it
                    // leaves.
                    if (FloatingUtils.isWithinDistance(dismissWindow.getWindowLayoutParams(), dismissWindow, layoutParams, this, dismissWindow.getDefaultAreaSize())
                            && btnControl.getVisibility() == View.VISIBLE) {
                        DimenUtils.vibrate(100, getContext());
                        btnControl.setVisibility(INVISIBLE);
                        dismissWindow.showControlIcon(R.drawable.floating_btn_brush);
                        break;
                    }
                }

                if (dismissWindow != null) {
                    if (!FloatingUtils.isWithinDistance(dismissWindow.getWindowLayoutParams(), dismissWindow, layoutParams, this, dismissWindow.getDefaultAreaSize())
                            && btnControl.getVisibility() != View.VISIBLE) {
                        btnControl.setVisibility(VISIBLE);
                        dismissWindow.hideControl();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dismissWindow != null) {
                    // A drop inside the area hides both windows and moves the icon back to its
                    // default spot. The break skips the tap and snap handling.
                    if (FloatingUtils.isWithinDistance(dismissWindow.getWindowLayoutParams(), dismissWindow, layoutParams, this, dismissWindow.getDefaultAreaSize())) {
                        hide(windowManager);
                        dismissWindow.hideControl();
                        dismissWindow.hide(windowManager);
                        updateLayoutPosition();
                        break;
                    }
                }
                if (dismissWindow != null) {
                    dismissWindow.hide(windowManager);
                }

                long now = System.currentTimeMillis();
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // Same tap rule as the main icon: down at (30, 40) and up at (36, 45) after 100 ms
                // is within 150 ms and 10 pixels, so it opens the paint window.
                if (now - downTime <= 150 && Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
                    openPaintWindow();
                } else {
                    if (layoutParams.x + controlSize / 2f > DimenUtils.getScreenWidth(getContext()) / 2f) {
                        int destX = DimenUtils.getScreenWidth(getContext()) - controlSize;
                        ViewAnimations.animateWindowX(windowManager, layoutParams, this, destX, 200);
                    } else {
                        ViewAnimations.animateWindowX(windowManager, layoutParams, this, 0, 200);
                    }
                }
                break;
        }
        // The result goes back through the binding's touch listener, so every event on the
        // container is consumed.
        return true;
    }

    /**
     * Nothing is collapsed first here. The default position reaches the screen only if the window
     * is attached.
     */
    public void refresh() {
        controlContainer.setVisibility(View.VISIBLE);
        updateLayoutPosition();
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void setFloatDismissWindow(FloatDismissWindow floatDismissWindow) {
        this.dismissWindow = floatDismissWindow;
    }
}
