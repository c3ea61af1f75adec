/*
 * Connects FloatCameraWindow to its inflated layout: the constructor looks up each required view,
 * stores it in the window's field and wires its handler, and unbind undoes this. Container touches
 * go to onContainerTouch and amp-button touches to onResize, while translate and close clicks pass
 * through DebouncingOnClickListener to onBtnTranslate and onBtnClose. The views that carry
 * listeners are also held in this binder's own fields, so unbind can still remove the listeners
 * after the window's fields are cleared.
 */
package com.prilaren.recordit.view.floating;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class FloatCameraWindow_ViewBinding implements Unbinder {
  public FloatCameraWindow window;

  public View containerView;

  public View translateView;

  public View closeView;

  public View ampView;

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public FloatCameraWindow_ViewBinding(final FloatCameraWindow window, View view) {
    this.window = window;

    // findRequiredView fails with the quoted description if the id is missing, and castView checks
    // the type, so a layout lacking these views fails at bind time.
    View containerView = Utils.findRequiredView(view, R.id.container, "field 'container' and method 'onContainerTouch'");
    window.container = Utils.castView(containerView, R.id.container, "field 'container'", ConstraintLayout.class);
    this.containerView = containerView;
    containerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return window.onContainerTouch(v, event);
      }
    });
    window.surfaceView = Utils.findRequiredViewAsType(view, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    View translateView = Utils.findRequiredView(view, R.id.btn_translate, "field 'btnTranslate' and method 'onBtnTranslate'");
    window.btnTranslate = Utils.castView(translateView, R.id.btn_translate, "field 'btnTranslate'", ImageView.class);
    this.translateView = translateView;
    // Clicks arrive through doClick, which the debouncing base class calls in place of onClick, so
    // rapid repeat clicks are dropped.
    translateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        window.onBtnTranslate();
      }
    });
    View closeView = Utils.findRequiredView(view, R.id.btn_close, "field 'btnClose' and method 'onBtnClose'");
    window.btnClose = Utils.castView(closeView, R.id.btn_close, "field 'btnClose'", ImageView.class);
    this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        window.onBtnClose();
      }
    });
    View ampView = Utils.findRequiredView(view, R.id.btn_amp, "field 'btnAmp' and method 'onResize'");
    window.btnAmp = Utils.castView(ampView, R.id.btn_amp, "field 'btnAmp'", ImageView.class);
    this.ampView = ampView;
    // The handler's boolean is returned as is, so onResize decides whether the event is consumed.
    ampView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return window.onResize(event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds this.window already null and throws; clearing it first marks the
    // binding as used.
    FloatCameraWindow window = this.window;
    if (window == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.window = null;

    window.container = null;
    window.surfaceView = null;
    window.btnTranslate = null;
    window.btnClose = null;
    window.btnAmp = null;

    // Listeners are removed from the held views so they no longer call into the window.
    containerView.setOnTouchListener(null);
    containerView = null;
    translateView.setOnClickListener(null);
    translateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    ampView.setOnTouchListener(null);
    ampView = null;
  }
}
