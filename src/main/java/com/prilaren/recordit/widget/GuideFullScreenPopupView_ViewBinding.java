/*
 * Binds twelve view fields of GuideFullScreenPopupView by id and routes clicks on the container to
 * onContainerClicked. Every lookup is required, so a layout lacking any of these ids, or holding
 * one with the wrong view type, makes the constructor throw. The container view is kept in its own
 * field so unbind can remove the click listener after the target's fields are nulled.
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

public class GuideFullScreenPopupView_ViewBinding implements Unbinder {
  public GuideFullScreenPopupView target;

  /**
   * Kept apart from target.container so the listener can still be detached after the target's
   * fields are cleared.
   */
  public View containerView;

  public GuideFullScreenPopupView_ViewBinding(GuideFullScreenPopupView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClicked'");
    // The lookup is split into find and cast so the same view serves as both the field and the
    // click source.
    target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
    containerView = view;
    // Debounces rapid repeated clicks so a quick double tap is not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Uses the constructor parameter, not the field, so nulling the field in unbind does not
        // stop it; the listener itself is removed in unbind.
        target.onContainerClicked();
      }
    });
    target.page1 = Utils.findRequiredViewAsType(source, R.id.page_1, "field 'page1'", ConstraintLayout.class);
    target.page2 = Utils.findRequiredViewAsType(source, R.id.page_2, "field 'page2'", ConstraintLayout.class);
    target.imageNoticeBar = Utils.findRequiredViewAsType(source, R.id.image_notice_bar, "field 'imageNoticeBar'", ImageView.class);
    target.pullGif = Utils.findRequiredViewAsType(source, R.id.pull_gif, "field 'pullGif'", ImageView.class);
    target.btnRecordText = Utils.findRequiredViewAsType(source, R.id.btn_record_text, "field 'btnRecordText'", TextView.class);
    target.btnHomeText = Utils.findRequiredViewAsType(source, R.id.btn_home_text, "field 'btnHomeText'", TextView.class);
    target.btnToolkitText = Utils.findRequiredViewAsType(source, R.id.btn_toolkit_text, "field 'btnToolkitText'", TextView.class);
    target.btnControl2 = Utils.findRequiredViewAsType(source, R.id.btn_control2, "field 'btnControl2'", ImageView.class);
    target.areaDismiss = Utils.findRequiredViewAsType(source, R.id.area_dismiss, "field 'areaDismiss'", ImageView.class);
    target.noticeBarText = Utils.findRequiredViewAsType(source, R.id.notice_bar_text, "field 'noticeBarText'", TextView.class);
    target.dragGif = Utils.findRequiredViewAsType(source, R.id.drag_gif, "field 'dragGif'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideFullScreenPopupView target = this.target;
    // A second unbind throws here, since the first one set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.page1 = null;
    target.page2 = null;
    target.imageNoticeBar = null;
    target.pullGif = null;
    target.btnRecordText = null;
    target.btnHomeText = null;
    target.btnToolkitText = null;
    target.btnControl2 = null;
    target.areaDismiss = null;
    target.noticeBarText = null;
    target.dragGif = null;

    // Removed last, through the view kept at bind time, so the view no longer refers back to the
    // popup.
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
