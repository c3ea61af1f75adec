/*
 * Binds the five view fields of a MediaViewerPopupView by id from a source view, and sets them
 * back to null on unbind. Each lookup throws if the id is missing or the view is not of the named
 * type, and puts the field name in the message.
 */
package com.prilaren.recordit.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;
import com.prilaren.recordit.view.MediaViewContainer;
import com.lxj.xpopup.widget.BlankView;
import com.lxj.xpopup.widget.HackyViewPager;

public class MediaViewerPopupView_ViewBinding implements Unbinder {
  public MediaViewerPopupView target;

  /**
   * Every field is assigned here, so the popup can use all of them once binding returns.
   */
  public MediaViewerPopupView_ViewBinding(MediaViewerPopupView target, View source) {
    this.target = target;

    target.placeholderView = Utils.findRequiredViewAsType(source, R.id.placeholderView, "field 'placeholderView'", BlankView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", HackyViewPager.class);
    target.photoViewContainer = Utils.findRequiredViewAsType(source, R.id.photoViewContainer, "field 'photoViewContainer'", MediaViewContainer.class);
    target.tvPagerIndicator = Utils.findRequiredViewAsType(source, R.id.tv_pager_indicator, "field 'tvPagerIndicator'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MediaViewerPopupView target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeholderView = null;
    target.pager = null;
    target.photoViewContainer = null;
    target.tvPagerIndicator = null;
    target.container = null;
  }
}
