// Stand-in for XPopup's ImageViewerPopupView (com.lxj:xpopup 2.x): one image, loaded by the given
// XPopupImageLoader into a full-screen PhotoView on black; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;

/**
 * The source view is only stored, whereas XPopup's viewer grows the image out of it and adds
 * paging, drag-to-close and a save button.
 */
public class ImageViewerPopupView extends BasePopupView {
    protected PhotoView photoView;
    protected ImageView srcView;
    protected Object url;
    protected XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url) {
        this.srcView = srcView;
        this.url = url;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        photoView = new PhotoView(getContext());
        photoView.setBackgroundColor(Color.BLACK);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setOnClickListener(v -> dismiss());
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (imageLoader != null) imageLoader.loadImage(0, url, photoView);
    }
}
