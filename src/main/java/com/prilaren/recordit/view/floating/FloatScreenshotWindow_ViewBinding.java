/*
 * Connects a FloatScreenshotWindow to its inflated layout. btnControl and controlContainer are
 * looked up and cast, failing with the named field if an id is missing, and every touch on
 * controlContainer is handed to onBtnTouch. unbind clears both fields and the listener, and it
 * throws if called twice.
 */
package com.prilaren.recordit.view.floating;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class FloatScreenshotWindow_ViewBinding implements Unbinder {
    public FloatScreenshotWindow target;

    public View viewControlContainer;

    /**
     * The lint check is silenced because the listener handles raw touches without calling
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public FloatScreenshotWindow_ViewBinding(final FloatScreenshotWindow target, View source) {
        this.target = target;

        View view;
        target.btnControl = Utils.findRequiredViewAsType(source, R.id.btn_control, "field 'btnControl'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.control_container, "field 'controlContainer' and method 'onBtnTouch'");
        target.controlContainer = Utils.castView(view, R.id.control_container, "field 'controlContainer'", ConstraintLayout.class);
        viewControlContainer = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Passes back the handler's result, so a true return keeps the rest of the gesture
                // coming to this view.
                return target.onBtnTouch(p0, p1);
            }
        });
    }

    @Override
    public void unbind() {
        FloatScreenshotWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnControl = null;
        target.controlContainer = null;

        viewControlContainer.setOnTouchListener(null);
        viewControlContainer = null;
    }
}
