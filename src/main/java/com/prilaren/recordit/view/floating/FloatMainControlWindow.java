/*
 * Shows the recorder's main floating icon and turns touches on it into drags, taps and dismissals.
 * A gesture records its start and moves the window by raw pointer deltas clamped to the screen. It
 * offers the dismiss window after 150 ms. On release it either dismisses the icon and notifies
 * ControlCallback, hides it in favour of the FloatFullWindow on a quick tap, or snaps it to the
 * nearer side edge. While the icon is attached, a repeating main-thread check slides it aside
 * after 2.5 s without touches. The full window collapses back to the icon after 2 s, or when it
 * calls the listener registered in setFloatFullWindow, so both setters must run before the icon is
 * used.
 */
package com.prilaren.recordit.view.floating;

import android.annotation.SuppressLint;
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

import app.screen.recorder.RecordSession;
import app.floating.DimenUtils;
import app.floating.FloatingUtils;
import app.floating.MathUtils;
import app.floating.ViewAnimations;
import app.floating.view.FloatingView;

public class FloatMainControlWindow extends FloatingView {
    @BindView(R.id.control_container)
    public ConstraintLayout controlContainer;
    @BindView(R.id.btn_control)
    public ImageView btnControl;
    @BindView(R.id.text_time)
    public TextView textTime;

    /**
     * Main-looper handler for the idle loop and the delayed collapse, so both run on the UI
     * thread.
     */
    public Handler handler;
    public FloatDismissWindow dismissWindow;
    public FloatFullWindow fullWindow;
    /**
     * Pointer position inside the view at ACTION_DOWN, compared with ACTION_UP to tell a tap from
     * a drag.
     */
    public int downX;
    public int downY;
    /**
     * Raw screen position of the previous event. Drag deltas use raw coordinates because the
     * window moves under the finger, which would shift view-local coordinates.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Set on show and on every touch event; the idle loop measures its 2.5 s from here.
     */
    public long lastTouchTime;
    public long downTime;

    /**
     * Icon size in pixels, used for edge snapping, clamping and the slide-out; set in
     * updateLayoutPosition.
     */
    public int controlSize;
    public WindowManager windowManager;
    /**
     * True from showFullWindow until collapseToIcon; it blocks the idle slide-out and a second
     * showFullWindow.
     */
    public boolean isFullShown = false;
    /**
     * True while the icon is slid aside; the next touch undoes the slide, and the guard keeps the
     * icon from sliding twice.
     */
    public boolean isAutoHiding = false;
    public ControlCallback listener;

    public FloatMainControlWindow(Context context, WindowManager windowManager, ControlCallback listener) {
        super(context);
        this.windowManager = windowManager;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        // The fields are assigned first; initView then binds the views and sets the default
        // position.
        initView();
    }

