/*
 * Foreground service that keeps the recorder's notification current and manages the floating
 * overlay windows around a recording. onStartCommand creates the windows once overlay permission
 * exists and shows the main control; recording callbacks inherited from RecordService then rebuild
 * the notification and switch the control window's buttons, and EventBus events show, hide or
 * create single overlays and drive the countdown overlay. hideFloatWindows and showHiddenWindows
 * work as a pair through the Hidden flags, and windowsCreated guards most window access, since the
 * windows exist only after createWindows succeeded.
 */
package com.prilaren.recordit.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.changpeng.recordit.R;
import com.prilaren.recordit.activity.RequestPermissionActivity;
import com.prilaren.recordit.custom.helper.NotificationAndBroadCoastHelper;
import com.prilaren.recordit.view.floating.FloatCameraWindow;
import com.prilaren.recordit.view.floating.FloatDismissWindow;
import com.prilaren.recordit.view.floating.FloatFullWindow;
import com.prilaren.recordit.view.floating.FloatGifWindow;
import com.prilaren.recordit.view.floating.FloatMainControlWindow;
import com.prilaren.recordit.view.floating.FloatPaintWindow;
import com.prilaren.recordit.view.floating.FloatProgressView;
import com.prilaren.recordit.view.floating.FloatScreenshotWindow;
import com.prilaren.recordit.view.floating.FloatToolKitWindow;

import app.event.CountdownEvent;
import app.event.FloatMessageEvent;
import app.event.FloatWindowEvent;
import app.screen.recorder.RecordSession;
import app.recording.service.RecordService;
import app.floating.PermissionHelper;

import org.greenrobot.eventbus.Subscribe;

public class FloatingWindowRecordService extends RecordService {

    public WindowManager windowManager;

    /**
     * True once the main control window is shown; reset by its dismiss callback and in onDestroy
     * so showMainWindows can show it again.
     */
    public boolean mainControlShown = false;
    /**
     * Each flag records a window that hideFloatWindows took down, so showHiddenWindows restores
     * only those.
     */
    public boolean mainControlHidden = false;
    public boolean screenshotHidden = false;
    public boolean gifHidden = false;
    public boolean paintHidden = false;

    public FloatMainControlWindow mainControlWindow;

    public FloatDismissWindow dismissWindow;

    public FloatScreenshotWindow screenshotWindow;

    public FloatCameraWindow cameraWindow;

    public FloatGifWindow gifWindow;

    public FloatPaintWindow paintWindow;

    public FloatProgressView progressView;

    public FloatFullWindow fullWindow;

    public FloatToolKitWindow toolKitWindow;

    public View countdownView;

    /**
     * Set only after createWindows built all the windows; most window calls check it because the
     * fields stay null until then.
     */
    public boolean windowsCreated = false;

    public SharedPreferences preferences;

    public boolean countdownRemoved;

    public OrientationEventListener orientationListener;
    /**
     * Last display rotation passed on to the camera window; starts at Surface.ROTATION_0, whose
     * value is 0.
     */
    public int lastRotation = 0;

    /**
     * Hides only windows that are showing and flags each one, so calling it twice in a row leaves
     * the flags set. The dismiss window is hidden but not flagged, so showHiddenWindows never
     * brings it back.
     */
    public final void hideFloatWindows(){
        if(windowsCreated && mainControlWindow != null && mainControlWindow.isShowing()){
            mainControlWindow.hide(windowManager);
            mainControlHidden = true;
        }

        if(windowsCreated && screenshotWindow != null && screenshotWindow.isShowing()){
            screenshotWindow.hide(windowManager);
            screenshotHidden = true;
        }

        if(windowsCreated && gifWindow != null && gifWindow.isShowing()){
            gifWindow.hide(windowManager);
            gifHidden = true;
        }

        if(windowsCreated && paintWindow != null && paintWindow.isShowing()){
            paintWindow.hide(windowManager);
            paintHidden = true;
        }

        if(windowsCreated && dismissWindow != null && dismissWindow.isShowing()){
            dismissWindow.hide(windowManager);
        }

    }

