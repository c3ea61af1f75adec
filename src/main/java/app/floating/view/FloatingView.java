/*
 * A frame layout shown as its own overlay window. The constructor builds the window layout params
 * once. show and hide add and remove the view through a WindowManager the caller passes in, and
 * the attached flag keeps either call from repeating. Both calls should receive the same
 * WindowManager.
 */
package app.floating.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatingView extends FrameLayout {

    /**
     * Set only after addView succeeds; isShowing reads it.
     */
    public boolean attached = false;
    public WindowManager.LayoutParams layoutParams;

    public FloatingView(Context context) {
        super(context);

        layoutParams = new WindowManager.LayoutParams();
        initLayoutParams(layoutParams);
    }

    public void show(WindowManager windowManager) {
        if (attached) {
            return;
        }
        try {
            windowManager.addView(this, layoutParams);
            // Set only once the view is really added, so a failed add can be shown again.
            attached = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Uses the application overlay type from Android O on and the system alert type before it;
        // both need the draw-over-other-apps permission.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        // Not focusable, so key input and the keyboard stay with the window underneath.
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//只有指定范围类的窗口能够收触摸事件,超过对话框窗口之外的事件将发送到该FLAG修饰的窗口
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        ;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public boolean isShowing() {
        return attached;
    }


    public void hide(WindowManager windowManager) {
        if (!attached) return;
        // Cleared before removeView, so a failed removal still counts as hidden and a later hide
        // does nothing.
        attached = false;
        try {
            windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return layoutParams;
    }
}
