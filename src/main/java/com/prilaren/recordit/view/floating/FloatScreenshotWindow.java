/*
 * Drives a draggable screenshot button that floats over other apps. A quick tap opens the
 * screenshot hint dialog; a drag moves the window within clamped bounds and snaps it to the nearer
 * side on release; dropping it on the FloatDismissWindow hides it and puts it back at its start
 * spot. While the window is attached, a 500 ms polling loop tucks the button against the edge
 * after 2.5 s without a touch, and any touch brings it back. show and hide keep the static
 * FloatToolKitWindow.screenshotOpen in step with attachment. setFloatDismissWindow must run before
 * the first drag, since move and up events use that window.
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
import app.tip.RecordHintDialog;
import app.floating.DimenUtils;
import app.floating.FloatingUtils;
import app.floating.MathUtils;
import app.floating.ViewAnimations;
import app.floating.view.FloatingView;

public class FloatScreenshotWindow extends FloatingView {

    /**
     * The drop target for drag-to-close, set through setFloatDismissWindow.
     */
    public FloatDismissWindow floatDismissWindow;

    /**
     * The last raw screen position seen, so that each move applies only the delta since the
     * previous event.
     */
    public int lastRawX;
    public int lastRawY;
    public WindowManager windowManager;
    /**
     * The time of the last ACTION_DOWN. It sets the 150 ms tap limit and also delays showing the
     * dismiss target.
     */
    public long downTime;
    public Handler handler;
    public int iconSize;
    /**
     * The down position in view coordinates, compared with the up position to tell a tap from a
     * drag.
     */
    public int downX;
    public int downY;

    @BindView(R.id.control_container)
    public ConstraintLayout controlContainer;
    @BindView(R.id.btn_control)
    public ImageView btnControl;

    public FloatScreenshotWindow(Context context, WindowManager windowManager) {
        super(context);

        this.windowManager = windowManager;
        initView();
    }

    @Override
    public void show(WindowManager windowManager) {
        super.show(windowManager);
        controlContainer.setVisibility(VISIBLE);
        btnControl.setVisibility(VISIBLE);

        // Runs only if the window is attached after super.show, so the flag and the timers start
        // only for a window that is on screen.
        if (attached) {
            FloatToolKitWindow.screenshotOpen = true;
            // Showing counts as a touch, so the first tuck comes 2.5 s after the show.
            lastTouchTime = System.currentTimeMillis();

            // Tuck the button against the screen edge after 2.5 s without touch
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The idleHidden check makes the slide-out happen once per idle spell;
                    // onBtnTouch clears it.
                    if (System.currentTimeMillis() - lastTouchTime >= 2500 && !idleHidden) {
                        if (attached) {
                            ViewAnimations.slideOutToSide(getContext(), controlContainer, layoutParams, iconSize);
                        }
                        idleHidden = true;
                    }

                    // The loop ends by itself: once the window is detached it no longer reposts.
                    if (attached) {
                        handler.postDelayed(this, 500);
                    }
                }
            }, 500);
            // Snaps by the icon's centre. With a 1080 px screen and a 120 px icon, x = 500 gives a
            // centre of 560, which is over 540, so the window slides to 960. x = 400 gives 460,
            // and the window slides to 0.
            if (layoutParams.x + iconSize / 2f > DimenUtils.getScreenWidth(getContext()) / 2f) {
                int destX = DimenUtils.getScreenWidth(getContext()) - iconSize;
                ViewAnimations.animateWindowX(windowManager, layoutParams, this, destX, 200);
            } else {
                ViewAnimations.animateWindowX(windowManager, layoutParams, this, 0, 200);
            }
        }
    }

    @Override
    public void hide(WindowManager windowManager) {
        super.hide(windowManager);

        // The flag is cleared only if the window has really left the screen.
        if (!attached) {
            FloatToolKitWindow.screenshotOpen = false;
        }
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_custom_btn_main, this);
        ButterKnife.bind(this, view);

        btnControl.setImageResource(R.drawable.floating_btn_screenshots);
        ((TextView) view.findViewById(R.id.text_control)).setText(R.string.float_tool_screenshot);
        controlContainer.setVisibility(VISIBLE);

        handler = new Handler(Looper.getMainLooper());

        resetPosition();
    }

    /**
     * The start spot is the right edge, a little below mid-height. For a 2000 px tall screen and a
     * 120 px icon, y = 1000 - 60 + 240 = 1180. iconSize is recomputed from 40 dp on each call.
     */
    public void resetPosition() {
        iconSize = DimenUtils.dpToPx(getContext(), 40);
        int screenWidth = DimenUtils.getScreenWidth(getContext());
        int screenHeight = DimenUtils.getScreenHeight(getContext());

        btnControl.setVisibility(VISIBLE);
        controlContainer.setVisibility(VISIBLE);
        // Sets the enter animation used when the window is next added.
        layoutParams.windowAnimations = R.style.float_icon_center_in;
        layoutParams.x = screenWidth - iconSize;
        layoutParams.y = (int) (screenHeight / 2f - iconSize / 2f + 2 * iconSize);
    }

    public void refreshPosition() {
        resetPosition();
        // WindowManager rejects layout updates for a view it has not added, hence the attached
        // check.
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public boolean idleHidden = false;
    public long lastTouchTime;
    @OnTouch(R.id.control_container)
    public boolean onBtnTouch(View view, MotionEvent event) {
        // Every event, not just DOWN, resets the idle timer and undoes a tuck, so the button stays
        // out while it is being touched.
        lastTouchTime = System.currentTimeMillis();

        if (idleHidden) {
            idleHidden = false;
            ViewAnimations.undoSlideOut(getContext(), controlContainer, layoutParams, iconSize);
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
                // The dismiss target appears only once the press has lasted over 150 ms, so a
                // quick tap never shows it.
                if (System.currentTimeMillis() - downTime > 150) {
                    floatDismissWindow.show(windowManager);
                }
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int deltaX = rawX - lastRawX;
                int deltaY = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;

                // x stays within [0, width - icon] and y within [icon, height - 2 × icon], which
                // keeps the whole button on screen.
                layoutParams.x = MathUtils.clampValue(layoutParams.x + deltaX, 0, DimenUtils.getScreenWidth(getContext()) - iconSize);
                layoutParams.y = MathUtils.clampValue(layoutParams.y + deltaY, iconSize, DimenUtils.getScreenHeight(getContext()) - iconSize * 2);
                windowManager.updateViewLayout(this, layoutParams);


                // The visibility test makes the vibration and icon swap happen once, on entering
                // the zone; the else branch restores the button once, on leaving it.
                if (FloatingUtils.isWithinDistance(floatDismissWindow.getWindowLayoutParams(), floatDismissWindow, layoutParams, this,
                        floatDismissWindow.getDefaultAreaSize()
                ) && btnControl.getVisibility() == VISIBLE) {
                    DimenUtils.vibrate(100, getContext());
                    btnControl.setVisibility(INVISIBLE);
                    floatDismissWindow.showControlIcon(R.drawable.floating_btn_screenshots);
                } else if (!FloatingUtils.isWithinDistance(floatDismissWindow.getWindowLayoutParams(), floatDismissWindow, layoutParams, this,
                        floatDismissWindow.getDefaultAreaSize()
                ) && btnControl.getVisibility() != VISIBLE) {
                    btnControl.setVisibility(VISIBLE);
                    floatDismissWindow.hideControl();
                }

                break;

            case MotionEvent.ACTION_UP:
                // When the button is dropped inside the zone, the button and the target are hidden
                // and the position is reset, so the next show starts at the default spot.
                if (FloatingUtils.isWithinDistance(floatDismissWindow.getWindowLayoutParams(), floatDismissWindow, layoutParams, this, floatDismissWindow.getDefaultAreaSize())) {
                    hide(windowManager);
                    floatDismissWindow.hideControl();
                    floatDismissWindow.hide(windowManager);

                    resetPosition();
                } else {
                    floatDismissWindow.hide(windowManager);

                    long currentTime = System.currentTimeMillis();
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    // A short press that barely moved counts as a tap
                    if (currentTime - downTime <= 150 && Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
                        Analytics.logEvent("悬浮窗_截图");
                        RecordHintDialog.showForScreenshot(getContext());
                    } else {
                        // A drag that ends outside the zone snaps to the nearer side, by the same
                        // centre rule as in show.
                        if (layoutParams.x + iconSize / 2f > DimenUtils.getScreenWidth(getContext()) / 2f) {
                            int destX = DimenUtils.getScreenWidth(getContext()) - iconSize;
                            ViewAnimations.animateWindowX(windowManager, layoutParams, this, destX, 200);
                        } else {
                            ViewAnimations.animateWindowX(windowManager, layoutParams, this, 0, 200);
                        }
                    }
                }

                break;

            default:
                break;
        }

        // Returns true for every event so that this view keeps receiving the rest of the gesture.
        return true;
    }

    public void setFloatDismissWindow(FloatDismissWindow floatDismissWindow) {
        this.floatDismissWindow = floatDismissWindow;
    }

}
