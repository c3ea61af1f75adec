/*
 * Binds GuidePreviewDragPopupView's three view fields by id and sends container clicks to
 * onContainerClicked through a debouncing listener. A missing or mistyped view makes the
 * constructor throw. unbind clears the fields and the listener, and throws if it is called twice.
 */
package com.prilaren.recordit.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class GuidePreviewDragPopupView_ViewBinding implements Unbinder {
  public GuidePreviewDragPopupView target;

  /**
   * The container view, held so unbind can detach its click listener after the fields are cleared.
   */
  public View containerView;

  public GuidePreviewDragPopupView_ViewBinding(GuidePreviewDragPopupView target, View source) {
    this.target = target;

    View view;
    target.dragGif = Utils.findRequiredViewAsType(source, R.id.drag_gif, "field 'dragGif'", ImageView.class);
    target.noticeBarText = Utils.findRequiredViewAsType(source, R.id.notice_bar_text, "field 'noticeBarText'", TextView.class);
    // Looked up as a plain view first so it can serve as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onContainerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GuidePreviewDragPopupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragGif = null;
    target.noticeBarText = null;
    target.container = null;

    // Detaches the listener, whose handler holds the target, so the view no longer refers back to
    // the popup.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
