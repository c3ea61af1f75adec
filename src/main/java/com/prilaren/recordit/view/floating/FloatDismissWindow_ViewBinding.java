/*
 * Binds the dismiss area and control icon views of FloatDismissWindow by id and type in the
 * constructor, and unbind clears both fields. A second unbind throws IllegalStateException because
 * the window reference is cleared on the first.
 */
package com.prilaren.recordit.view.floating;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class FloatDismissWindow_ViewBinding implements Unbinder {
  public FloatDismissWindow window;

  @UiThread
  public FloatDismissWindow_ViewBinding(FloatDismissWindow window, View view) {
    this.window = window;

    window.areaDismiss = Utils.findRequiredViewAsType(view, R.id.area_dismiss, "field 'areaDismiss'", ImageView.class);
    window.hideBtnControl = Utils.findRequiredViewAsType(view, R.id.hide_btn_control, "field 'hideBtnControl'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatDismissWindow window = this.window;
    if (window == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.window = null;

    window.areaDismiss = null;
    window.hideBtnControl = null;
  }
}
