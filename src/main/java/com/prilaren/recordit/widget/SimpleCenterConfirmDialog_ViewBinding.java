/*
 * Connects SimpleCenterConfirmDialog's four view fields to views in the given root by id, and
 * nulls them again on unbind; ButterKnife.bind(this) in the dialog's onCreate reaches this class
 * by its name.
 */
package com.prilaren.recordit.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class SimpleCenterConfirmDialog_ViewBinding implements Unbinder {
    public SimpleCenterConfirmDialog target;

    public SimpleCenterConfirmDialog_ViewBinding(SimpleCenterConfirmDialog target, View view) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested type, so the
        // layout must provide all four.
        target.iconTop = Utils.findRequiredViewAsType(view, R.id.icon_top, "field 'iconTop'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleCenterConfirmDialog target = this.target;
        // unbind works once per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconTop = null;
        target.tvContent = null;
        target.tvConfirm = null;
        target.tvCancel = null;
    }
}
