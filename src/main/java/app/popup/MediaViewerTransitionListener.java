/*
 * Finishes the media viewer's opening transition. Once the transition ends, it swaps the animated
 * photo view for the pager, refreshes the indicator and clears the container's releasing flag. It
 * then runs the viewer's post-show step.
 */
package app.popup;

import android.view.View;

import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;

import com.prilaren.recordit.widget.MediaViewerPopupView;

public class MediaViewerTransitionListener extends TransitionListenerAdapter {

    public final MediaViewerPopupView mediaViewer;

    public MediaViewerTransitionListener(MediaViewerPopupView mediaViewer) {
        this.mediaViewer = mediaViewer;
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        mediaViewer.pager.setVisibility(View.VISIBLE);
        mediaViewer.photoView.setVisibility(View.INVISIBLE);
        mediaViewer.updateIndicator();
        mediaViewer.photoViewContainer.isReleasing = false;
        // Runs last, so the post-show step sees the pager already visible.
        mediaViewer.superDoAfterShow();
    }
}
