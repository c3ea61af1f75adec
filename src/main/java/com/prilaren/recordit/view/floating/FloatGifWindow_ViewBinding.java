/*
 * Wires a FloatGifWindow to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor finds the button image, time label and control container in source and stores them
 * in the target's fields, then sends every touch on the container to the target's onBtnTouch.
 * unbind reverses this and may run only once.
 */
package com.prilaren.recordit.view.floating;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class FloatGifWindow_ViewBinding implements Unbinder {
    public FloatGifWindow target;

    public View controlContainerView;

    @SuppressLint("ClickableViewAccessibility")
    public FloatGifWindow_ViewBinding(final FloatGifWindow target, View source) {
        this.target = target;

        View view;
        // The required lookups throw if an id is missing from source, so the layout must keep all
        // three ids with these view types.
        target.btnControl = Utils.findRequiredViewAsType(source, R.id.btn_control, "field 'btnControl'", ImageView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.control_container, "field 'controlContainer' and method 'onBtnTouch'");
        target.controlContainer = Utils.castView(view, R.id.control_container, "field 'controlContainer'", ConstraintLayout.class);
        // Kept here because unbind nulls the target's field before it removes the listener from
        // this view.
        controlContainerView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // The target's return value is passed straight back, so onBtnTouch decides whether
                // Android treats the touch as consumed.
                return target.onBtnTouch(touchedView, event);
            }
        });
    }

    @Override
    public void unbind() {
        FloatGifWindow target = this.target;
        // Reading and clearing target first makes a second unbind throw instead of clearing views
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnControl = null;
        target.textTime = null;
        target.controlContainer = null;

        // Removing the listener stops the container from calling into a target whose views are
        // already released.
        controlContainerView.setOnTouchListener(null);
        controlContainerView = null;
    }
}
