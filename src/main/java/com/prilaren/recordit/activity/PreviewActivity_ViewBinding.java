/*
 * Binds PreviewActivity's layout views to its public fields and wires the five clickable buttons
 * to their handler methods, then undoes all of it in unbind. The constructor looks up each id in
 * source; the required lookups fail with the quoted field description when a view is missing or of
 * the wrong type. The full-screen player views are not bound here, because initFullScreenPlayer
 * finds them in its own inflated layout.
 */
package com.prilaren.recordit.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

/**
 * One instance serves one bind; a null target marks the bindings as cleared.
 */
public class PreviewActivity_ViewBinding implements Unbinder {
  public PreviewActivity target;

  /**
   * Clickable views are kept separately from the target's fields so unbind can detach their
   * listeners after those fields are nulled.
   */
  public View btnShareView;
  public View btnDeleteView;
  public View btnCloseView;
  public View btnPlayView;
  public View btnFullScreenView;

  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.controlBar = Utils.findRequiredViewAsType(source, R.id.control_bar, "field 'controlBar'", LinearLayout.class);
    // Lookup and cast are split because the same view feeds both the field and the listener; the
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onShare'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    // The debouncing listener drops repeat clicks that come close together before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClose'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.play_seek_bar, "field 'playSeekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onBtnPlay'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onBtnPlay can read its selected state and id.
        target.onBtnPlay(p0);
      }
    });
    target.textTimeStart = Utils.findRequiredViewAsType(source, R.id.text_time_start, "field 'textTimeStart'", TextView.class);
    target.textTimeEnd = Utils.findRequiredViewAsType(source, R.id.text_time_end, "field 'textTimeEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen' and method 'onFullScreen'");
    target.btnFullScreen = Utils.castView(view, R.id.btn_full_screen, "field 'btnFullScreen'", ImageView.class);
    btnFullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreen(p0);
      }
    });
    target.surfaceContainer = Utils.findRequiredViewAsType(source, R.id.surface_container, "field 'surfaceContainer'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.preview_image_view, "field 'previewImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.controlBar = null;
    target.btnShare = null;
    target.btnDelete = null;
    target.btnClose = null;
    target.playSeekBar = null;
    target.btnPlay = null;
    target.textTimeStart = null;
    target.textTimeEnd = null;
    target.btnFullScreen = null;
    target.surfaceContainer = null;
    target.container = null;
    target.previewImageView = null;

    // Removing the listeners stops the buttons calling into the activity after unbinding.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnFullScreenView.setOnClickListener(null);
    btnFullScreenView = null;
  }
}
