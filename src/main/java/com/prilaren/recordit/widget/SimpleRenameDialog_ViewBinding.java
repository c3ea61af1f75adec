/*
 * Connects SimpleRenameDialog's six view fields to views in the given root by id when the dialog
 * calls ButterKnife.bind, and nulls them on unbind.
 */
package com.prilaren.recordit.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class SimpleRenameDialog_ViewBinding implements Unbinder {
    public SimpleRenameDialog target;

    public SimpleRenameDialog_ViewBinding(SimpleRenameDialog target, View view) {
        this.target = target;

        target.iconTop = Utils.findRequiredViewAsType(view, R.id.icon_top, "field 'iconTop'", ImageView.class);
        // The content view is looked up as an EditText, matching the field the rename watcher
        // edits; a view of another type makes this lookup throw.
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", EditText.class);
        target.btnClear = Utils.findRequiredViewAsType(view, R.id.btn_clear, "field 'btnClear'", ImageView.class);
        target.textDesc = Utils.findRequiredViewAsType(view, R.id.text_desc, "field 'textDesc'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleRenameDialog target = this.target;
        // unbind works once; afterwards target is null and another call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconTop = null;
        target.tvContent = null;
        target.btnClear = null;
        target.textDesc = null;
        target.tvConfirm = null;
        target.tvCancel = null;
    }
}
