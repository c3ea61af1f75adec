// Stand-in for XPopup's BasePopupView (com.lxj:xpopup 2.x), which no registry here serves.
// A popup is a full-size FrameLayout added to the Activity's decor view, or, when its context is
// not an Activity (e.g. a service), to an overlay window. show() runs initPopupContent() and
// onCreate() once, then the show animation and, after getAnimationDuration(), onShow();
// dismiss() runs the dismiss animation, then removes the view, onDismiss() and onDestroy().
// BACK and a tap outside the content dismiss it.
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupStatus;

/**
 * Shows and dismisses with a scale-and-fade of the first child from 0.85, whatever
 * popupInfo.popupAnimation says, whereas XPopup picks its animator from that value. BACK and any
 * tap outside the first child always dismiss, whereas XPopup's isDismissOnBackPressed and
 * isDismissOnTouchOutside options can turn either off.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    public PopupStatus popupStatus = PopupStatus.Dismiss;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isCreated;
    private WindowManager overlayManager;

    private final Runnable showTask = () -> {
        doShowAnimation();
        doAfterShow();
    };
    private final Runnable afterShowTask = () -> {
        popupStatus = PopupStatus.Show;
        onShow();
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
    };
    private final Runnable afterDismissTask = () -> {
        detach();
        popupStatus = PopupStatus.Dismiss;
        onDismiss();
        onDestroy();
    };

    public BasePopupView(Context context) {
        super(context);
        if (getPopupLayoutId() > 0) {
            addView(LayoutInflater.from(context).inflate(getPopupLayoutId(), this, false));
        }
    }

    public BasePopupView show() {
        if (popupStatus != PopupStatus.Dismiss || getParent() != null) return this;
        if (popupInfo == null) popupInfo = new PopupInfo();
        Activity activity = findActivity(getContext());
        if (activity != null) {
            if (activity.isFinishing()) return this;
            popupStatus = PopupStatus.Showing;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            popupStatus = PopupStatus.Showing;
            overlayManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
            overlayManager.addView(this, params);
        }
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
        }
        handler.post(showTask);
        return this;
    }

    public void dismiss() {
        if (popupStatus == PopupStatus.Dismissing || popupStatus == PopupStatus.Dismiss) return;
        handler.removeCallbacks(showTask);
        handler.removeCallbacks(afterShowTask);
        popupStatus = PopupStatus.Dismissing;
        clearFocus();
        doDismissAnimation();
        doAfterDismiss();
    }

    public void doAfterShow() {
        handler.removeCallbacks(afterShowTask);
        handler.postDelayed(afterShowTask, getAnimationDuration());
    }

    public void doAfterDismiss() {
        handler.removeCallbacks(afterDismissTask);
        handler.postDelayed(afterDismissTask, getAnimationDuration());
    }

    public void doShowAnimation() {
        animateShadow(true);
        View content = getPopupContentView();
        if (content == null) return;
        content.setScaleX(0.85f);
        content.setScaleY(0.85f);
        content.setAlpha(0f);
        content.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(getAnimationDuration()).start();
    }

    public void doDismissAnimation() {
        animateShadow(false);
        View content = getPopupContentView();
        if (content == null) return;
        content.animate().scaleX(0.85f).scaleY(0.85f).alpha(0f).setDuration(getAnimationDuration()).start();
    }

    protected void animateShadow(boolean show) {
        if (popupInfo == null || !Boolean.TRUE.equals(popupInfo.hasShadowBg)) return;
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(),
                show ? Color.TRANSPARENT : SHADOW_COLOR, show ? SHADOW_COLOR : Color.TRANSPARENT);
        animator.addUpdateListener(a -> setBackgroundColor((Integer) a.getAnimatedValue()));
        animator.setDuration(getAnimationDuration()).start();
    }

    public View getPopupContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void initPopupContent() {
    }

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    public void onDestroy() {
    }

    public int getPopupLayoutId() {
        return 0;
    }

    public int getImplLayoutId() {
        return 0;
    }

    public int getMaxWidth() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    public int getAnimationDuration() {
        return XPopup.getAnimationDuration();
    }

    public boolean isShow() {
        return popupStatus != PopupStatus.Dismiss;
    }

    public boolean isDismiss() {
        return popupStatus == PopupStatus.Dismiss;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            View content = getPopupContentView();
            Rect rect = new Rect();
            if (content != null) content.getHitRect(rect);
            if (content == null || !rect.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }

    private void detach() {
        if (overlayManager != null) {
            overlayManager.removeView(this);
            overlayManager = null;
        } else if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