    @Override
    public void show(WindowManager windowManager) {
        super.show(windowManager);
        controlContainer.setVisibility(View.VISIBLE);
        btnControl.setVisibility(View.VISIBLE);
        if (this.attached) {
            // Showing counts as a touch, so the first tuck comes 2.5 s after the show.
            lastTouchTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop polls every 1.5 s, so the slide-out starts between 2.5 s and 4 s
                    // after the last touch. It is skipped while the full window is shown or the
                    // icon is already aside.
                    if (System.currentTimeMillis() - lastTouchTime >= 2500 && !isFullShown && !isAutoHiding) {
                        isAutoHiding = true;
                        ViewAnimations.slideOutToSide(getContext(), controlContainer, layoutParams, controlSize);
                    }
                    // Reposting only while attached lets the loop end by itself once the window is
                    // detached.
                    if (FloatMainControlWindow.this.attached) {
                        handler.postDelayed(this, 1500);
                    }
                }
            }, 1500);

            // Snaps to the side nearer the icon's centre. With a screen width of 1080 and
            // controlSize 120, x = 500 gives a centre of 560 > 540 and moves to 960, while x = 400
            // (centre 460) moves to 0.
            if (layoutParams.x + controlSize / 2f > DimenUtils.getScreenWidth(getContext()) / 2f) {
                int destX = DimenUtils.getScreenWidth(getContext()) - controlSize;
                ViewAnimations.animateWindowX(windowManager, layoutParams, this, destX, 200);
            } else {
                ViewAnimations.animateWindowX(windowManager, layoutParams, this, 0, 200);
            }
        }
    }

    public void collapseToIcon() {
        // Cancels a pending timed collapse first, so a manual collapse and the 2 s timer never
        // both run. When the full window is not shown, nothing else happens.
        handler.removeCallbacks(collapseRunnable);
        if (isFullShown) {
            // The flag is cleared before show so that the idle loop show starts can slide the icon
            // aside again.
            isFullShown = false;
            show(windowManager);
            if (fullWindow != null) {
                // Realigns the full window's buttons to the icon's current position so the next
                // expansion lines up with it.
                fullWindow.alignButtons(layoutParams);
            }
        }
    }

    /**
     * The same instance is posted in showFullWindow and removed in collapseToIcon; removeCallbacks
     * only matches that exact object.
     */
    public Runnable collapseRunnable = this::collapseToIcon;

    /**
     * Puts the icon at the right edge, vertically centred. With a 2340-pixel-tall screen and
     * controlSize 120, y = 1170 - 60 = 1110. Only layoutParams change; callers push them to the
     * window manager.
     */
    public void updateLayoutPosition() {
        controlSize = DimenUtils.dp2px(getContext(), 40.0F);
        int mScreenW = DimenUtils.getScreenWidth(getContext());
        int mScreenH = DimenUtils.getScreenHeight(getContext());

        controlContainer.setVisibility(View.VISIBLE);

        layoutParams.x = mScreenW - controlSize;
        layoutParams.y = (int) (mScreenH / 2f - controlSize / 2f);
    }

    public void initView() {
        // The layout is inflated into this view and bound before updateLayoutPosition reads
        // controlContainer.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.float_custom_btn_main, this));
        updateLayoutPosition();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch, whatever its action, restarts the idle timer and brings a slid-aside icon
        // back before the action is handled.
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
                // The dismiss window appears only once a press lasts over 150 ms, so quick taps
                // never show it. dismissWindow is used without a null check, so
                // setFloatDismissWindow must run before the icon can be dragged.
                if (System.currentTimeMillis() - downTime > 150) {
                    dismissWindow.show(windowManager);
                }

                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                int diffX = rawX - lastRawX;
                int diffY = rawY - lastRawY;

                lastRawX = rawX;
                lastRawY = rawY;

                // x stays within [0, width - controlSize] and y within [controlSize, height - 2 *
                // controlSize]. On a 2340-pixel screen with controlSize 120, y runs from 120 to
                // 2100.
                layoutParams.x = MathUtils.clampValue((layoutParams.x + diffX), 0, DimenUtils.getScreenWidth(getContext()) - controlSize);
                layoutParams.y = MathUtils.clampValue((layoutParams.y + diffY), controlSize, DimenUtils.getScreenHeight(getContext()) - controlSize * 2);
                windowManager.updateViewLayout(this, layoutParams);


                // The button's visibility doubles as the inside-the-area flag. The vibration and
                // icon hand-off therefore happen once on entering the area, and the reverse branch
                // runs once on leaving it.
                if (FloatingUtils.isWithinDistance(dismissWindow.getWindowLayoutParams(), dismissWindow, layoutParams, this, dismissWindow.getDefaultAreaSize())
                        && btnControl.getVisibility() == View.VISIBLE) {
                    DimenUtils.vibrate(100, getContext());
                    btnControl.setVisibility(INVISIBLE);
                    textTime.setVisibility(INVISIBLE);
                    dismissWindow.showControlIcon(R.drawable.floating_btn_icon);

                } else if (!FloatingUtils.isWithinDistance(dismissWindow.getWindowLayoutParams(), dismissWindow, this.layoutParams, this, dismissWindow.getDefaultAreaSize()) && btnControl.getVisibility() != View.VISIBLE) {
                    btnControl.setVisibility(VISIBLE);
                    dismissWindow.hideControl();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Dropping inside the dismiss area hides both windows and reports the dismissal;
                // any other release only hides the dismiss window.
                if (FloatingUtils.isWithinDistance(dismissWindow.getWindowLayoutParams(), dismissWindow, layoutParams, this, dismissWindow.getDefaultAreaSize())) {
                    hide(windowManager);
                    dismissWindow.hide(windowManager);
                    dismissWindow.hideControl();

                    if (listener != null) {
                        listener.onDismissed();
                    }
                } else {
                    dismissWindow.hide(windowManager);
                    long now = System.currentTimeMillis();
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();

                    // A tap is a release within 150 ms and 10 pixels of the press in view
                    // coordinates: down at (30, 40) and up at (35, 44) after 120 ms expands.
                    // Because the window follows the finger, view coordinates change little during
                    // an unclamped drag, so a drag is told apart mainly by lasting over 150 ms.
                    if (now - downTime <= 150 && Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10) {
                        showFullWindow();
                    } else {
                        if (layoutParams.x + controlSize / 2f > DimenUtils.getScreenWidth(getContext()) / 2f) {
                            int destX = DimenUtils.getScreenWidth(getContext()) - controlSize;
                            ViewAnimations.animateWindowX(windowManager, layoutParams, this, destX, 200);
                        } else {
                            ViewAnimations.animateWindowX(windowManager, layoutParams, this, 0, 200);
                        }
                    }
                }
                break;
        }

        // Every event is consumed so the whole gesture stays with this view.
        return true;
    }

    public void refresh() {
        controlContainer.setVisibility(View.VISIBLE);
        // Collapse before repositioning so show runs against the previous layout before the
        // default position is set.
        collapseToIcon();
        updateLayoutPosition();
        // The new default position reaches the screen only if the window is attached.
        if (attached) {
            windowManager.updateViewLayout(this, layoutParams);
        }
        if (fullWindow != null) {
            // The full window's layout is reset after the icon has its default position.
            fullWindow.resetLayout();
        }
    }

    /**
     * Paused state for both sides of the full window: time shown, control and home buttons
     * selected, and the pause button not selected but activated. fullWindow must already be set.
     */
    public void showPausedControls() {
        fullWindow.textTimeLeft.setText(RecordSession.elapsedText);
        fullWindow.textTimeLeft.setVisibility(View.VISIBLE);
        fullWindow.btnControlLeft.setSelected(true);
        fullWindow.btnHomeLeft.setSelected(true);
        fullWindow.btnPauseRecordLeft.setSelected(false);
        fullWindow.btnPauseRecordLeft.setActivated(true);

        fullWindow.textTimeRight.setText(RecordSession.elapsedText);
        fullWindow.textTimeRight.setVisibility(View.VISIBLE);
        fullWindow.btnControlRight.setSelected(true);
        fullWindow.btnHomeRight.setSelected(true);
        fullWindow.btnPauseRecordRight.setSelected(false);
        fullWindow.btnPauseRecordRight.setActivated(true);
    }

    /**
     * Differs from the paused state only in the pause buttons, which are selected and not
     * activated.
     */
    public void showResumedControls() {
        fullWindow.textTimeLeft.setText(RecordSession.elapsedText);
        fullWindow.textTimeLeft.setVisibility(View.VISIBLE);
        fullWindow.btnControlLeft.setSelected(true);
        fullWindow.btnHomeLeft.setSelected(true);
        fullWindow.btnPauseRecordLeft.setSelected(true);
        fullWindow.btnPauseRecordLeft.setActivated(false);

        fullWindow.textTimeRight.setText(RecordSession.elapsedText);
        fullWindow.textTimeRight.setVisibility(View.VISIBLE);
        fullWindow.btnControlRight.setSelected(true);
        fullWindow.btnHomeRight.setSelected(true);
        fullWindow.btnPauseRecordRight.setSelected(true);
        fullWindow.btnPauseRecordRight.setActivated(false);

        // Then collapse and slide the icon aside unless it is already hiding.
        collapseToIcon();
        if (!isAutoHiding) {
            isAutoHiding = true;
            ViewAnimations.slideOutToSide(getContext(), controlContainer, layoutParams, controlSize);
        }
    }

    /**
     * Idle state for both sides: times gone and every selected and activated flag cleared.
     */
    public void hideFullControls() {
        fullWindow.textTimeLeft.setVisibility(View.GONE);
        fullWindow.btnControlLeft.setSelected(false);
        fullWindow.btnHomeLeft.setSelected(false);
        fullWindow.btnPauseRecordLeft.setSelected(false);
        fullWindow.btnPauseRecordLeft.setActivated(false);

        fullWindow.textTimeRight.setVisibility(View.GONE);
        fullWindow.btnControlRight.setSelected(false);
        fullWindow.btnHomeRight.setSelected(false);
        fullWindow.btnPauseRecordRight.setSelected(false);
        fullWindow.btnPauseRecordRight.setActivated(false);
    }

    public void setFloatDismissWindow(FloatDismissWindow floatDismissWindow) {
        this.dismissWindow = floatDismissWindow;
    }

    public void setFloatFullWindow(FloatFullWindow floatFullWindow) {
        this.fullWindow = floatFullWindow;
        // The full window returns to the icon by calling collapseToIcon through this listener.
        this.fullWindow.setListener(this::collapseToIcon);
    }

    /**
     * Writes the same text to both time labels; fullWindow must be set.
     */
    public void setTimeText(String timeText) {
        fullWindow.textTimeLeft.setText(timeText);
        fullWindow.textTimeRight.setText(timeText);
    }

    /**
     * Like showResumedControls but tolerates a missing full window.
     */
    public void showStartedControls() {
        if (fullWindow != null) {
            fullWindow.textTimeLeft.setText(RecordSession.elapsedText);
            fullWindow.textTimeLeft.setVisibility(View.VISIBLE);
            fullWindow.btnControlLeft.setSelected(true);
            fullWindow.btnHomeLeft.setSelected(true);
            fullWindow.btnPauseRecordLeft.setSelected(true);
            fullWindow.btnPauseRecordLeft.setActivated(false);

            fullWindow.textTimeRight.setText(RecordSession.elapsedText);
            fullWindow.textTimeRight.setVisibility(View.VISIBLE);
            fullWindow.btnControlRight.setSelected(true);
            fullWindow.btnHomeRight.setSelected(true);
            fullWindow.btnPauseRecordRight.setSelected(true);
            fullWindow.btnPauseRecordRight.setActivated(false);
        }
        collapseToIcon();
        // The guard keeps an icon that is already aside from starting a second slide-out.
        if (!isAutoHiding) {
            isAutoHiding = true;
            ViewAnimations.slideOutToSide(getContext(), controlContainer, layoutParams, controlSize);
        }
    }

    /**
     * Puts both sides back in the idle state, the same flags hideFullControls clears.
     */
    public void hideFullWindowControls() {
        fullWindow.textTimeLeft.setVisibility(View.GONE);
        fullWindow.btnControlLeft.setSelected(false);
        fullWindow.btnHomeLeft.setSelected(false);
        fullWindow.btnPauseRecordLeft.setSelected(false);
        fullWindow.btnPauseRecordLeft.setActivated(false);

        fullWindow.textTimeRight.setVisibility(View.GONE);
        fullWindow.btnControlRight.setSelected(false);
        fullWindow.btnHomeRight.setSelected(false);
        fullWindow.btnPauseRecordRight.setSelected(false);
        fullWindow.btnPauseRecordRight.setActivated(false);
    }

    public void showFullWindow() {
        if (!isFullShown) {
            // The full window receives the icon's layout through updateDockSide before the icon is
            // hidden. The 2 s collapse posted here is cancelled by any earlier collapseToIcon.
            fullWindow.updateDockSide(layoutParams);
            hide(windowManager);
            isFullShown = true;
            handler.postDelayed(collapseRunnable, 2000);
        }
    }

    public void showToolKit() {
        fullWindow.showToolKit();
    }

    /**
     * Receives onDismissed when the icon is dropped on the dismiss area.
     */
    public interface ControlCallback {
        void onDismissed();
    }
}
