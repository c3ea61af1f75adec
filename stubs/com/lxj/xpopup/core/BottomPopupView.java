// Stand-in for XPopup's BottomPopupView (com.lxj:xpopup 2.x): the getImplLayoutId() layout in a
// full-width sheet at the bottom, at most getMaxHeight() high, sliding in from below. With
// enableDrag, dragging the sheet down by more than a third of its height dismisses it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new SheetLayout(context);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        if (bottomPopupContainer.getChildCount() == 0 && getImplLayoutId() > 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), bottomPopupContainer, false);
            bottomPopupContainer.addView(impl);
        }
    }

    @Override
    public void doShowAnimation() {
        if (popupInfo.popupAnimation != null) {
            super.doShowAnimation();
            return;
        }
        animateShadow(true);
        bottomPopupContainer.setTranslationY(sheetHeight());
        bottomPopupContainer.animate().translationY(0).setDuration(getAnimationDuration()).start();
    }

    @Override
    public void doDismissAnimation() {
        if (popupInfo.popupAnimation != null) {
            super.doDismissAnimation();
            return;
        }
        animateShadow(false);
        bottomPopupContainer.animate().translationY(sheetHeight()).setDuration(getAnimationDuration()).start();
    }

    private int sheetHeight() {
        int height = bottomPopupContainer.getHeight();
        return height > 0 ? height : getResources().getDisplayMetrics().heightPixels / 2;
    }

    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    private class SheetLayout extends FrameLayout {
        private final int touchSlop;
        private float downY;
        private boolean dragging;

        SheetLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int max = getMaxHeight();
            if (max > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        Math.min(MeasureSpec.getSize(heightMeasureSpec), max), MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (popupInfo == null || !popupInfo.enableDrag) return false;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getRawY();
                dragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                    && ev.getRawY() - downY > touchSlop && !canScrollUp(this)) {
                dragging = true;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (popupInfo == null || !popupInfo.enableDrag) return true;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    setTranslationY(Math.max(0, ev.getRawY() - downY));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (getTranslationY() > getHeight() / 3f) {
                        dismiss();
                    } else {
                        animate().translationY(0).setDuration(getAnimationDuration()).start();
                    }
                    break;
            }
            return true;
        }
    }
}
