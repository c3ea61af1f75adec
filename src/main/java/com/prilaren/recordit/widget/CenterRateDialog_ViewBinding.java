/*
 * Binds CenterRateDialog's five view fields by id from a source view and clears them again. The
 * constructor throws through Utils if any required view is missing or has the wrong type. unbind
 * nulls each field and works only once; a second call throws IllegalStateException.
 */
package com.prilaren.recordit.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class CenterRateDialog_ViewBinding implements Unbinder {
  public CenterRateDialog target;

  public CenterRateDialog_ViewBinding(CenterRateDialog target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must hold all five ids with these view types.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.animatorImage = Utils.findRequiredViewAsType(source, R.id.animator_image, "field 'animatorImage'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    CenterRateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.tvContent = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.animatorImage = null;
    target.btnClose = null;
  }
}
