/*
 * Shows one finished capture from RecordSession and offers share, delete and close for it. A
 * screen recording plays through MediaPlayer on a SurfaceView, while a screenshot or GIF is loaded
 * into an ImageView with Glide. initData resolves the model from the "modelIndex" extra and
 * creates the player and handler, then initViews either calls setupPlayer or shows the image. The
 * dataSourceReady, prepared and playing flags carry playback state between the play, seek, surface
 * and completion callbacks. A second full-screen player view is inflated once and added to or
 * removed from container, and both views mirror one timeline driven by PlaybackHandler; close,
 * back, stop and destroy all end in releasePlayer.
 */
package com.prilaren.recordit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.changpeng.recordit.R;
import com.prilaren.recordit.bean.RecordVideoModel;
import com.prilaren.recordit.widget.SimpleCenterConfirmDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import com.bumptech.glide.Glide;
import app.ads.analytics.Analytics;
import app.ui.BaseActivity;
import app.ui.PreviewFinishObserver;
import app.screen.recorder.RecordSession;
import app.floating.DimenUtils;
import app.floating.FloatingUtils;
import app.floating.MediaFiles;
import app.floating.TimeUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers itself with its MediaPlayer for prepared and completion callbacks and with both seek
 * bars, so one set of handlers serves the embedded and full-screen controls.
 */
