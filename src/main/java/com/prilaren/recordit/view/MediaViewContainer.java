/*
 * Moves the pager vertically through ViewDragHelper. The intercept and touch handlers pass
 * single-finger events to the helper, its callback clamps and scales the pager, and a release
 * either goes to the listener or starts a settle that computeScroll keeps going frame by frame.
 * When isReleasing is set from outside, capture is refused and touches fall back to FrameLayout
 * handling.
 */
package com.prilaren.recordit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.lxj.xpopup.interfaces.OnDragChangeListener;

import app.floating.DimenUtils;

/**
 * Holds the media pager (its first child) and lets it be dragged vertically with one finger:
 * the drag is clamped to a third of the height and shrinks the pager by up to 20%; a release
 * farther than 80 dp reports onRelease, a shorter one settles back. No drag while isReleasing.
 */
public class MediaViewContainer extends FrameLayout {
    /**
     * Set by the owner; cleared on detach so that a reused container can be dragged again.
     */
    public boolean isReleasing;

    private final ViewDragHelper dragHelper;
    private final int releaseDistance;
    private OnDragChangeListener dragChangeListener;

    public MediaViewContainer(Context context) {
        this(context, null);
    }

    public MediaViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The viewer fades this colour, so the background must stay a ColorDrawable.
        setBackgroundColor(Color.TRANSPARENT);
        // Distance in pixels that the pager's top must pass for a release to count.
        releaseDistance = DimenUtils.dpToPx(context, 80);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return !isReleasing;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A range above zero lets the helper start a vertical drag once the touch slop is
                // passed.
                return 1;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Example: height 1800 gives a limit of 600, so a top of 750 becomes 600 and a top
                // of -900 becomes -600.
                int maxOffset = getHeight() / 3;
                return Math.max(-maxOffset, Math.min(maxOffset, top));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // If another child was captured, the pager is shifted by the same dy so that it
                // follows. Scale is always taken from the pager's top.
                View pager = getChildAt(0);
                if (changedView != pager) {
                    pager.offsetTopAndBottom(dy);
                }
                // Example: height 1800 and pager top 300 give fraction 0.5 and scale 0.9; at the
                // 600 limit the scale is 0.8.
                float fraction = Math.min(1f, Math.abs(pager.getTop()) / (getHeight() / 3f));
                float scale = 1 - fraction * 0.2f;
                pager.setScaleX(scale);
                pager.setScaleY(scale);
                if (dragChangeListener != null) {
                    dragChangeListener.onDragChange(dy, scale, fraction);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                View pager = getChildAt(0);
                // Decided by position alone: the release velocity is not used.
                if (Math.abs(pager.getTop()) > releaseDistance) {
                    if (dragChangeListener != null) {
                        dragChangeListener.onRelease();
                    }
                } else {
                    // Only starts the settle, which computeScroll then advances. A captured child
                    // other than the pager jumps straight back to top 0.
                    dragHelper.smoothSlideViewTo(pager, 0, 0);
                    if (releasedChild != pager) {
                        releasedChild.offsetTopAndBottom(-releasedChild.getTop());
                    }
                    ViewCompat.postInvalidateOnAnimation(MediaViewContainer.this);
                }
            }
        });
    }

    public void setOnDragChangeListener(OnDragChangeListener listener) {
        dragChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With several pointers or no child, FrameLayout's default handling applies, so
        // multi-finger gestures reach the pager.
        if (isReleasing || ev.getPointerCount() > 1 || getChildCount() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isReleasing || ev.getPointerCount() > 1 || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Returns true so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle by one step and asks for another frame while it is still running.
        if (dragHelper.continueSettling(false)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isReleasing = false;
    }
}
