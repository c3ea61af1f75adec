/*
 * Binds a FloatPaintWindow's button image and control container to views in source. Each touch on
 * the container is forwarded to the window's onBtnTouch, whose result tells Android whether the
 * event is consumed. unbind clears both fields and the listener, and may run only once.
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

public class FloatPaintWindow_ViewBinding implements Unbinder {
    public FloatPaintWindow target;

    /**
     * Held separately because unbind nulls the target's field before it removes the listener from
     * this view.
     */
    public View controlContainerView;

    @SuppressLint("ClickableViewAccessibility")
    public FloatPaintWindow_ViewBinding(final FloatPaintWindow target, View source) {
        this.target = target;

        View view;
        target.btnControl = Utils.findRequiredViewAsType(source, R.id.btn_control, "field 'btnControl'", ImageView.class);
        // Failing here if the container is missing also prevents a window that could never receive
        // touches.
        view = Utils.findRequiredView(source, R.id.control_container, "field 'controlContainer' and method 'onBtnTouch'");
        target.controlContainer = Utils.castView(view, R.id.control_container, "field 'controlContainer'", ConstraintLayout.class);
        controlContainerView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onBtnTouch(touchedView, event);
            }
        });
    }

    @Override
    public void unbind() {
        FloatPaintWindow target = this.target;
        // Reading and clearing target first makes a repeated unbind throw instead of detaching the
        // listener twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnControl = null;
        target.controlContainer = null;

        // Detaching the listener stops the container from calling onBtnTouch on a window whose
        // views are released.
        controlContainerView.setOnTouchListener(null);
        controlContainerView = null;
    }
}
