/*
 * Binds the five view fields of a RecordPromptCenterDialog by id and sets them back to null on
 * unbind. A missing or wrongly typed view makes the lookup throw, with the field name in the
 * message.
 */
package com.prilaren.recordit.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class RecordPromptCenterDialog_ViewBinding implements Unbinder {
  public RecordPromptCenterDialog target;

  public RecordPromptCenterDialog_ViewBinding(RecordPromptCenterDialog target, View source) {
    this.target = target;

    // All five fields are filled before initPopupContent uses them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.imagePrompt = Utils.findRequiredViewAsType(source, R.id.image_prompt, "field 'imagePrompt'", ImageView.class);
    target.gifPrompt = Utils.findRequiredViewAsType(source, R.id.gif_prompt, "field 'gifPrompt'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordPromptCenterDialog target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imagePrompt = null;
    target.gifPrompt = null;
    target.tvContent = null;
    target.tvConfirm = null;
  }
}