public class PreviewActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.control_bar)
    public LinearLayout controlBar;
    @BindView(R.id.btn_share)
    public Button btnShare;
    @BindView(R.id.btn_delete)
    public Button btnDelete;
    @BindView(R.id.btn_close)
    public ImageView btnClose;
    @BindView(R.id.play_seek_bar)
    public SeekBar playSeekBar;
    @BindView(R.id.btn_play)
    public ImageView btnPlay;
    @BindView(R.id.text_time_start)
    public TextView textTimeStart;
    @BindView(R.id.text_time_end)
    public TextView textTimeEnd;
    @BindView(R.id.btn_full_screen)
    public ImageView btnFullScreen;
    @BindView(R.id.surface_container)
    public LinearLayout surfaceContainer;
    @BindView(R.id.container)
    public ConstraintLayout container;
    @BindView(R.id.preview_image_view)
    public ImageView previewImageView;


    /**
     * The only message PlaybackHandler acts on; removing it from the queue stops the refresh loop.
     */
    private static final int MSG_WHAT_REFRESH_TIME = 0;
    /**
     * Seek bars count in these steps, not milliseconds: a 7,300 ms video gives max 7300 / 500 =
     * 14, and progress 3 maps back to 1,500 ms.
     */
    private static final int REFRESH_INTERVAL = 500;

    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    /**
     * 对应的视频模型
     */
    public RecordVideoModel videoModel;
    public String videoPath; // 视频路径
    // 是否是录屏视频
    public boolean isRecordVideo = false;
    public boolean isScreenshot = false;
    public boolean isGif = false;

    public BasePopupView popupView;

    /**
     * Set optimistically in setupPlayer and cleared when no Uri or an IOException is met; while
     * false the surface callback never prepares, so prepared stays false too.
     */
    public boolean dataSourceReady = false; // 数据源是否准备好了
    public boolean prepared = false; // 是否已经准备好要播放了

    public Handler handler; // 定时更新时间进度条

    public boolean fullScreen = false; // 是否进入全屏
    /**
     * Kept unchanged by onFullScreen so the surface that takes over the display knows whether to
     * resume.
     */
    public boolean playing = false; // 是否处于播放中状态

    public int videoWidth = 0; // 视频的宽
    public int videoHeight = 0; // 视频的高
    public int videoDuration; // 视频时常(毫秒)

    // 全屏播放器
    public ConstraintLayout fullScreenView;
    public SurfaceView fullScreenSurfaceView;
    public SeekBar fullScreenSeekBar;
    public ImageView fullScreenPlayButton;
    public TextView fullScreenTimeStart;
    public TextView fullScreenTimeEnd;
    public ImageView fullScreenReduceButton;

    @Override
    public int getLayoutId() {
        // Read each time the layout is chosen, so a rotation, which onStop lets recreate the
        // activity, picks the matching layout.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.activity_preview;
        } else {
            return R.layout.activity_preview_horizontal;
        }
    }

    @Override
    public void initData() {
        // The -1 default makes a missing extra fail the bounds check, as does an index at or past
        // RecordSession's count; videoModel then stays null.
        int modelIndex = getIntent().getIntExtra("modelIndex", -1);
        if (modelIndex >= 0 && RecordSession.getRecordCount() > modelIndex) {
            videoModel = RecordSession.getRecord(modelIndex);
        }
        if (videoModel == null) {
            // initViews also sees the null model and returns early, so nothing below runs for a
            // missing record.
            releasePlayer();
            if (!isFinishing()) {
                finish();
            }
            return;
        }

        videoPath = videoModel.getVideoPath();
        // A model has one type, so at most one flag is true; if none is, initViews releases and
        // finishes.
        isRecordVideo = videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO;
        isScreenshot = videoModel.getModelType() == RecordVideoModel.TYPE_SCREENSHOT_IMAGE;
        isGif = videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_GIF;

        // Created before any playback can start, because startPlayback and pausePlayback use it
        // without a null check.
        handler = new PlaybackHandler(this);


        // Created for every type, images included; releasePlayer frees it either way.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void initViews() {
        if (videoModel == null) {
            return;
        }
        if (isRecordVideo) {
            setupPlayer();
        } else if (isScreenshot || isGif) {
            controlBar.setVisibility(View.GONE);
            surfaceView.setVisibility(View.GONE);
            // From Android 10 the image is loaded through the content Uri MediaFiles resolves;
            // older versions load the file path directly.
            Glide.with(this).load(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaFiles.getImageUri(this, videoPath) : videoPath).into(previewImageView);
            previewImageView.setOnClickListener(view -> {
                Analytics.sendEvent(isScreenshot ? "截图完成弹窗_全屏" : "GIF完成弹窗_全屏");
                XPopup.Builder popupBuilder = new XPopup.Builder(this);
                // Opens a full-screen image viewer from the same path, using the shared Glide
                // loader.
                popupBuilder.asImageViewer(previewImageView, videoPath, false, -1, -1, 15, false, new FloatingUtils.GlideImageLoader(this)).show();
            });
        } else {
            releasePlayer();
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open delete dialog; only when none is showing does it release and
        // finish.
        if (popupView == null || popupView.isDismiss()) { // 弹窗没显示
            releasePlayer();
            if (!isFinishing()) {
                finish();
            }
        } else {
            popupView.dismiss();
        }
    }

    @OnClick(R.id.btn_play)
    public void onBtnPlay(View view) {
        // The selected state mirrors playing, set by startPlayback and cleared by pausePlayback
        // and onCompletion; the full-screen button also lands here, and its id only changes the
        // analytics event name.
        if (view.isSelected()) {
            Analytics.sendEvent(view.getId() == R.id.btn_play ? "录屏完成弹窗_暂停" : "录屏完成弹窗_全屏_暂停");
            // Both flags must be true because pausing or starting an unprepared MediaPlayer throws
            // IllegalStateException.
            if (dataSourceReady && prepared && mediaPlayer.isPlaying()) {
                pausePlayback();
            }
        } else {
            Analytics.sendEvent(view.getId() == R.id.btn_play ? "录屏完成弹窗_播放" : "录屏完成弹窗_全屏_播放");
            if (dataSourceReady && prepared && !mediaPlayer.isPlaying()) {
                startPlayback();
            }
        }
    }

    // 全屏
    @OnClick(R.id.btn_full_screen)
    public void onFullScreen(View view) {
        // Serves both entering (btn_full_screen) and leaving (the full-screen reduce button, which
        // takes the else branch); on entry the display switch and resume happen in the full-screen
        // surface's surfaceCreated once the view is attached.
        if (view.getId() == R.id.btn_full_screen) {
            Analytics.sendEvent("录屏完成弹窗_全屏");
            fullScreen = true;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            container.addView(fullScreenView);
        } else {
            fullScreen = false;
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            container.removeView(fullScreenView);
            // Rebinds the embedded surface holder saved in its surfaceCreated before resuming,
            // since the full-screen surface held the display.
            mediaPlayer.setDisplay(surfaceHolder);
            if (playing) {
                startPlayback();
            }
        }
    }

    @OnClick(R.id.btn_share)
    public void onShare() {
        if (isRecordVideo) {
            Analytics.sendEvent("录屏完成弹窗_分享");
        }
        if (isScreenshot) {
            Analytics.sendEvent("截图完成弹窗_分享");
        }
        if (isGif) {
            Analytics.sendEvent("GIF完成弹窗_分享");
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareType;
        // Recordings are shared through a video Uri with a video MIME type; screenshots and GIFs
        // through an image Uri with an image MIME type.
        if (videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, MediaFiles.getVideoUri(this, videoModel.getVideoPath()));
            shareType = "video/*";
        } else {
            sendIntent.putExtra(Intent.EXTRA_STREAM, MediaFiles.getImageUri(this, videoModel.getVideoPath()));
            shareType = "image/*";
        }
        sendIntent.setType(shareType);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share_to)));
    }

    @OnClick(R.id.btn_delete)
    public void onDelete() {
        if (isRecordVideo) {
            Analytics.sendEvent("录屏完成弹窗_删除");
        }
        if (isScreenshot) {
            Analytics.sendEvent("截图完成弹窗_删除");
        }
        if (isGif) {
            Analytics.sendEvent("GIF完成弹窗_删除");
        }
        XPopup.Builder popupBuilder = new XPopup.Builder(this);
        popupBuilder.hasShadowBg(false);
        // The first callback runs on confirm and removes the record; the second only logs the
        // cancel.
        BasePopupView popupView = new SimpleCenterConfirmDialog(
            this,
            1,
            R.drawable.icon_delete_red,
            getString(R.string.dialog_delete_dec),
            getString(R.string.dialog_verify_btn_confirm),
            getString(R.string.dialog_verify_btn_cancel),
            () -> {
                if (isRecordVideo) {
                    Analytics.sendEvent("录屏完成弹窗_删除_确定");
                }
                if (isScreenshot) {
                    Analytics.sendEvent("截图完成弹窗_删除_确定");
                }
                if (isGif) {
                    Analytics.sendEvent("GIF完成弹窗_删除_确定");
                }
                // Removal runs off the main thread and the result is delivered back through
                // PreviewFinishObserver on the main thread.
                Observable.<Boolean>create(emitter -> {
                    RecordSession.removeRecord(PreviewActivity.this, videoModel);
                    emitter.onNext(true);
                })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PreviewFinishObserver(this, this));

            },
            () -> {
                if (isRecordVideo) {
                    Analytics.sendEvent("录屏完成弹窗_删除_取消");
                }
                if (isScreenshot) {
                    Analytics.sendEvent("截图完成弹窗_删除_取消");
                }
                if (isGif) {
                    Analytics.sendEvent("GIF完成弹窗_删除_取消");
                }
            });
        popupBuilder.asCustom(popupView);
        popupView.show();
        // Stored so onBackPressed and releasePlayer can dismiss the dialog while it is open.
        this.popupView = popupView;
    }

    @OnClick(R.id.btn_close)
    public void onClose() {
        if (isRecordVideo) {
            Analytics.sendEvent("录屏完成弹窗_关闭");
        }
        if (isScreenshot) {
            Analytics.sendEvent("截图完成弹窗_关闭");
        }
        if (isGif) {
            Analytics.sendEvent("GIF完成弹窗_关闭");
        }
        // Same release-then-finish path as back, after logging the close for the current type.
        releasePlayer();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each step in releasePlayer null-checks and then nulls its field, so calling it again
        // after onStop or onClose does nothing more.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen always frees the player and ends the preview (a rotation recreates
        // it instead); it is not resumed on return.
        releasePlayer();
        if (!isFinishing() && !isChangingConfigurations()) {
            finish();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Positions at 1 ms right after preparing so the surface can show a frame before playback
        // starts.
        mediaPlayer.seekTo(1);
        prepared = true;


        // 进度条
        // 获取时长
        videoDuration = mediaPlayer.getDuration();
        playSeekBar.setClickable(true);
        // Both bars share the same interval scale as PlaybackHandler's progress updates.
        playSeekBar.setMax(videoDuration / REFRESH_INTERVAL);
        playSeekBar.setProgress(0);
        // The full-screen bar already exists here because setupPlayer builds it before any surface
        // can trigger prepareAsync.
        fullScreenSeekBar.setClickable(true);
        fullScreenSeekBar.setMax(videoDuration / REFRESH_INTERVAL);
        fullScreenSeekBar.setProgress(0);

        // 设置宽高比
        videoWidth = mediaPlayer.getVideoWidth();
        videoHeight = mediaPlayer.getVideoHeight();
        // May be skipped if the surface has no width yet; the post in setupPlayer covers the other
        // order.
        updateVideoSize();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A drag ends before the player is prepared, or after its data source failed: seeking
        // then throws IllegalStateException, so the release is ignored.
        if (!dataSourceReady || !prepared) {
            return;
        }
        // Worked case: progress 5 becomes 5 × 500 = 2,500 ms; the label then shows the position
        // the player reports rather than the computed one.
        int progress = seekBar.getProgress();
        int position = progress * REFRESH_INTERVAL;
        mediaPlayer.seekTo(position);
        position = mediaPlayer.getCurrentPosition();

        textTimeStart.setText(TimeUtils.formatMillisDuration(position));
        fullScreenTimeStart.setText(TimeUtils.formatMillisDuration(position));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets both control sets and stops the refresh loop, then rewinds to 1 ms so the next
        // play starts from the beginning.
        btnPlay.setSelected(false);
        fullScreenPlayButton.setSelected(false);

        playSeekBar.setProgress(0);
        fullScreenSeekBar.setProgress(0);
        playing = false;
        handler.removeMessages(MSG_WHAT_REFRESH_TIME);
        mediaPlayer.seekTo(1);
        int currentPosition = mediaPlayer.getCurrentPosition();

        textTimeStart.setText(TimeUtils.formatMillisDuration(currentPosition));
        fullScreenTimeStart.setText(TimeUtils.formatMillisDuration(currentPosition));
    }

    /**
     * Keeps both play buttons in step so either view shows the same state.
     */
    public void pausePlayback() {
        playing = false;
        mediaPlayer.pause();
        handler.removeMessages(MSG_WHAT_REFRESH_TIME);
        btnPlay.setSelected(false);
        fullScreenPlayButton.setSelected(false);
    }

    public void startPlayback() {
        playing = true;
        mediaPlayer.start();
        // Removing first ensures only one refresh chain runs; a second chain would update twice
        // per interval.
        handler.removeMessages(MSG_WHAT_REFRESH_TIME);
        handler.sendEmptyMessage(MSG_WHAT_REFRESH_TIME);
        btnPlay.setSelected(true);
        fullScreenPlayButton.setSelected(true);
    }

    /**
     * 根据不同屏幕宽高比进行适配
     */
    public void updateVideoSize() {
        // Runs only once the surface has a laid-out width and the video size is known; it is
        // called from the post and from onPrepared, and whichever comes last does the fit.
        if (surfaceView.getWidth() > 0 && videoHeight > 0 && videoWidth > 0) {
            DimenUtils.fitSurfaceSize(videoWidth, videoHeight, surfaceView);
        }
    }

    public void releasePlayer() {
        // Detached before being nulled so the container holds no stale full-screen view.
        if (fullScreenView != null) {
            container.removeView(fullScreenView);
        }
        if (popupView != null && !popupView.isDismiss()) {
            popupView.dismiss();
        }
        if (handler != null) {
            // Stops the refresh loop.
            handler.removeMessages(MSG_WHAT_REFRESH_TIME);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        fullScreenView = null;
        popupView = null;
        // With the player nulled, later surface callbacks return at their null checks instead of
        // using a released player.
        handler = null;
        mediaPlayer = null;
    }

    public void setupPlayer() {
        dataSourceReady = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri uri = MediaFiles.getVideoUri(PreviewActivity.this, videoPath);
                // A null Uri leaves the source unset, and dataSourceReady false blocks preparing.
                if (uri != null) {
                    mediaPlayer.setDataSource(PreviewActivity.this, uri);
                } else {
                    dataSourceReady = false;
                }
            } else {
                mediaPlayer.setDataSource(videoPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dataSourceReady = false;
        }
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        // 显示总时长
        textTimeEnd.setText(videoModel.getVideoDuration());
        playSeekBar.setClickable(false);
        playSeekBar.setOnSeekBarChangeListener(this);

        // Posted so it runs after layout, when the surface has its measured width.
        surfaceView.post(this::updateVideoSize); // 此刻才能拿到正确的宽高
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Saved even when the player is gone, for rebinding when leaving full screen.
                surfaceHolder = holder;
                if (mediaPlayer == null) {
                    return;
                }
                if (dataSourceReady) {
                    mediaPlayer.setDisplay(holder);
                    try {
                        // Preparing waits for the surface so the display is set first; onPrepared
                        // continues from here.
                        mediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // Built once per setupPlayer, and only for recordings, since only they reach setupPlayer.
        initFullScreenPlayer();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initFullScreenPlayer() {
        // Inflated with no parent, so its layout params are set explicitly; it is attached only
        // when onFullScreen adds it to container.
        fullScreenView = (ConstraintLayout) LayoutInflater.from(this).inflate(R.layout.custom_full_screen_player, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenView.setLayoutParams(layoutParams);

        fullScreenSurfaceView = fullScreenView.findViewById(R.id.surface_view_full);
        fullScreenSeekBar = fullScreenView.findViewById(R.id.play_seek_bar_full);
        fullScreenPlayButton = fullScreenView.findViewById(R.id.btn_play_full);
        fullScreenTimeStart = fullScreenView.findViewById(R.id.text_time_start_full);
        fullScreenTimeEnd = fullScreenView.findViewById(R.id.text_time_end_full);
        fullScreenReduceButton = fullScreenView.findViewById(R.id.btn_reduce_screen_full);

        fullScreenTimeEnd.setText(videoModel.getVideoDuration());
        fullScreenSeekBar.setClickable(false);
        fullScreenSeekBar.setOnSeekBarChangeListener(this);

        fullScreenSurfaceView.post(() -> DimenUtils.fitSurfaceSize(videoWidth, videoHeight, fullScreenSurfaceView)); // 此刻才能拿到正确的宽高
        fullScreenSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer == null) {
                    return;
                }
                // The display moves here only while entering full screen, and playback resumes if
                // it was running.
                if (dataSourceReady && fullScreen) {
                    mediaPlayer.setDisplay(holder);
                    if (playing) {
                        startPlayback();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        //拦截事件，避免穿透
        fullScreenView.setOnClickListener(view -> {

        });

        // The reduce button's id is not btn_full_screen, which sends it to onFullScreen's exit
        // branch.
        fullScreenPlayButton.setOnClickListener(this::onBtnPlay);
        fullScreenReduceButton.setOnClickListener(this::onFullScreen);
    }


    /**
     * 刷新时间的handler
     */
    public static class PlaybackHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep the activity reachable.
         */
        public WeakReference<PreviewActivity> activityRef;

        public PlaybackHandler(PreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_WHAT_REFRESH_TIME:
                    // Reschedules itself first, so the update repeats every 500 ms until
                    // removeMessages clears the queue.
                    sendEmptyMessageDelayed(MSG_WHAT_REFRESH_TIME, REFRESH_INTERVAL);
                    int position = activity.mediaPlayer.getCurrentPosition();
                    activity.textTimeStart.setText(TimeUtils.formatMillisDuration(position));
                    // Worked case: position 3,740 ms gives progress 3740 / 500 = 7 on both bars.
                    activity.playSeekBar.setProgress(position / REFRESH_INTERVAL);
                    activity.fullScreenTimeStart.setText(TimeUtils.formatMillisDuration(position));
                    activity.fullScreenSeekBar.setProgress(position / REFRESH_INTERVAL);
                    break;
            }
        }
    }
}
