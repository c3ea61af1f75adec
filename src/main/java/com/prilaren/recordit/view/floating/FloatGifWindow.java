/*
 * Builds the shared floating-button layout with a GIF icon, and moves its window by hand in
 * onBtnTouch. Showing the button starts a repeating 500 ms check on the main thread that slides it
 * to the side after 2.5 s without a touch; any touch brings it back. While it is dragged, the
 * dismiss window appears after 150 ms and takes over the icon when the button is over it.
 * setFloatDismissWindow must be called before the first drag, because onBtnTouch uses that window
 * directly.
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

import com.changpeng.recordit.R;

import app.tip.RecordHintDialog;
import app.floating.DimenUtils;
import app.floating.FloatingUtils;
import app.floating.MathUtils;
import app.floating.ViewAnimations;
import app.floating.view.FloatingView;

/**
 * Draggable floating GIF button: a tap starts a GIF recording (RecordActionEvent 8, consent first), a drop on the
 * dismiss window hides it, any other release docks it to the nearer side edge.
 */
public class FloatGifWindow extends FloatingView {

    @BindView(R.id.control_container)
    public ConstraintLayout controlContainer;
    @BindView(R.id.btn_control)
    public ImageView btnControl;
    @BindView(R.id.text_time)
    public TextView textTime;

    /**
     * Used directly on every move and release.
     */
    public FloatDismissWindow floatDismissWindow;
    public WindowManager windowManager;
    public Handler handler;
    /**
     * 40 dp in pixels; set by resetPosition and used for the clamps, docking and sliding.
     */
    public int iconSize;
    /**
     * Previous raw pointer position; each move shifts the window by the change from it.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Down point in view coordinates, used only for the tap test.
     */
    public int downX;
    public int downY;
    public long downTime;
    /**
     * Updated by show and by every touch, and read by the idle check.
     */
    public long lastTouchTime;
    /**
     * True while the button is slid out, so the slide happens once per idle spell and the first
     * touch undoes it.
     */
    public boolean idleHidden = false;

