/*
 * Connects the paint window's layout to its fields and handlers. Each required view is looked up
 * by id, cast to the field's type and stored on the target. The nine buttons get click listeners
 * that forward to the matching target method, and the seek bar's parent gets a touch listener. The
 * views that carry listeners are also kept in fields so unbind can detach them. ButterKnife.bind
 * in the window's initView builds this binding, and unbind clears the target's fields and
 * listeners and may run only once.
 */
package com.prilaren.recordit.view.floating;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;
import com.prilaren.recordit.view.CanvasDrawPathView;

public class FloatFullScreenPaintWindow_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    public FloatFullScreenPaintWindow target;

    /**
     * These view fields are kept only so unbind can remove the listeners set in the constructor.
     */
    public View brushView;
    public View rectangleView;
    public View circularView;
    public View eraserView;
    public View sizeView;
    public View colorBoardView;
    public View recoverView;
    public View recallView;
    public View cancelView;
    public View seekBarParentView;

    @SuppressLint("ClickableViewAccessibility")
    public FloatFullScreenPaintWindow_ViewBinding(FloatFullScreenPaintWindow target, View view) {
        this.target = target;

        // Reused for each lookup: the assignment inside the castView call keeps the raw view, so
        // its listener can be set after the cast.
        View view1;
        // findRequiredView fails with the quoted description when the id is missing, and castView
        // fails when the view is not an ImageView, so a layout mismatch shows up at bind time.
        target.btnBrush = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_brush, "field 'btnBrush' and method 'onBtnBrushClicked'"),
            R.id.btn_brush, "field 'btnBrush'", ImageView.class);
        brushView = view1;
        // DebouncingOnClickListener drops a click that comes while an earlier one is still
        // pending, so a rapid double tap runs the handler once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBrushClicked();
            }
        });
        target.btnRectangle = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_rectangle, "field 'btnRectangle' and method 'onBtnRectangleClicked'"),
            R.id.btn_rectangle, "field 'btnRectangle'", ImageView.class);
        rectangleView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnRectangleClicked();
            }
        });
        target.btnCircular = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_circular, "field 'btnCircular' and method 'onBtnCircularClicked'"),
            R.id.btn_circular, "field 'btnCircular'", ImageView.class);
        circularView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnCircularClicked();
            }
        });
        target.btnEraser = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_eraser, "field 'btnEraser' and method 'onBtnEraserClicked'"),
            R.id.btn_eraser, "field 'btnEraser'", ImageView.class);
        eraserView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnEraserClicked();
            }
        });
        // The size and color buttons are bound the same way; their handlers toggle panels rather
        // than tools.
        target.btnSize = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_size, "field 'btnSize' and method 'onBtnSizeClicked'"),
            R.id.btn_size, "field 'btnSize'", ImageView.class);
        sizeView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnSizeClicked();
            }
        });
        target.btnColorBoard = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_colorboard, "field 'btnColorBoard' and method 'onBtnColorBoardClicked'"),
            R.id.btn_colorboard, "field 'btnColorBoard'", ImageView.class);
        colorBoardView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnColorBoardClicked();
            }
        });
        target.btnRecover = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_recover, "field 'btnRecover' and method 'onBtnRecoverClicked'"),
            R.id.btn_recover, "field 'btnRecover'", ImageView.class);
        recoverView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnRecoverClicked();
            }
        });
        target.btnRecall = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_recall, "field 'btnRecall' and method 'onBtnRecallClicked'"),
            R.id.btn_recall, "field 'btnRecall'", ImageView.class);
        recallView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnRecallClicked();
            }
        });
        target.btnCancel = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.btn_cancel, "field 'btnCancel' and method 'onCancel'"),
            R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
        cancelView = view1;
        // Cancel is debounced like the others, so a fast double tap schedules one delayed hide,
        // not two.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancel();
            }
        });
        // These five views have no handlers, so a typed lookup is enough and no view is kept for
        // unbind.
        target.chooseBar = Utils.findRequiredViewAsType(view, R.id.choose_bar, "field 'chooseBar'", LinearLayout.class);
        target.drawPathView = Utils.findRequiredViewAsType(view, R.id.draw_path_view, "field 'drawPathView'",
            CanvasDrawPathView.class);
        target.colorBoardBar = Utils.findRequiredViewAsType(view, R.id.color_board_bar, "field 'colorBoardBar'",
            RecyclerView.class);
        target.pathWidthSeekBar = Utils.findRequiredViewAsType(view, R.id.path_width_seek_bar, "field 'pathWidthSeekBar'",
            SeekBar.class);
        target.pathWidthBar = Utils.findRequiredViewAsType(view, R.id.path_width_bar, "field 'pathWidthBar'", LinearLayout.class);

        // Bound with a touch listener instead of a click listener; onSeekBarParent receives only
        // the event.
        target.pathWidthSeekBarParent = Utils.castView(
            view1 = Utils.findRequiredView(view, R.id.path_width_seek_bar_parent,
                "field 'pathWidthSeekBarParent' and method 'onSeekBarParent'"),
            R.id.path_width_seek_bar_parent, "field 'pathWidthSeekBarParent'", LinearLayout.class);
        seekBarParentView = view1;
        view1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the target's result lets a touch far from the bar pass through
                // unhandled.
                return target.onSeekBarParent(event);
            }
        });
    }

    @Override
    public void unbind() {
        FloatFullScreenPaintWindow target = this.target;
        // The target is nulled first, so a second call throws IllegalStateException instead of
        // touching released fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once the fields are cleared, any later access from the window to these views sees null.
        target.btnBrush = null;
        target.btnRectangle = null;
        target.btnCircular = null;
        target.btnEraser = null;
        target.btnSize = null;
        target.btnColorBoard = null;
        target.btnRecover = null;
        target.btnRecall = null;
        target.btnCancel = null;
        target.chooseBar = null;
        target.drawPathView = null;
        target.colorBoardBar = null;
        target.pathWidthSeekBar = null;
        target.pathWidthBar = null;
        target.pathWidthSeekBarParent = null;

        // Listeners are removed from the kept views so they no longer reference the target, and
        // then those fields are nulled too.
        brushView.setOnClickListener(null);
        brushView = null;
        rectangleView.setOnClickListener(null);
        rectangleView = null;
        circularView.setOnClickListener(null);
        circularView = null;
        eraserView.setOnClickListener(null);
        eraserView = null;
        sizeView.setOnClickListener(null);
        sizeView = null;
        colorBoardView.setOnClickListener(null);
        colorBoardView = null;
        recoverView.setOnClickListener(null);
        recoverView = null;
        recallView.setOnClickListener(null);
        recallView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        // The touch listener is removed with setOnTouchListener, matching how it was set.
        seekBarParentView.setOnTouchListener(null);
        seekBarParentView = null;
    }
}
