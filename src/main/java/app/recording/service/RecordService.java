/*
 * Runs screen recording, screenshots and GIF capture as an Android service driven by action events
 * on EventBus, with shared state kept in the static RecordSession. An action event reaches
 * onRecordAction, which checks the session status and calls the matching start, pause, resume,
 * stop, finish or error method. Each capture gets a fresh MediaProjection from the result code and
 * data stored in RecordSession, and writes to a MediaStore Uri on Android Q and later or to a file
 * path before Q. Saves load media info on an IO thread, then on the main thread post a sticky
 * SaveFinishedEvent, pick between a rate prompt, a preview screen or a toast, and broadcast a
 * media scan. Subclasses supply the UI callbacks, and TimerHandler drives the per-second
 * elapsed-time display.
 */
package app.recording.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.changpeng.recordit.R;
import com.prilaren.recordit.MyApplication;
import com.prilaren.recordit.activity.MainActivity;
import com.prilaren.recordit.activity.PopRateActivity;
import com.prilaren.recordit.activity.PreviewActivity;
import com.prilaren.recordit.bean.RecordVideoModel;

import app.ads.analytics.Analytics;
import app.receiver.FloatingControlHelper;
import app.receiver.ScreenStateReceiver;
import app.event.CountdownEvent;
import app.event.FloatMessageEvent;
import app.event.RateDialogEvent;
import app.event.RecordActionEvent;
import app.event.RecordTimeEvent;
import app.event.SaveFinishedEvent;
import app.screen.recorder.GifRecorder;
import app.screen.recorder.RecordFiles;
import app.screen.recorder.RecordSession;
import app.screen.recorder.RecorderBase;
import app.screen.recorder.ScreenRecorder;
import app.screen.recorder.ScreenRecorder2;
import app.screen.recorder.ScreenShooter;
import app.observer.WeakObserver;
import app.floating.DimenUtils;
import app.floating.HelpTips;
import app.floating.MathUtils;
import app.floating.MediaFiles;
import app.floating.PermissionHelper;
import app.floating.TimeUtils;
import app.floating.FloatingUtils;
import app.popup.ToastUtils;
import app.tip.CustomToast;
import app.tip.RecordHintDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for the recording service; subclasses implement the onRecord*, onGifRecord* and
 * onTimeUpdated callbacks that this class calls after each state change.
 */
public abstract class RecordService extends Service implements WeakObserver.ResultListener, FloatingControlHelper.FloatingControlListener {

    /**
     * Set to the service itself in onCreate and used wherever a Context is needed, including the
     * save callbacks.
     */
    public Context context;

    /**
     * Holds the active video recorder; stopRecord and releaseResources stop it and set it back to
     * null, so null means no recording is running.
     */
    public RecorderBase recorder;
    /**
     * Replaced on every recording, screenshot or GIF start; the previous projection is stopped
     * first so only one stays active.
     */
    public MediaProjection mediaProjection;

    public GifRecorder gifRecorder;

    /**
     * Collects subscriptions handed in through addDisposable so that onDestroy can dispose them
     * together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public FloatingControlHelper floatingHelper;

    public ScreenStateReceiver screenReceiver;
    public SharedPreferences preferences;

    /**
     * Only one of the path and the Uri is used, depending on the Android version: the path before
     * Q, the Uri on Q and later.
     */
    public String recordPath;
    public Uri recordUri;

    public String gifPath;
    public Uri gifUri;

    /**
     * Model for the video being recorded, created when the recorder starts and cleared when saving
     * completes or fails.
     */
    public RecordVideoModel recordVideo;
    public RecordVideoModel gifVideo;

    public boolean recordAudio;
    /**
     * A value of zero or less for quality, bit rate or frame rate makes prepareRecordConfig read
     * the saved default instead.
     */
    public int videoQuality;
    public int bitRate;
    public int frameRate;

    public int videoWidth;
    public int videoHeight;
    /**
     * Screen dimensions sorted by length, so the ratio computed from them is never below 1.
     */
    public int longSide;
    public int shortSide;
    /**
     * Holds Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE and is passed to
     * ScreenRecorder.
     */
    public int orientationMode;

    /**
     * Created on the thread that builds the service, so timer messages run on that thread's
     * looper.
     */
    public Handler timerHandler = new TimerHandler(this);