    public FloatGifWindow(Context context, WindowManager windowManager) {
        super(context);
        this.windowManager = windowManager;
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.float_custom_btn_main, this));
        btnControl.setImageResource(R.drawable.floating_btn_gif);
        ((TextView) findViewById(R.id.text_control)).setText(R.string.float_tool_gif);
        handler = new Handler(Looper.getMainLooper());
        resetPosition();
    }

    @Override
    public void show(WindowManager windowManager) {
        super.show(windowManager);
        controlContainer.setVisibility(VISIBLE);
        btnControl.setVisibility(VISIBLE);
        // Only when the window is actually attached after super.show.
        if (attached) {
            FloatToolKitWindow.gifOpen = true;
            // Showing counts as a touch, so the first tuck comes 2.5 s after the show.
            lastTouchTime = System.currentTimeMillis();
            // The check posts itself again every 500 ms while the window is attached and stops
            // once it is detached. Example: shown at 0 s, the check at 2.5 s sees 2500 ms without
            // a touch and slides the button out.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() - lastTouchTime >= 2500 && !idleHidden) {
                        if (attached) {
                            ViewAnimations.slideOutToSide(getContext(), controlContainer, layoutParams, iconSize);
                        }
                        idleHidden = true;
                    }
                    if (attached) {
                        handler.postDelayed(this, 500);
                    }
                }
            }, 500);
            // Every show ends with the window animating to the nearer edge.
            dockToSide();
        }
    }

    @Override
    public void hide(WindowManager windowManager) {
        super.hide(windowManager);
        // The flag is cleared only when the window really came off.
        if (!attached) {
            FloatToolKitWindow.gifOpen = false;
        }
    }

    /**
     * Right edge, two icons above the vertical centre (the screenshot button sits two below).
     */
    public void resetPosition() {
        iconSize = DimenUtils.dpToPx(getContext(), 40);
        layoutParams.windowAnimations = R.style.float_icon_center_in;
        // Example: screen height 2400 and icon 120 px give y = 1200 - 60 - 240 = 900.
        layoutParams.x = DimenUtils.getScreenWidth(getContext()) - iconSize;
        layoutParams.y = (int) (DimenUtils.getScreenHeight(getContext()) / 2f - iconSize / 2f - 2 * iconSize);
    }

    /**
     * Recomputes the default position from the current screen size, and applies it only while
     * attached.
     */
    public void refreshLayout() {
        resetPosition();
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    public void dockToSide() {
        int screenWidth = DimenUtils.getScreenWidth(getContext());
        // Example: width 1080, icon 120; x 500 puts the centre at 560 > 540, so the window docks
        // at 960, while x 400 puts it at 460, so it docks at 0.
        int destX = layoutParams.x + iconSize / 2f > screenWidth / 2f ? screenWidth - iconSize : 0;
        ViewAnimations.animateWindowX(windowManager, layoutParams, this, destX, 200);
    }

    public boolean onBtnTouch(View view, MotionEvent event) {
        // Every touch event, of any action, resets the idle timer and brings back a slid-out
        // button before it is handled.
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
                // The dismiss window appears only after 150 ms of holding, so a quick tap never
                // shows it.
                if (System.currentTimeMillis() - downTime > 150) {
                    floatDismissWindow.show(windowManager);
                }
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // Raw deltas keep the window under the finger. x stays in [0, width - icon] and y
                // in [icon, height - 2 icons]; for example, with height 2400 and icon 120, y stays
                // between 120 and 2160.
                layoutParams.x = MathUtils.clampValue(layoutParams.x + rawX - lastRawX, 0, DimenUtils.getScreenWidth(getContext()) - iconSize);
                layoutParams.y = MathUtils.clampValue(layoutParams.y + rawY - lastRawY, iconSize, DimenUtils.getScreenHeight(getContext()) - iconSize * 2);
                lastRawX = rawX;
                lastRawY = rawY;
                windowManager.updateViewLayout(this, layoutParams);
                boolean inside = FloatingUtils.isWithinDistance(floatDismissWindow.getWindowLayoutParams(), floatDismissWindow, layoutParams, this,
                        floatDismissWindow.getDefaultAreaSize());
                // btnControl's visibility records whether the button is over the drop area, so the
                // vibration and icon swap happen once on entry and are undone once on exit.
                if (inside && btnControl.getVisibility() == VISIBLE) {
                    DimenUtils.vibrate(100, getContext());
                    btnControl.setVisibility(INVISIBLE);
                    floatDismissWindow.showControlIcon(R.drawable.floating_btn_gif);
                } else if (!inside && btnControl.getVisibility() != VISIBLE) {
                    btnControl.setVisibility(VISIBLE);
                    floatDismissWindow.hideControl();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (FloatingUtils.isWithinDistance(floatDismissWindow.getWindowLayoutParams(), floatDismissWindow, layoutParams, this,
                        floatDismissWindow.getDefaultAreaSize())) {
                    // Dropped on the dismiss window: everything is hidden and the position is
                    // reset, so the next show starts at the default place.
                    hide(windowManager);
                    floatDismissWindow.hideControl();
                    floatDismissWindow.hide(windowManager);
                    resetPosition();
                } else {
                    floatDismissWindow.hide(windowManager);
                    // A tap needs at most 150 ms and at most 10 px of travel on each axis, in view
                    // coordinates; any other release docks the window.
                    if (System.currentTimeMillis() - downTime <= 150 && Math.abs((int) event.getX() - downX) <= 10
                            && Math.abs((int) event.getY() - downY) <= 10) {
                        RecordHintDialog.showForGif(getContext());
                    } else {
                        dockToSide();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setFloatDismissWindow(FloatDismissWindow floatDismissWindow) {
        this.floatDismissWindow = floatDismissWindow;
    }
}
