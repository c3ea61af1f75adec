/*
 * Binds a FloatToolKitWindow to its inflated layout. Six required views are looked up by id in a
 * fixed order and cast into the window's fields, and a missing id throws with the field and method
 * names in the message. Each view gets a debouncing click listener that calls its handler in the
 * window. The bound views are also kept here so that unbind can detach every listener after the
 * target's fields are cleared. unbind may run only once; a second call throws.
 */
package com.prilaren.recordit.view.floating;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;

public class FloatToolKitWindow_ViewBinding implements Unbinder {
    public FloatToolKitWindow target;

    /**
     * These references exist only so unbind can remove the listeners; the target's own fields are
     * nulled first.
     */
    public View viewOpenScreenshot;
    public View viewOpenCamera;
    public View viewOpenGif;
    public View viewOpenPaint;
    public View viewContainer;
    public View viewContent;

    public FloatToolKitWindow_ViewBinding(final FloatToolKitWindow target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_open_screenshot, "field 'btnOpenScreenshot' and method 'onScreenshot'");
        target.btnOpenScreenshot = Utils.castView(view, R.id.btn_open_screenshot, "field 'btnOpenScreenshot'", ImageView.class);
        viewOpenScreenshot = view;
        // Debouncing listeners ignore further clicks until the main looper has run once, so a fast
        // double tap on any bound view reaches only one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onScreenshot();
            }
        });
        // Camera, GIF and paint follow the same pattern as the screenshot button: find, cast,
        // remember, attach a listener.
        view = Utils.findRequiredView(source, R.id.btn_open_camera, "field 'btnOpenCamera' and method 'onCamera'");
        target.btnOpenCamera = Utils.castView(view, R.id.btn_open_camera, "field 'btnOpenCamera'", ImageView.class);
        viewOpenCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_gif, "field 'btnOpenGif' and method 'onGif'");
        target.btnOpenGif = Utils.castView(view, R.id.btn_open_gif, "field 'btnOpenGif'", ImageView.class);
        viewOpenGif = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGif();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_open_paint, "field 'btnOpenPaint' and method 'onPaint'");
        target.btnOpenPaint = Utils.castView(view, R.id.btn_open_paint, "field 'btnOpenPaint'", ImageView.class);
        viewOpenPaint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPaint();
            }
        });
        // A click on the outer container closes the panel through onContainerClick.
        view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerClick'");
        target.container = Utils.castView(view, R.id.container, "field 'container'", ConstraintLayout.class);
        viewContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContainerClick();
            }
        });
        // The card gets a listener too, so clicks on it go to the empty onContentClick.
        view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onContentClick'");
        target.content = Utils.castView(view, R.id.content, "field 'content'", CardView.class);
        viewContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContentClick();
            }
        });
    }

    @Override
    public void unbind() {
        FloatToolKitWindow target = this.target;
        // Because target is nulled first, a repeated unbind throws here instead of touching
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The target's view fields are nulled so it holds no views after unbinding.
        target.btnOpenScreenshot = null;
        target.btnOpenCamera = null;
        target.btnOpenGif = null;
        target.btnOpenPaint = null;
        target.container = null;
        target.content = null;

        // Detaching the listeners drops each anonymous listener's captured reference to the
        // target, so the views no longer keep the window reachable.
        viewOpenScreenshot.setOnClickListener(null);
        viewOpenScreenshot = null;
        viewOpenCamera.setOnClickListener(null);
        viewOpenCamera = null;
        viewOpenGif.setOnClickListener(null);
        viewOpenGif = null;
        viewOpenPaint.setOnClickListener(null);
        viewOpenPaint = null;
        viewContainer.setOnClickListener(null);
        viewContainer = null;
        viewContent.setOnClickListener(null);
        viewContent = null;
    }
}