    /**
     * Zeroed so the first prepareRecordConfig call loads every setting from preferences.
     */
    public RecordService() {
        videoQuality = 0;
        bitRate = 0;
        frameRate = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only used in started mode.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation changes are ignored while idle or counting down. Otherwise only portrait or
        // landscape is passed to an existing recorder.
        if (RecordSession.isIdleOrStarting()) {
            return;
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (recorder == null) {
                return;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (recorder == null) {
                return;
            }
        } else {
            return;
        }

        // Hands the recorder only the two orientations the checks above allow through.
        recorder.onOrientationChanged(newConfig.orientation);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application-wide flag that stays true until onDestroy clears it.
        MyApplication.recordServiceStarted = true;

        context = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        screenReceiver = new ScreenStateReceiver(this);
        // Its screenOff flag is read later to decide whether to show a preview, a toast or the
        // rate screen.
        registerReceiver(screenReceiver, filter);

        floatingHelper = new FloatingControlHelper(this);
        floatingHelper.setListener(this);

        // The same "settings" file is fetched again by other methods whenever this field is null.
        preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // Registers with EventBus last, once the fields its handlers use are set, so a sticky
        // action event delivered on registering finds them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.recordServiceStarted = false;
        // Unregisters from EventBus first so no action event can start work while the service is
        // being torn down.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(screenReceiver);
        floatingHelper.unregister();

        disposeSubscriptions();
        // Pending timer ticks are dropped too, so none runs after the service is gone.
        timerHandler.removeCallbacksAndMessages(null);

        // Stops any running recorder and the media projection, then sets both to null.
        releaseResources();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Only reported when a recorder exists, it is recording or paused, and audio is off.
        if (recorder != null && (RecordSession.isRecordingOrPaused()) && !recorder.isAudioEnabled()) {
            // Sends an analytics event.
            Analytics.sendEvent("录屏_杀死应用");
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Clears and then disposes the container; once disposed, RxJava disposes anything added to it
     * later right away.
     */
    public void disposeSubscriptions() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
            disposables.dispose();
        }
    }

    // Observe Action Events

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRecordAction(RecordActionEvent event) {
        // Codes not listed in this switch are ignored. Because the subscription is sticky, the
        // last posted action event is delivered again when the service registers.
        switch (event.getCode()) {

            // Start Record
            case 0:
                // Taken off once acted on, started or refused, so it can't start a later service.
                EventBus.getDefault().removeStickyEvent(event);
                HelpTips.reportRecordStartSource();
                // Recording starts only when the session is idle and no GIF recording is running.
                if (RecordSession.isIdle() && !RecordSession.isGifRecording()) {
                    startRecordWithCountdown();
                } else {
                    CustomToast.show(context, getString(R.string.prompt_record_is_running), 1000);
                }
                break;

            // Pause Record
            case 1:
                if (RecordSession.isRecording()) {
                    pauseRecord();
                }
                break;
            // Resume Record
            case 2:
                if (RecordSession.isPaused()) {
                    resumeRecord();
                }
                break;

            // Stop Record
            case 3:
                // A stop request in the first 800 ms of recording is dropped; for example, a stop
                // sent at 500 ms elapsed does nothing.
                if (RecordSession.isRecordingOrPaused() && recorder.getElapsedMillis() > 800) {
                    stopRecord();
                }
                break;
            // Finish Record
            case 4:
                // Saves whatever recording the fields point to, whatever the session status is;
                // the stop path sends this code separately.
                finishRecord();
                break;
            // Record Error
            case 5:
                handleRecordError();
                break;

            // Tap Screenshot Button
            case 7:
                if (RecordSession.isIdle()) {
                    takeScreenshot();
                }
                break;

            // Tap Hint Button
            case 6:
                if (RecordSession.isIdle()) {
                    RecordHintDialog.show(context);
                }
                break;

            // Start GIF Record
            case 8:
                // Sends an analytics event before starting the GIF.
                Analytics.sendEvent("悬浮窗_GIF录制_点击开始");
                startGifRecord();
                break;
            // Stop GIF Record
            case 9:
                stopGifRecord();
                break;

            // Finish GIF Record
            case 24:
                finishGifRecord();
                break;
            // GIF Record Error
            case 25:
                handleGifError();
                break;
        }
    }

    @Override
    public void onShake() {
        // The field can still be null if this callback arrives before onCreate has set it.
        if (preferences == null) {
            preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        }

        // The shake stop works only when the setting is on and it is recording or paused. It
        // sends the same stop action as the stop button.
        if (preferences.getBoolean("isStopOnShakePhone", false) && RecordSession.isRecordingOrPaused()) {
            // Vibrates for 100 ms so the user feels the shake was detected.
            DimenUtils.vibrate(100, context);
            Analytics.sendEvent("设置_摇晃手机结束录屏_生效");
            EventBus.getDefault().post(new RecordActionEvent(3));
        }
    }

    // Record Screen

    public void startRecordWithCountdown() {
        if (preferences == null) {
            preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        }

        // Drops any sticky action event so it is not replayed the next time the service registers.
        EventBus.getDefault().removeStickyEvent(RecordActionEvent.class);

        if (!RecordSession.isIdle()) {
            return;
        }

        // Without a stored projection result, which startRecord needs for getMediaProjection,
        // nothing starts and no message is shown.
        if (RecordSession.hasNoResult()) {
            return;
        }

        // With the default of 3, ticks showing 3, 2 and 1 are posted at 0, 1000 and 2000 ms, the 0
        // tick at 2800 ms, and startRecord runs at 3000 ms. A setting of 0 starts right away.
        int countdown = preferences.getInt("defaultCountdown", 3);
        boolean canDrawOverlays = PermissionHelper.canDrawOverlays(this);
        if (countdown != 0) {
            // Post one countdown tick per second, then start recording
            EventBus.getDefault().post(new CountdownEvent(canDrawOverlays, countdown, countdown));
            // These callbacks run on a local handler, separate from timerHandler, so removing
            // timerHandler messages does not cancel them.
            Handler handler = new Handler(getMainLooper());
            for (int i = countdown - 1; i > 0; i--) {
                final int count = i;
                handler.postDelayed(() -> {
                    EventBus.getDefault().post(new CountdownEvent(canDrawOverlays, count, countdown));
                }, (countdown - i) * 1000);
            }
            handler.postDelayed(() -> EventBus.getDefault().post(new CountdownEvent(canDrawOverlays, 0, countdown)), countdown * 1000 - 200);
            handler.postDelayed(this::startRecord, countdown * 1000);

            // Status 1 is set as soon as the ticks are scheduled, so the isIdle check blocks a
            // second start during the countdown.
            RecordSession.setStatus(1);
        } else {
            startRecord();
        }
    }

    public abstract void onRecordStarted();

    public abstract void onRecordPaused();

    public abstract void onRecordResumed();

    public abstract void onRecordStopped();

    public abstract void onRecordStartFailed();

    /**
     * Zeroing forces the next prepareRecordConfig call to read the current settings again.
     */
    public void resetRecordConfig() {
        videoQuality = 0;
        bitRate = 0;
        frameRate = 0;
    }

    /**
     * Works out the recording size and orientation from preferences and the screen. The direction
     * setting 1 follows the device orientation, 3 forces portrait, and any other value forces
     * landscape, in which case the two computed dimensions are swapped.
     */
    public void prepareRecordConfig() {
        if (preferences == null) {
            preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        }

        // Audio is recorded only when the setting is on and the RECORD_AUDIO permission is
        // granted.
        recordAudio = preferences.getBoolean("isRecordAudio", false)
                && PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        if (videoQuality <= 0) {
            videoQuality = preferences.getInt("defaultQuality", 720);
        }
        if (bitRate <= 0) {
            bitRate = preferences.getInt("defaultBitRate", 4);
        }
        if (frameRate <= 0) {
            frameRate = preferences.getInt("defaultFrameRate", 30);
        }
        int defaultVideoDirection = preferences.getInt("defaultVideoDirection", 1);

        shortSide = Math.min(DimenUtils.getScreenWidth(this), DimenUtils.getScreenHeight(this));
        longSide = Math.max(DimenUtils.getScreenWidth(this), DimenUtils.getScreenHeight(this));
        // For example, on a 1080x2400 screen the ratio is about 2.22, so quality 720 passes about
        // 1600 as the long-side argument to both MathUtils calls.
        float ratio = (float) longSide / shortSide;

        int portraitWidth = MathUtils.scaleToResolution(videoQuality, (int) (videoQuality * ratio));
        int portraitHeight = MathUtils.clampResolutionWidth(videoQuality, (int) (videoQuality * ratio));

        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && defaultVideoDirection == 1)
                || defaultVideoDirection == 3) {
            orientationMode = Configuration.ORIENTATION_PORTRAIT;
            videoWidth = portraitWidth;
            videoHeight = portraitHeight;
        } else {
            orientationMode = Configuration.ORIENTATION_LANDSCAPE;
            videoHeight = portraitWidth;
            videoWidth = portraitHeight;
        }

    }

    /**
     * Creates the output target, obtains a new projection, builds the recorder for the configured
     * mode and starts it. Any exception before the start call resets the session and config and
     * shows an error toast.
     */
    public void startRecord() {
        prepareRecordConfig();

        // The generated id names the file and also becomes the model id once the recorder starts.
        String id = TimeUtils.recordFileName();
        String videoName = id + ".mp4";

        String path;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                recordUri = RecordFiles.insertVideoUri(context, videoName);

                // If the MediaStore insert fails, the status goes back to 0 so a new start is
                // allowed.
                if (recordUri == null) {
                    ToastUtils.makeTextToast(context, getString(R.string.prompt_create_file_failed), Toast.LENGTH_SHORT).show();
                    RecordSession.setStatus(0);
                    return;
                }
            } else {
                recordPath = RecordFiles.createVideoFile(videoName);

                if (recordPath == null || "".equals(recordPath)) {
                    ToastUtils.makeTextToast(context, getString(R.string.prompt_create_file_failed), Toast.LENGTH_SHORT).show();
                    RecordSession.setStatus(0);
                    return;
                }
            }

            // Stops the earlier projection before a new one is created from the same stored
            // result.
            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = manager.getMediaProjection(RecordSession.getResultCode(), RecordSession.getResultData());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Record mode 1 uses ScreenRecorder, which also takes orientationMode; any other
                // value uses ScreenRecorder2. The bit rate setting is multiplied by 1024*1024, so
                // 4 becomes 4194304.
                if (preferences.getInt("defaultRecordMode", 1) == 1) {
                    recorder = new ScreenRecorder(mediaProjection, context, recordAudio, videoWidth,
                            videoHeight, bitRate * 1024 * 1024, 1, frameRate, recordUri, orientationMode);
                } else {
                    recorder = new ScreenRecorder2(mediaProjection, context, recordAudio, videoWidth,
                            videoHeight, bitRate * 1024 * 1024, 1, frameRate, recordUri);
                }
            } else {
                if (preferences.getInt("defaultRecordMode", 1) == 1) {
                    recorder = new ScreenRecorder(mediaProjection, context, recordAudio, videoWidth,
                            videoHeight, bitRate * 1024 * 1024, 1, frameRate, recordPath, orientationMode);
                } else {
                    recorder = new ScreenRecorder2(mediaProjection, context, recordAudio, videoWidth,
                            videoHeight, bitRate * 1024 * 1024, 1, frameRate, recordPath);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            RecordSession.reset();
            RecordSession.setStatus(0);
            resetRecordConfig();
            ToastUtils.makeTextToast(context, getString(R.string.prompt_start_record_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // On success, the model is built and the timer starts. On failure on Q, the inserted
        // MediaStore entry is deleted before the status is reset.
        if (recorder.start()) {
            recordVideo = new RecordVideoModel(context);
            recordVideo.setId(id);
            path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaFiles.getPathFromUri(this, recordUri) : recordPath;
            recordVideo.setVideoPath(path);

            // The timer is reset before the first tick is scheduled, so the first update counts
            // from this start.
            RecordSession.resetTimer(context);
            // Message 10 drives the per-second record timer
            timerHandler.sendEmptyMessageDelayed(10, 1000);

            onRecordStarted();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.getContentResolver().delete(recordUri, null, null);
            }
            RecordSession.setStatus(0);
            resetRecordConfig();

            // The subclass is told about the failure before the error toast is shown.
            onRecordStartFailed();
            ToastUtils.makeTextToast(context, getString(R.string.prompt_start_record_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removing message 10 stops the per-second ticks while paused; status 3 is what the resume
     * action checks for.
     */
    public void pauseRecord() {
        recorder.pause();
        timerHandler.removeMessages(10);
        RecordSession.setStatus(3);

        onRecordPaused();
    }

    /**
     * Sets status 2 and schedules the next tick one second out, restarting the timer loop that
     * pauseRecord stopped.
     */
    public void resumeRecord() {
        recorder.resume();
        RecordSession.setStatus(2);
        timerHandler.sendEmptyMessageDelayed(10, 1000);

        onRecordResumed();
    }

    public void stopRecord() {
        // Built before resetRecordConfig zeroes the values; for example, 720, 4 and 30 append
        // "_720p_4Mbps_30fps".
        final String genCountEventName = "录制完成" + "_" + videoQuality + "p" + "_" + bitRate + "Mbps" + "_" + frameRate + "fps";
        Analytics.sendEvent(genCountEventName);

        // Reads the elapsed seconds last stored by updateRecordTimer. That value is not cleared
        // here, so saveRecordedVideo can still use it for the duration.
        int second = RecordSession.elapsedSeconds;
        HelpTips.reportRecordLength(second);

        if (recorder != null) {
            // Only the recorder is released here; the media projection stays until the next
            // capture start or releaseResources.
            recorder.stop();
            recorder = null;
        }

        resetRecordConfig();
        timerHandler.removeMessages(10);
        // Message 11 resets the displayed record time
        timerHandler.sendEmptyMessage(11);
        RecordSession.setStatus(0);

        // Saving is not started here; it happens when the finish action with code 4 arrives.
        onRecordStopped();
    }

    public void finishRecord() {
        saveRecordedVideo();
    }

    /**
     * Resets the session the same way stopRecord does but leaves the recorder field unchanged,
     * then shows a failure toast.
     */
    public void handleRecordError() {
        resetRecordConfig();
        timerHandler.removeMessages(10);
        timerHandler.sendEmptyMessage(11);
        RecordSession.setStatus(0);

        onRecordStopped();
        ToastUtils.makeTextToast(context, getString(R.string.prompt_record_finish_error), Toast.LENGTH_SHORT).show();
    }

    public void releaseResources() {
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Publishes the elapsed time and returns the delay until the next whole second. For example,
     * if getElapsedSeconds gives 3 and getElapsedMillis gives 3250, the delay is 4000 - 3250 = 750
     * ms. With no recorder, it returns 1000.
     */
    public long updateRecordTimer() {
        long delayed = 1000;
        if (recorder != null) {
            int second = (int) recorder.getElapsedSeconds();
            RecordSession.elapsedSeconds = second;
            RecordSession.elapsedText = TimeUtils.formatMinuteSecond(second);

            // Time Updated
            onTimeUpdated();
            EventBus.getDefault().post(new RecordTimeEvent(RecordSession.elapsedText));

            delayed = (RecordSession.elapsedSeconds + 1) * 1000 - recorder.getElapsedMillis();

            // Auto Stop Record
            if (preferences == null) {
                preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
            }
            // Both values are ints, so the absolute difference is below 1 only when they are
            // equal. With a setting of 60, the stop action is posted at 60 seconds and goes
            // through the same 800 ms check as a manual stop.
            int defaultStopTiming = preferences.getInt("defaultStopTiming", 0);
            if (defaultStopTiming > 0 && Math.abs(RecordSession.elapsedSeconds - defaultStopTiming) < 1) {
                EventBus.getDefault().post(new RecordActionEvent(3));
                Analytics.sendEvent("设置_计时录制_非0值_生效");
            }
        }
        return delayed;
    }

    public abstract void onTimeUpdated();

    /**
     * Fills in the save time and duration, then loads media info off the main thread. Success and
     * failure both trigger a media scan and clear recordVideo, so the next recording starts with a
     * fresh model.
     */
    public void saveRecordedVideo() {
        if (recordVideo == null) {
            // If no model was created at start, a new one is built with only a path, from the Uri
            // on Q and later or from the file path before.
            recordVideo = new RecordVideoModel(context);
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaFiles.getPathFromUri(this, recordUri) : recordPath;
            recordVideo.setVideoPath(path);
        }
        recordVideo.setVideoTime(TimeUtils.formatNow("yyyy-MM-dd HH:mm"));
        recordVideo.setVideoDuration(TimeUtils.formatDuration(RecordSession.elapsedSeconds));

        Observable.create(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                RecordFiles.loadVideoInfoFromUri(context, recordVideo, recordUri) : RecordFiles.loadVideoInfoFromPath(context, recordVideo, recordPath))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeakObserver<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Counted before the rate check so handleRatePrompt sees the updated
                        // number of saves.
                        MyApplication.saveCount++;
                        EventBus.getDefault().postSticky(new SaveFinishedEvent(0));

                        // When the rate prompt takes over, the preview is skipped, but a toast
                        // still shows if the screen is on.
                        boolean prompted = handleRatePrompt();

                        // The preview opens only when the app is in the background, the screen is
                        // on and the finish dialog setting, which defaults to true, is enabled.
                        if (!prompted && !FloatingUtils.isAppInForeground(context) && !screenReceiver.screenOff &&
                                preferences.getBoolean("isShowDialogOnFinished", true)) {
                            Intent intent = new Intent(context, PreviewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("modelIndex", RecordSession.indexOfRecord(recordVideo));
                            startActivity(intent);
                        } else if (!screenReceiver.screenOff) {
                            CustomToast.show(context, getString(R.string.prompt_record_finish), 1000);
                        }

                        // Before Android Q, the file itself is scanned by its file Uri.
                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? recordUri : Uri.fromFile(new File(recordPath));
                        scanMediaFile(uri);
                        recordVideo = null;
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        ToastUtils.makeTextToast(context, getString(R.string.prompt_record_finish_error), Toast.LENGTH_SHORT).show();

                        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? recordUri : Uri.fromFile(new File(recordPath));
                        scanMediaFile(uri);
                        recordVideo = null;
                    }
                });
    }

    // Take Screenshot

    public void takeScreenshot() {
        // Event 10 is posted before the capture, and event 11 on each early return and when the
        // capture result arrives.
        EventBus.getDefault().post(new FloatMessageEvent(10));

        final String id = TimeUtils.screenshotFileName();
        final String videoName = id + ".jpg";

        Uri uri = null;
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = RecordFiles.insertScreenshotUri(context, videoName);

            if (uri == null) {
                ToastUtils.makeTextToast(context, getString(R.string.prompt_screenshot_create_file_failed_text), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new FloatMessageEvent(11));
                return;
            }
        } else {
            path = RecordFiles.createScreenshotFile(videoName);

            if (path == null || "".equals(path)) {
                ToastUtils.makeTextToast(context, getString(R.string.prompt_screenshot_create_file_failed_text), Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new FloatMessageEvent(11));
                return;
            }
        }

        // Holds the screenshot's id, file name, time and path, and is saved only after a
        // successful capture.
        final RecordVideoModel record = new RecordVideoModel(context, RecordVideoModel.TYPE_SCREENSHOT_IMAGE);
        record.setId(id);
        record.setVideoFileName(videoName);
        record.setVideoTime(TimeUtils.formatNow("yyyy-MM-dd HH:mm"));

        String videoPath = path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            videoPath = MediaFiles.getPathFromUri(this, uri);
        }
        record.setVideoPath(videoPath);

        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Uses the same stored projection result as video recording, after stopping the previous
        // projection.
        mediaProjection = manager.getMediaProjection(RecordSession.getResultCode(), RecordSession.getResultData());

        ScreenShooter shooter;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Captures at the full screen width and height, not at the quality-scaled size used
            // for video.
            shooter = new ScreenShooter(context, mediaProjection, DimenUtils.getScreenWidth(this),
                    DimenUtils.getScreenHeight(this), uri);
        } else {
            shooter = new ScreenShooter(context, mediaProjection, DimenUtils.getScreenWidth(this),
                    DimenUtils.getScreenHeight(this), path);
        }
        // Effectively final copies so the callback can use them.
        Uri finalUri = uri;
        String finalPath = path;
        shooter.captureScreenshot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeakObserver<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean saved) {
                        // A false result means the capture or the save of the bitmap failed. The
                        // screenshot is not recorded in that case.
                        if (saved) {
                            saveScreenshotFile(record, finalUri, finalPath);
                        } else {
                            ToastUtils.makeTextToast(context, getString(R.string.prompt_screenshot_failed_text),
                                    Toast.LENGTH_SHORT).show();
                        }
                        EventBus.getDefault().post(new FloatMessageEvent(11));
                    }
                });
    }

    /**
     * Saves a screenshot model. Unlike the video save, it neither counts the save nor checks the
     * rate prompt or whether the screen is off.
     */
    public void saveScreenshotFile(final RecordVideoModel record, final Uri uri, final String path) {
        Observable.create(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                RecordFiles.loadVideoInfoFromUri(context, record, uri) : RecordFiles.loadVideoInfoFromPath(context, record, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeakObserver<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean result) {
                        EventBus.getDefault().postSticky(new SaveFinishedEvent(0));

                        if (!FloatingUtils.isAppInForeground(context) && preferences.getBoolean("isShowDialogOnFinished", true)) {
                            Intent intent = new Intent(context, PreviewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("modelIndex", RecordSession.indexOfRecord(record));
                            startActivity(intent);
                        } else {
                            CustomToast.show(context, getString(R.string.prompt_screenshot_success_text), 1000);
                        }

                        Uri scanUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? uri : Uri.fromFile(new File(path));
                        scanMediaFile(scanUri);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        ToastUtils.makeTextToast(context, getString(R.string.prompt_record_finish_error), Toast.LENGTH_SHORT).show();

                        Uri scanUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? uri : Uri.fromFile(new File(path));
                        scanMediaFile(scanUri);
                    }
                });
    }

    // GIF Record

    public void startGifRecord() {
        // Uses the same guard as video recording: the session must be idle and no GIF may be in
        // progress.
        if (RecordSession.isIdle() && !RecordSession.isGifRecording()) {
            if (preferences == null) {
                preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
            }

            // The flag is set before the file is created and cleared again on each failure path
            // shown, so a failed attempt does not block later starts.
            RecordSession.setGifRecording(true);

            final String id = TimeUtils.screenshotFileName();
            // GIF output uses the screenshot name generator and the screenshot file or Uri
            // creation, with a .gif extension.
            final String videoName = id + ".gif";

            gifPath = null;
            gifUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                gifUri = RecordFiles.insertScreenshotUri(context, videoName);

                if (gifUri == null) {
                    ToastUtils.makeTextToast(context, getString(R.string.prompt_gif_create_file_failed_text), Toast.LENGTH_SHORT).show();
                    RecordSession.setGifRecording(false);
                    return;
                }
            } else {
                gifPath = RecordFiles.createScreenshotFile(videoName);

                if (gifPath == null || "".equals(gifPath)) {
                    ToastUtils.makeTextToast(context, getString(R.string.prompt_gif_create_file_failed_text), Toast.LENGTH_SHORT).show();
                    RecordSession.setGifRecording(false);
                    return;
                }
            }

            gifVideo = new RecordVideoModel(context, RecordVideoModel.TYPE_RECORD_GIF);
            gifVideo.setId(id);
            gifVideo.setVideoFileName(videoName);
            gifVideo.setVideoTime(TimeUtils.formatNow("yyyy-MM-dd HH:mm"));

            String videoPath = gifPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                videoPath = MediaFiles.getPathFromUri(this, gifUri);
            }
            gifVideo.setVideoPath(videoPath);

            if (mediaProjection != null) {
                mediaProjection.stop();
            }
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mediaProjection = manager.getMediaProjection(RecordSession.getResultCode(), RecordSession.getResultData());

            // Scale the GIF's short side to the quality setting, keeping the screen's aspect ratio
            int targetWidth = preferences.getInt("defaultGifQuality", 270);
            int targetHeight;
            int screenWidth = DimenUtils.getScreenWidth(this);
            int screenHeight = DimenUtils.getScreenHeight(this);
            if (screenWidth < screenHeight) {
                targetHeight = (int) (((float) screenHeight / screenWidth) * targetWidth);
            } else {
                targetHeight = targetWidth;
                targetWidth = (int) (((float) screenWidth / screenHeight) * targetWidth);
            }

            // Frame rate defaults to 8 when not set.
            int targetFrameRate = preferences.getInt("defaultGifFrameRate", 8);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                gifRecorder = new GifRecorder(context, mediaProjection, targetWidth, targetHeight, targetFrameRate, gifUri);
            } else {
                gifRecorder = new GifRecorder(context, mediaProjection, targetWidth, targetHeight, targetFrameRate, gifPath);
            }

            // The subclass is notified before recording starts, then event 6 is posted to the
            // floating UI.
            onGifRecordPrepared();

            gifRecorder.startRecording();
            EventBus.getDefault().post(new FloatMessageEvent(6));
        } else {
            CustomToast.show(context, getString(R.string.prompt_record_is_running), 1000);
        }
    }

    /**
     * Posts event 8, as finishGifRecord does, and shows a failure toast without saving anything.
     */
    public void handleGifError() {
        EventBus.getDefault().post(new FloatMessageEvent(8));

        ToastUtils.makeTextToast(context, getString(R.string.prompt_gif_failed_text), Toast.LENGTH_SHORT).show();
        // Clears the GIF recording flag so a new GIF or recording can start.
        RecordSession.setGifRecording(false);
    }

    public void finishGifRecord() {
        EventBus.getDefault().post(new FloatMessageEvent(8));

        // Saves using whatever gifVideo, gifUri and gifPath hold from the last startGifRecord.
        saveGifFile(gifVideo, gifUri, gifPath);
        // The GIF recording flag clears right after the save is queued, without waiting for it to
        // finish.
        RecordSession.setGifRecording(false);
    }

    /**
     * Works like the video save: it counts the save and checks the rate prompt first, but does not
     * check whether the screen is off.
     */
    public void saveGifFile(final RecordVideoModel record, final Uri uri, final String path) {
        Observable.create(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                RecordFiles.loadVideoInfoFromUri(context, record, uri) : RecordFiles.loadVideoInfoFromPath(context, record, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeakObserver<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean result) {
                        MyApplication.saveCount++;
                        EventBus.getDefault().postSticky(new SaveFinishedEvent(0));

                        boolean prompted = handleRatePrompt();

                        if (!prompted && !FloatingUtils.isAppInForeground(context) && preferences.getBoolean("isShowDialogOnFinished", true)) {
                            Intent intent = new Intent(context, PreviewActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("modelIndex", RecordSession.indexOfRecord(record));
                            startActivity(intent);
                        } else {
                            CustomToast.show(context, getString(R.string.prompt_gif_success_text), 1000);
                        }

                        Uri scanUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? uri : Uri.fromFile(new File(path));
                        scanMediaFile(scanUri);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        ToastUtils.makeTextToast(context, getString(R.string.prompt_record_finish_error), Toast.LENGTH_SHORT).show();

                        Uri scanUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? uri : Uri.fromFile(new File(path));
                        scanMediaFile(scanUri);
                    }
                });
    }

    /**
     * Stops the GIF recorder and notifies the subclass; saving waits for the finish action with
     * code 24.
     */
    public void stopGifRecord() {
        // Only acts while the GIF recording flag set by startGifRecord is on.
        if (RecordSession.isGifRecording()) {
            EventBus.getDefault().post(new FloatMessageEvent(7));
            // A 100 ms vibration confirms the stop.
            DimenUtils.vibrate(100, context);

            if (gifRecorder != null) {
                gifRecorder.stopRecording();
                gifRecorder = null;
            }

            onGifRecordStopped();
        }
    }

    public abstract void onGifRecordPrepared();

    public abstract void onGifRecordStopped();

    /**
     * Returns true whenever the rating guide is due, so callers skip their preview. The rate
     * screen launches directly only when the screen is on, the app is in the background, and
     * either overlays are not allowed or MainActivity is not running; otherwise a sticky
     * RateDialogEvent(3) is posted for another component to show.
     */
    public boolean handleRatePrompt() {
        if (MyApplication.shouldShowRatingGuide()) {
            if (!screenReceiver.screenOff && !FloatingUtils.isAppInForeground(this)
                    && (!PermissionHelper.canDrawOverlays(this) || !FloatingUtils.isActivityRunning(this, MainActivity.class.getName()))) {
                Intent intent = new Intent(context, PopRateActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                EventBus.getDefault().postSticky(new RateDialogEvent(3));
            }
            return true;
        } else {
            return false;
        }
    }

    // MediaStore

    public void scanMediaFile(Uri uri) {
        // Broadcasts a media scanner request so the saved file shows up in media queries.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    // Timer Handler

    public static class TimerHandler extends Handler {

        /**
         * A weak reference, so queued timer messages do not keep the service in memory.
         */
        public WeakReference<RecordService> serviceRef;

        public TimerHandler(RecordService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RecordService service = serviceRef.get();

            if (msg.what == 10) {
                // Each tick reschedules itself with the delay from updateRecordTimer, so the loop
                // runs until message 10 is removed.
                sendEmptyMessageDelayed(10, service.updateRecordTimer());
            }

            if (msg.what == 11) {
                // Message 11 posts the default time text so the display returns to its initial
                // state.
                EventBus.getDefault().post(new RecordTimeEvent(service.getString(R.string.home_text_time_default)));
            }
        }
    }
}