    public void createWindows() {
        if(windowsCreated){
            return;
        }
        // Without overlay permission nothing is built and windowsCreated stays false, so a later
        // call tries again.
        if(!PermissionHelper.canDrawOverlays(this)){
            return;
        }

        mainControlWindow = new FloatMainControlWindow(this, windowManager, new FloatMainControlWindow.ControlCallback() {
            @Override
            public void onDismissed() {
                // Clearing the flag lets the next showMainWindows call show the control window
                // again.
                mainControlShown = false;
            }
        });
        screenshotWindow = new FloatScreenshotWindow(context, windowManager);
        // Attached here and destroyed in onDestroy.
        debug.overlay.EventFloatWindow.getInstance().attach(this);
        gifWindow = new FloatGifWindow(context, windowManager);
        paintWindow = new FloatPaintWindow(context, windowManager);
        dismissWindow = new FloatDismissWindow(context);
        progressView = new FloatProgressView(context);
        fullWindow = new FloatFullWindow(context, windowManager);
        toolKitWindow = new FloatToolKitWindow(context, windowManager);

        fullWindow.setToolKitView(toolKitWindow);

        // One dismiss window is shared by the main control, screenshot, GIF and paint windows; the
        // camera window isn't built here but on demand from a FloatMessageEvent.
        mainControlWindow.setFloatDismissWindow(dismissWindow);
        mainControlWindow.setFloatFullWindow(fullWindow);
        screenshotWindow.setFloatDismissWindow(dismissWindow);
        gifWindow.setFloatDismissWindow(dismissWindow);
        paintWindow.setFloatDismissWindow(dismissWindow);

        windowsCreated = true;

    }

    public void adjustCameraRotation(int rotation){
        // The sensor's rotation argument is not used; the display's rotation decides instead.
        // ROTATION_0 and ROTATION_180 map to 1, the other two to 2.
        int displayRotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int orientation;
        if (displayRotation == Surface.ROTATION_0 || displayRotation == Surface.ROTATION_180) {
            orientation = 1;//竖屏

        } else {
            orientation = 2; //横屏
        }

        // Sensor callbacks arrive many times per turn, but lastRotation lets only real display
        // changes through. For example a turn to ROTATION_90 with the camera open sends 2 once and
        // stores ROTATION_90. lastRotation moves only while the camera window exists, so a turn
        // made before it opened is reported on the first callback after.
        if(displayRotation != lastRotation && windowsCreated && cameraWindow != null){
            cameraWindow.onRotationChanged(orientation);
            lastRotation = displayRotation;
        }
    }

    /**
     * Restores only windows flagged by hideFloatWindows and clears each flag.
     */
    public final void showHiddenWindows(){
        if(windowsCreated && mainControlHidden){
            mainControlWindow.show(windowManager);
            mainControlHidden = false;
        }

        if(windowsCreated && screenshotHidden){
            screenshotWindow.show(windowManager);
            screenshotHidden = false;
        }

        if(windowsCreated && gifHidden){
            gifWindow.show(windowManager);
            gifHidden = false;
        }

        if(windowsCreated && paintHidden){
            paintWindow.show(windowManager);
            paintHidden = false;
        }
    }

    /**
     * Creates the windows if they don't exist yet, shows the main control once, and the screenshot
     * window too unless the isOpenScreenshot setting (default true) is off. It reads preferences,
     * which onStartCommand assigns before calling it.
     */
    public final void showMainWindows(){
        createWindows();

        if(!mainControlShown){
            if(windowsCreated && PermissionHelper.canDrawOverlays(this)){
                mainControlWindow.show(windowManager);
                if(preferences.getBoolean("isOpenScreenshot", true)) {
                    screenshotWindow.show(windowManager);
                }
                mainControlShown = true;
            }
        }

        // Brings the fresh controls in line with a session that is already recording or paused;
        // onRecordStarted may also hide the windows again if isHideFloatWindow is on.
        if(mainControlShown){
            if(RecordSession.isRecording()){
                onRecordStarted();
            }else if(RecordSession.isPaused()){
                onRecordPaused();
            }
        }
    }

