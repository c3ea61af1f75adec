package app.floating;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Animations of the floating icons: sliding a window to an edge, tucking its content half off
 * screen and bringing it back.
 */
public class ViewAnimations {

    public static void animateWindowX(WindowManager windowManager, WindowManager.LayoutParams layoutParams, View window, int targetX, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, targetX);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            layoutParams.x = (int) animation.getAnimatedValue();
            if (window.isAttachedToWindow()) {
                windowManager.updateViewLayout(window, layoutParams);
            }
        });
        animator.start();
    }

    /**
     * Moves the content half its size towards the edge the window sits at and dims it.
     */
    public static void slideOutToSide(Context context, View content, WindowManager.LayoutParams layoutParams, int size) {
        float offset = layoutParams.x + size / 2f < DimenUtils.getScreenWidth(context) / 2f ? -size / 2f : size / 2f;
        content.animate().translationX(offset).alpha(0.5f).setDuration(200).start();
    }

    public static void undoSlideOut(Context context, View content, WindowManager.LayoutParams layoutParams, int size) {
        content.animate().translationX(0).alpha(1f).setDuration(200).start();
    }
}
