package app.popup;

import android.view.View;

import b.v.w;
import b.v.x;

import com.prilaren.recordit.widget.MediaViewerPopupView;

public class MediaViewerTransitionListener extends x {

    public final MediaViewerPopupView mediaViewer;

    public MediaViewerTransitionListener(MediaViewerPopupView mediaViewer) {
        this.mediaViewer = mediaViewer;
    }

    @Override
    public void c(w transition) {
        mediaViewer.pager.setVisibility(View.VISIBLE);
        mediaViewer.snapshotView.setVisibility(View.INVISIBLE);
        MediaViewerPopupView.onPagerShown(mediaViewer);
        mediaViewer.photoViewContainer.isAnimating = false;
        MediaViewerPopupView.afterShow(mediaViewer);
    }
}
