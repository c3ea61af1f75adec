/*
 * Shows a full-width strip at the top of the screen whose bar fills by 2 every 100 ms once shown,
 * so it reaches 100 after 50 ticks (about 5 s) and then posts RecordActionEvent(9) on the
 * EventBus. A tap on the strip posts the same event early, but only while a GIF recording is
 * active. progressHandler and progressTicker form a self-repeating chain on the main thread: each
 * tick queues the next until the value hits 100. showInfoText and hide both break that chain, and
 * hide also restores the bar, the text and the counter so the next show starts from zero.
 */
package com.prilaren.recordit.view.floating;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changpeng.recordit.R;

import app.ads.analytics.Analytics;
import app.event.RecordActionEvent;
import app.floating.DimenUtils;
import app.screen.recorder.RecordSession;
import app.floating.view.FloatingView;

import org.greenrobot.eventbus.EventBus;

public class FloatProgressView extends FloatingView {

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.progress_content)
    public ConstraintLayout progressContent;
    @BindView(R.id.info_text)
    public TextView infoText;

    public int progress = 0;
    public Handler progressHandler;
    /**
     * The compound assignment runs before the call and yields the new value, so updateProgress
     * receives 2, 4, … 100.
     */
    public Runnable progressTicker = () -> updateProgress(progress += 2);

    public FloatProgressView(Context context) {
        super(context);
        initView();
    }

    @Override
    public void show(WindowManager windowManager) {
        super.show(windowManager);

        // The first tick comes 100 ms after the show, and updateProgress keeps the chain going
        // from there.
        progressHandler.postDelayed(progressTicker, 100);
    }

    @Override
    public void hide(WindowManager windowManager) {
        super.hide(windowManager);

        // Stops the tick chain, so the next show starts the only one.
        progressHandler.removeCallbacks(progressTicker);
        infoText.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        progress = 0;
        progressBar.setProgress(0);
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_custom_gif_progress, this);
        ButterKnife.bind(this, view);

        progressContent.setVisibility(VISIBLE);
        progressBar.setProgress(0);

        progressHandler = new Handler(Looper.getMainLooper());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = DimenUtils.dpToPx(getContext(), 30);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;
    }

    public void showInfoText() {
        // The GIF has stopped: without this the ticker would reach 100 and post a second stop.
        progressHandler.removeCallbacks(progressTicker);
        progressBar.setVisibility(INVISIBLE);
        infoText.setVisibility(VISIBLE);
    }

    public void updateProgress(int value) {
        progressBar.setProgress(value);

        // The next tick is queued only below 100, so the event at 100 is posted once per run.
        if (value < 100) {
            progressHandler.postDelayed(progressTicker, 100);
        } else {
            EventBus.getDefault().post(new RecordActionEvent(9));
        }
    }

    @OnClick(R.id.progress_content)
    public void onProgressContentClick() {
        if (RecordSession.isGifRecording()) {
            Analytics.logEvent("悬浮窗_GIF录制_进度条结束");
            EventBus.getDefault().post(new RecordActionEvent(9));
        }

        // This runs on every tap, recording or not, so a tap always freezes the bar where it is.
        progressHandler.removeCallbacks(progressTicker);
    }

}
