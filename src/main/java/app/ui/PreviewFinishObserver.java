/*
 * When saving succeeds, posts a sticky SaveFinishedEvent with code 1, releases the preview player
 * and closes the activity 300 ms later.
 */
package app.ui;

import android.os.Handler;

import com.prilaren.recordit.activity.PreviewActivity;

import app.event.SaveFinishedEvent;
import app.observer.WeakObserver;

import org.greenrobot.eventbus.EventBus;

public class PreviewFinishObserver extends WeakObserver<Boolean> {
    public final PreviewActivity activity;

    public PreviewFinishObserver(PreviewActivity previewActivity, WeakObserver.ResultListener resultListener) {
        super(resultListener);
        this.activity = previewActivity;
    }

    @Override
    public void onSuccess(Boolean bool) {
        // The event is sticky, so subscribers that register after this post still receive it.
        EventBus.getDefault().postSticky(new SaveFinishedEvent(1));
        this.activity.releasePlayer();
        new Handler(this.activity.getMainLooper()).postDelayed(() -> {
            // If the activity is already finishing, finish is not called again.
            if (!this.activity.isFinishing()) {
                this.activity.finish();
            }
        }, 300L);
    }

}
