/*
 * Binds a FloatMainControlWindow's container, button image and time label to views found in
 * source, and clears those fields again on unbind. No touch listener is attached, since the window
 * handles touches in its own onTouchEvent.
 */
package com.prilaren.recordit.view.floating;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class FloatMainControlWindow_ViewBinding implements Unbinder {
    public FloatMainControlWindow target;

    public FloatMainControlWindow_ViewBinding(FloatMainControlWindow target, View source) {
        this.target = target;

        target.controlContainer = Utils.findRequiredViewAsType(source, R.id.control_container, "field 'controlContainer'", ConstraintLayout.class);
        target.btnControl = Utils.findRequiredViewAsType(source, R.id.btn_control, "field 'btnControl'", ImageView.class);
        target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    }

    @Override
    public void unbind() {
        FloatMainControlWindow target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.controlContainer = null;
        target.btnControl = null;
        target.textTime = null;
    }
}