    /**
     * Every call posts notification 10003 again, rebuilt from the current session state, which is
     * how the notification buttons and time follow the recording. On Android Q and later the
     * service is declared a media-projection foreground service.
     */
    @SuppressLint("WrongConstant")
    public void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(10003,
                    NotificationAndBroadCoastHelper.createNotification(
                            context, getString(R.string.app_name)),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(10003,
                    NotificationAndBroadCoastHelper.createNotification(
                            context, getString(R.string.app_name)));
        }
    }

    /**
     * Windows are hidden while a GIF is recorded and restored by onGifRecordStopped.
     */
    @Override
    public void onGifRecordPrepared() {
        hideFloatWindows();
    }

    @Override
    public void onGifRecordStopped() {
        showHiddenWindows();
    }

    @Override
    public void onRecordPaused() {
        // Each recording callback rebuilds the notification first, then switches the control
        // window only if the windows exist.
        startForegroundNotification();
        if(windowsCreated) {
            mainControlWindow.showPausedControls();
        }
    }

    @Override
    public void onRecordResumed() {
        startForegroundNotification();
        if(windowsCreated) {
            mainControlWindow.showResumedControls();
        }
    }

    @Override
    public void onRecordStartFailed() {
        startForegroundNotification();
        if(windowsCreated) {
            mainControlWindow.hideFullControls();
        }
    }

    @Override
    public void onRecordStarted() {
        // Failures here are printed and swallowed, so they don't reach the caller, which includes
        // showMainWindows.
        try {
            startForegroundNotification();
            if(windowsCreated && mainControlWindow != null) {
                mainControlWindow.showStartedControls();
            }
            // With isHideFloatWindow on, the windows stay hidden while recording; onRecordStopped
            // brings them back under the same setting.
            if(preferences.getBoolean("isHideFloatWindow",false)){
                hideFloatWindows();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordStopped() {
        startForegroundNotification();
        if(windowsCreated) {
            mainControlWindow.hideFullWindowControls();
        }
        if(preferences.getBoolean("isHideFloatWindow",false)){
            showHiddenWindows();
        }
    }

    /**
     * Runs on each time tick, rebuilding the notification and copying elapsedText to the control
     * window.
     */
    @Override
    public void onTimeUpdated() {
        startForegroundNotification();
        if(windowsCreated) {
            mainControlWindow.setTimeText(RecordSession.elapsedText);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification goes up before any window work; windowManager and preferences are both
        // needed by showMainWindows below, so they are set first.
        startForegroundNotification();

        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }

        preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

        showMainWindows();

        // A new listener is made on every start command; the old one is disabled first.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        orientationListener =  new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                adjustCameraRotation(rotation);
            }
        };
        orientationListener.enable();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Enters the foreground as soon as the service is created, before any start command
        // arrives.
        startForegroundNotification();
    }

    @Subscribe
    public void onFloatWindowAction(FloatMessageEvent windowEvent){
        // Codes map to one overlay each: 0/1 screenshot, 2/3 camera, 4/5 GIF, 6 to 8 progress
        // view, 9 toolkit, 10/11 hide or restore all, 12/13 paint. Other codes are ignored.
        switch (windowEvent.getCode()){
            case 0:
                if(windowsCreated){
                    screenshotWindow.show(windowManager);
                }
                break;
            case 1:
                if(windowsCreated){
                    screenshotWindow.hide(windowManager);
                }
                break;
            case 2:
                // Without camera permission it opens RequestPermissionActivity and returns without
                // showing the camera; NEW_TASK is needed to start an activity from a service.
                if(!PermissionHelper.hasPermission(this, Manifest.permission.CAMERA)){
                    Intent intent = new Intent(context, RequestPermissionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("action_code", RequestPermissionActivity.CODE_CAMERA);
                    startActivity(intent);
                    return;
                }

                // The camera window is built on first use and reused after that.
                if(cameraWindow == null){
                    cameraWindow = new FloatCameraWindow(context, windowManager);
                }
                cameraWindow.show(windowManager);
                // cameraOpen is kept in step with the camera window, and the toolkit buttons are
                // updated after it changes.
                FloatToolKitWindow.cameraOpen = true;
                toolKitWindow.updateButtonStates();
                break;
            case 3:
                if(cameraWindow != null){
                    cameraWindow.hide(windowManager);
                    FloatToolKitWindow.cameraOpen = false;
                    toolKitWindow.updateButtonStates();
                }
                break;
            case 4:
                if(windowsCreated) {
                    gifWindow.show(windowManager);
                }
                break;
            case 5:
                if(windowsCreated) {
                    gifWindow.hide(windowManager);
                }
                break;
            case 6:
                if(windowsCreated){
                    progressView.show(windowManager);
                }
                break;
            case 7:
                if(windowsCreated){
                    // Stops the pending progress ticks before switching to the info text.
                    progressView.progressHandler.removeCallbacks(progressView.progressTicker);
                    progressView.showInfoText();
                }
                break;
            case 8:
                if(windowsCreated){
                    progressView.hide(windowManager);
                }
                break;
            case 9:
                if(windowsCreated){
                    mainControlWindow.showToolKit();
                }
                break;
            case 10:
                if(windowsCreated){
                    hideFloatWindows();
                }
                break;
            case 11:
                if (windowsCreated){
                    showHiddenWindows();
                }
                break;
            case 12:
                if (windowsCreated){
                    paintWindow.show(windowManager);
                }
                break;
            case 13:
                if (windowsCreated){
                    paintWindow.hide(windowManager);
                }
                break;
        }
    }

    @Subscribe
    public void onAllowFloatWindow(FloatWindowEvent windowEvent){
        // Code 0 shows the main windows; codes 1 and 2 restore or hide them only while a session
        // is recording or paused.
        switch (windowEvent.getCode()){
            case 0:
                showMainWindows();
                break;
            case 1:
                if(RecordSession.isRecordingOrPaused()){
                    showHiddenWindows();
                }
                break;
            case 2:
                if(RecordSession.isRecordingOrPaused()){
                    hideFloatWindows();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void countdownAction(CountdownEvent event){
        if(!PermissionHelper.canDrawOverlays(this)){
            return;
        }
        if(event.isCounting()){
            int current = event.getCurrent();
            int max = event.getMax();
            // The first tick, where current equals max, adds a full-screen overlay that can't take
            // focus or touches, so input passes to apps below. Middle ticks only change its text
            // and tick 0 removes it; for max 3 the overlay shows 3, 2, 1 and is gone at 0.
            if(current == max){
                countdownView = LayoutInflater.from(this).inflate(R.layout.custom_countdown_number, null);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // TYPE_APPLICATION_OVERLAY is required from Android O; older versions use
                // TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.x = 0; //设置坐标
                layoutParams.y = 0;

                TextView countdownText = countdownView.findViewById(R.id.text_countdown);
                countdownText.setText(current+"");

                windowManager.addView(countdownView, layoutParams);
                // Cleared here and set by the 0 tick, so that tick removes the view only once.
                countdownRemoved = false;

            }else if(current != 0){
                TextView countdownText = countdownView.findViewById(R.id.text_countdown);
                countdownText.setText(current+"");
            }else{
                if(countdownRemoved){
                    return;
                }
                windowManager.removeView(countdownView);
                countdownRemoved = true;
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each created window re-lays itself out for the new configuration; errors are printed and
        // swallowed.
        try {
            if (windowsCreated && mainControlWindow != null) {
                mainControlWindow.refresh();
            }

            if(windowsCreated && gifWindow != null){
                gifWindow.refreshLayout();
            }

            if(windowsCreated && paintWindow != null){
                paintWindow.refresh();
            }

            if(windowsCreated && screenshotWindow != null){
                screenshotWindow.refreshPosition();
            }

            if(windowsCreated && dismissWindow != null){
                dismissWindow.updateLayout();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared with the service, and the orientation listener is disabled so it stops calling
        // adjustCameraRotation after destruction.
        mainControlShown = false;
        debug.overlay.EventFloatWindow.getInstance().destroy();
        if(orientationListener != null) {
            orientationListener.disable();
        }
    }
}
