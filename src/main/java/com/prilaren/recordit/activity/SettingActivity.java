/*
 * Shows and edits recording options kept in a private SharedPreferences file named "settings", and
 * writes each change back at once with apply(). initData must open that file before initViews
 * runs, because initViews and updateUi read it to set the toggle buttons, checkboxes, snapping
 * seek bars and the minute and second boxes. ButterKnife binds the fields and routes clicks and
 * touches to the annotated handlers. The seek bars report to onStopTrackingTouch, which snaps each
 * bar to a fixed stop and stores the matching value, and the two edit boxes report to TextWatchers
 * that clamp the entry and call saveTimingStop. initViews copies the starting values into static
 * HelpTips fields, and onStop compares the stored values with them to log an analytics event for
 * each setting that changed.
 */
package com.prilaren.recordit.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.changpeng.recordit.R;
import com.prilaren.recordit.widget.CenterRateDialog;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import app.ads.analytics.Analytics;
import app.ads.core.feedback.FeedbackManager;
import app.ui.BaseActivity;
import app.event.FloatWindowEvent;
import app.screen.recorder.RecordSession;
import app.observer.WeakObserver;
import app.popup.ToastUtils;
import app.floating.DimenUtils;
import app.floating.HelpTips;
import app.floating.PermissionHelper;
import app.share.ShareHelper;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements OnSeekChangeListener,
        TextView.OnEditorActionListener {
    /**
     * Root layout. clearFocusAndHideKeyboard makes it focusable and gives it focus, which pulls
     * focus off the minute and second boxes.
     */
    @BindView(R.id.container)
    public LinearLayout container;
    @BindView(R.id.toolbar)
    public LinearLayout toolbar;
    @BindView(R.id.text_setting_title)
    public TextView textSettingTitle;
    @BindView(R.id.btn_give_star)
    public LinearLayout btnGiveStar;
    @BindView(R.id.btn_feedback)
    public LinearLayout btnFeedback;
    @BindView(R.id.btn_share_app)
    public LinearLayout btnShareApp;
    @BindView(R.id.version_text)
    public TextView versionText;
    // 触摸留痕
    @BindView(R.id.btn_touch_trace)
    public ImageView btnTouchTrace;
    /**
     * Selected state mirrors the "isPauseOnCall" preference, which is only set to true once
     * READ_PHONE_STATE is held.
     */
    @BindView(R.id.btn_call_pause)
    public ImageView btnCallPause;
    /**
     * Selected state mirrors "isShowDialogOnFinished", which starts as true when the key has never
     * been written.
     */
    @BindView(R.id.btn_dialog_on_finished)
    public ImageView btnDialogOnFinished;
    // 录制模式设置
    @BindView(R.id.record_mode_setting)
    public LinearLayout recordModeSetting;
    /**
     * Selected state doubles as the open flag of the record mode panel; onSettingContentClicked
     * flips both together.
     */
    @BindView(R.id.btn_record_mode)
    public ImageView btnRecordMode;
    @BindView(R.id.record_mode_text)
    public TextView recordModeText;
    @BindView(R.id.record_mode_setting_content)
    public LinearLayout recordModeSettingContent;
    /**
     * Tapping this row or its checkbox both pick mode 1 in onChangeRecordMode.
     */
    @BindView(R.id.choose_record_mode_one)
    public ConstraintLayout chooseRecordModeOne;
    @BindView(R.id.check_box_record_mode_one)
    public CheckBox checkBoxRecordModeOne;
    /**
     * Tapping this row or its checkbox both pick mode 2.
     */
    @BindView(R.id.choose_record_mode_two)
    public ConstraintLayout chooseRecordModeTwo;
    @BindView(R.id.check_box_record_mode_two)
    public CheckBox checkBoxRecordModeTwo;
    // 视频方向
    @BindView(R.id.video_direction_setting)
    public LinearLayout videoDirectionSetting;
    /**
     * Selected state marks the direction panel as open.
     */
    @BindView(R.id.btn_video_direction)
    public ImageView btnVideoDirection;
    @BindView(R.id.video_direction_text)
    public TextView videoDirectionText;
    @BindView(R.id.video_direction_setting_content)
    public LinearLayout videoDirectionSettingContent;
    /**
     * The three direction checkboxes are kept so that exactly one is checked, matching
     * "defaultVideoDirection" 1, 2 or 3.
     */
    @BindView(R.id.check_box_direction_one)
    public CheckBox checkBoxDirectionOne;
    @BindView(R.id.check_box_direction_two)
    public CheckBox checkBoxDirectionTwo;
    @BindView(R.id.check_box_direction_three)
    public CheckBox checkBoxDirectionThree;
    // 分辨率
    @BindView(R.id.resolution_setting)
    public LinearLayout resolutionSetting;
    /**
     * Selected state marks the resolution panel (qualitySetting) as open.
     */
    @BindView(R.id.btn_resolution)
    public ImageView btnResolution;
    @BindView(R.id.resolution_text)
    public TextView resolutionText;
    @BindView(R.id.quality_setting)
    public ConstraintLayout qualitySetting;
    /**
     * Max 30 with four stops at 0, 10, 20 and 30 for 360, 480, 720 and 1080.
     */
    @BindView(R.id.quality_seek_bar)
    public IndicatorSeekBar qualitySeekBar;
    // 码率
    @BindView(R.id.bit_rate_setting)
    public LinearLayout bitRateSetting;
    /**
     * Selected state marks the bit rate panel as open.
     */
    @BindView(R.id.btn_bit_rate)
    public ImageView btnBitRate;
    @BindView(R.id.bit_rate_text)
    public TextView bitRateText;
    @BindView(R.id.bit_rate_setting_content)
    public ConstraintLayout bitRateSettingContent;
    /**
     * Max 70 with eight stops, 10 apart, for 1, 2, 3, 4, 6, 8, 10 and 12 Mbps.
     */
    @BindView(R.id.bit_rate_seek_bar)
    public IndicatorSeekBar bitRateSeekBar;
    // 帧率
    @BindView(R.id.fps_setting)
    public LinearLayout fpsSetting;
    @BindView(R.id.btn_fps)
    public ImageView btnFps;
    @BindView(R.id.fps_text)
    public TextView fpsText;
    @BindView(R.id.fps_setting_content)
    public ConstraintLayout fpsSettingContent;
    /**
     * Max 40 with five stops for 24, 25, 30, 50 and 60 fps.
     */
    @BindView(R.id.fps_seek_bar)
    public IndicatorSeekBar fpsSeekBar;
    // gif分辨率
    @BindView(R.id.gif_quality_setting)
    public LinearLayout gifQualitySetting;
    @BindView(R.id.btn_gif_quality)
    public ImageView btnGifQuality;
    @BindView(R.id.gif_quality_text)
    public TextView gifQualityText;
    @BindView(R.id.gif_quality_setting_content)
    public ConstraintLayout gifQualitySettingContent;
    /**
     * Max 20 with three stops for 270, 360 and 480.
     */
    @BindView(R.id.gif_quality_seek_bar)
    public IndicatorSeekBar gifQualitySeekBar;
    // gif帧率
    @BindView(R.id.gif_fps_setting)
    public LinearLayout gifFpsSetting;
    @BindView(R.id.btn_gif_fps)
    public ImageView btnGifFps;
    @BindView(R.id.gif_fps_text)
    public TextView gifFpsText;
    @BindView(R.id.gif_fps_setting_content)
    public ConstraintLayout gifFpsSettingContent;
    /**
     * Max 40 with five stops for 6, 8, 10, 12 and 15 fps.
     */
    @BindView(R.id.gif_fps_seek_bar)
    public IndicatorSeekBar gifFpsSeekBar;
    // 倒计时
    @BindView(R.id.countdown_setting)
    public LinearLayout countdownSetting;
    @BindView(R.id.btn_countdown)
    public ImageView btnCountdown;
    @BindView(R.id.countdown_text)
    public TextView countdownText;
    @BindView(R.id.countdown_setting_content)
    public ConstraintLayout countdownSettingContent;
    /**
     * Max 30 with four stops for 0, 3, 5 and 10 seconds.
     */
    @BindView(R.id.countdown_seek_bar)
    public IndicatorSeekBar countdownSeekBar;
    // 是否在录制音频
    @BindView(R.id.btn_record_audio)
    public ImageView btnRecordAudio;
    // 定时停止
    @BindView(R.id.timing_stop_setting)
    public LinearLayout timingStopSetting;
    @BindView(R.id.btn_timing_stop)
    public ImageView btnTimingStop;
    /**
     * Shows the stored stop time as minutes and seconds, refreshed by saveTimingStop.
     */
    @BindView(R.id.timing_stop_text)
    public TextView timingStopText;
    @BindView(R.id.timing_stop_content)
    public LinearLayout timingStopContent;
    /**
     * Minutes part of the stop time, clamped by minuteWatcher to at most 120.
     */
    @BindView(R.id.timing_minute_edit)
    public EditText timingMinuteEdit;
    /**
     * Seconds part of the stop time, clamped by secondWatcher to 0 to 59, and to 0 when minutes
     * reach 120.
     */
    @BindView(R.id.timing_second_edit)
    public EditText timingSecondEdit;
    // 息屏结束录屏
    @BindView(R.id.btn_screen_off_close)
    public ImageView btnScreenOffClose;
    // 视频存储位置
    @BindView(R.id.text_video_path)
    public TextView textVideoPath;
    /**
     * Copies videoPath, not the label text, to the clipboard.
     */
    @BindView(R.id.btn_copy_path)
    public ImageView btnCopyPath;
    // 录制隐藏悬浮窗
    @BindView(R.id.btn_hide_float_window)
    public ImageView btnHideFloatWindow;
    // 摇晃手机自动结束录屏
    @BindView(R.id.btn_shake_phone_close)
    public ImageView btnShakePhoneClose;
    @BindView(R.id.btn_close)
    public ImageView btnClose;

    // 存储设置参数
    public SharedPreferences preferences;
    // 视频存储路径
    public String videoPath;
    /**
     * Last toast shown by the copy button, kept so a repeated tap can cancel it before showing a
     * new one.
     */
    public Toast toast;

    @Override
    public int getLayoutId() {
        // Layout whose views the @BindView fields above refer to.
        return R.layout.activity_setting;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // Every preference key read or written in this class lives in this one file.
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // Path under the external storage root; here it is only shown and copied, and constructing
        // the File does not create the directory.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Recordit/");
        videoPath = dir.getPath();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        // Needs preferences from initData; it fills every panel from stored values.
        updateUi();
        timingMinuteEdit.addTextChangedListener(minuteWatcher);
        timingSecondEdit.addTextChangedListener(secondWatcher);

        // The Done key on either box goes to onEditorAction, which hides the keyboard.
        timingMinuteEdit.setOnEditorActionListener(this);
        timingSecondEdit.setOnEditorActionListener(this);

        // The label is the localized prefix followed by a fixed version string.
        versionText.setText(getString(R.string.setting_text_record_version_number) + " 1.5.2");

        // Each toggle starts from its stored flag, with false as the default except for the finish
        // dialog flag.
        btnRecordAudio.setSelected(preferences.getBoolean("isRecordAudio", false));
        btnScreenOffClose.setSelected(preferences.getBoolean("isStopOnScreenOff", false));
        btnCallPause.setSelected(preferences.getBoolean("isPauseOnCall", false));
        btnDialogOnFinished.setSelected(preferences.getBoolean("isShowDialogOnFinished", true));
        textVideoPath.setText(videoPath);
        // Touch traces come from the system setting "show_touches" rather than from this app's
        // preferences; a missing value reads as 0, which means off.
        btnTouchTrace.setSelected(Settings.System.getInt(getContentResolver(),
                "show_touches", 0) != 0);
        btnHideFloatWindow.setSelected(preferences.getBoolean("isHideFloatWindow", false));
        btnShakePhoneClose.setSelected(preferences.getBoolean("isStopOnShakePhone", false));

        // 缓存当前设置，退出时对比是否修改
        HelpTips.cachedQuality = preferences.getInt("defaultQuality", 720);
        // These defaults must match those used in onStop, so a key that was never written reads
        // the same on both sides and logs no event.
        HelpTips.cachedBitRate = preferences.getInt("defaultBitRate", 4);
        HelpTips.cachedFrameRate = preferences.getInt("defaultFrameRate", 30);
        HelpTips.cachedGifFrameRate = preferences.getInt("defaultGifFrameRate", 8);
        HelpTips.cachedGifQuality = preferences.getInt("defaultGifQuality", 270);
        HelpTips.cachedVideoDirection = preferences.getInt("defaultVideoDirection", 1);
        HelpTips.cachedCountdown = preferences.getInt("defaultCountdown", 3);
    }

    @Override
    public void onResume() {
        // Re-reads "show_touches" whenever the screen returns, since the touch trace button can
        // leave this activity for system settings or a guide page.
        super.onResume();
        boolean isTrace = Settings.System.getInt(
                getContentResolver(),
                "show_touches",
                0
        ) != 0;
        btnTouchTrace.setSelected(isTrace);
    }

    @Override
    public void onStop() {
        // For each tracked setting, logs an event only when the stored value differs from the one
        // cached in initViews and the cached value is not 0. Example: cached quality 720, stored
        // 1080, so "设置_录屏分辨率_1080P" is logged.
        super.onStop();
        int recordQuality = preferences.getInt("defaultQuality", 720);
        int cacheQuality = HelpTips.cachedQuality;
        // A cached 0 counts as no baseline and suppresses the event.
        if (cacheQuality != recordQuality && cacheQuality != 0) {
            ///录屏分辨率_720P
            Analytics.logEvent("设置_录屏分辨率_" + recordQuality + "P");
        }
        int recordBitRate = preferences.getInt("defaultBitRate", 4);
        int cacheBitRate = HelpTips.cachedBitRate;
        if (cacheBitRate != recordBitRate && cacheBitRate != 0) {
            ///码率_4Mbps
            Analytics.logEvent("设置_码率_" + recordBitRate + "Mbps");
        }
        int recordFrameRate = preferences.getInt("defaultFrameRate", 30);
        int cacheFrameRate = HelpTips.cachedFrameRate;
        if (cacheFrameRate != recordFrameRate && cacheFrameRate != 0) {
            ///帧率_30fps
            Analytics.logEvent("设置_帧率_" + recordFrameRate + "fps");
        }
        int videoDirection = preferences.getInt("defaultVideoDirection", 1);
        int cacheVideoDirection = HelpTips.cachedVideoDirection;
        if (cacheVideoDirection != videoDirection && cacheVideoDirection != 0) {
            // Only directions 1 to 3 have an event name; any other stored value logs nothing.
            switch (videoDirection) {
                case 1:
                    Analytics.logEvent("设置_视频方向_自适应");
                    break;
                case 2:
                    Analytics.logEvent("设置_视频方向_横向");
                    break;
                case 3:
                    Analytics.logEvent("设置_视频方向_竖向");
                    break;
            }
        }
        int countdown = preferences.getInt("defaultCountdown", 3);
        int cacheCountdown = HelpTips.cachedCountdown;
        // For countdown a cached value of 0 is also a real choice, but the same rule applies and
        // no event is logged.
        if (cacheCountdown != countdown && cacheCountdown != 0) {
            ///倒计时_3s
            Analytics.logEvent("设置_倒计时_" + countdown + "s");
        }
        int gifQuality = preferences.getInt("defaultGifQuality", 270);
        int cacheGifQuality = HelpTips.cachedGifQuality;
        if (cacheGifQuality != gifQuality && cacheGifQuality != 0) {
            ///GIF分辨率_270P
            Analytics.logEvent("设置_GIF分辨率_" + gifQuality + "P");
        }
        int gifFrameRate = preferences.getInt("defaultGifFrameRate", 8);
        int cacheGifFrameRate = HelpTips.cachedGifFrameRate;
        if (cacheGifFrameRate != gifFrameRate && cacheGifFrameRate != 0) {
            ///GIF帧率_8fps
            Analytics.logEvent("设置_GIF帧率_" + gifFrameRate + "fps");
        }
    }

    @OnClick(R.id.btn_give_star)
    public void onBtnGiveStarClicked() {
        ///设置_评星引导
        Analytics.logEvent("设置_评星引导");
        // Drag is enabled and the shadow background is off before the rating dialog is attached to
        // the builder.
        XPopup.Builder popup = new XPopup.Builder(this);
        popup.enableDrag(true);
        popup.hasShadowBg(false);
        // The lambda opens the feedback screen when the dialog calls it back; the dialog decides
        // when that happens.
        CenterRateDialog rateDialog = new CenterRateDialog(this, () -> FeedbackManager.getInstance().showFeedback(this));
        popup.asCustom(rateDialog);
        rateDialog.show();
    }

    @OnClick(R.id.btn_feedback)
    public void onBtnFeedbackClicked() {
        ///设置_意见反馈
        Analytics.logEvent("设置_意见反馈");
        // Opens the same feedback screen the rating dialog can reach.
        FeedbackManager.getInstance().showFeedback(this);
    }

    @OnClick(R.id.btn_share_app)
    public void onBtnShareAppClicked() {
        ///设置_分享该应用
        Analytics.logEvent("设置_分享该应用");
        new ShareHelper(this).share();
    }

    /**
     * One handler serves four ids; the touch trace row and its button share a case, while the
     * float window and shake toggles each have their own.
     */
    @OnClick({R.id.btn_touch_trace, R.id.btn_hide_float_window,
            R.id.touch_trace, R.id.btn_shake_phone_close})
    public void onBtnTraceAndHideWindowClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_touch_trace:
            case R.id.touch_trace:
                ///设置_触摸留痕
                Analytics.logEvent("设置_触摸留痕");
                Intent traceIntent;
                // Reads the live system value instead of the button state, since the button can be
                // stale until onResume runs.
                boolean isTrace = Settings.System.getInt(
                        getContentResolver(),
                        "show_touches",
                        0
                ) != 0;
                Intent devIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                // 已开启显示触摸时跳转开发者选项，否则显示引导页
                if (isTrace && getPackageManager().resolveActivity(devIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    traceIntent = devIntent;
                } else
                    traceIntent = new Intent(this, ShowTouchGuideActivity.class);
                startActivity(traceIntent);
                break;
            case R.id.btn_hide_float_window:
                // The toggle flips the stored value rather than the button state, so the button
                // follows the preference.
                boolean isHideWindow = preferences.getBoolean("isHideFloatWindow", false);
                if (isHideWindow) {
                    ///设置_录制隐藏悬浮窗_关闭
                    Analytics.logEvent("设置_录制隐藏悬浮窗_关闭");
                    btnHideFloatWindow.setSelected(false);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isHideFloatWindow", false);
                    editor.apply();
                    // The float-window event is posted only while recording or paused. Otherwise
                    // the new value is just stored.
                    if (RecordSession.isRecordingOrPaused()) {
                        EventBus.getDefault().post(new FloatWindowEvent(1));
                    }
                } else {
                    ///设置_录制隐藏悬浮窗_打开
                    Analytics.logEvent("设置_录制隐藏悬浮窗_打开");
                    btnHideFloatWindow.setSelected(true);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isHideFloatWindow", true);
                    editor.apply();
                    if (RecordSession.isRecordingOrPaused()) {
                        // Code 2 is posted after hiding is turned on and code 1 after it is turned
                        // off; the subscriber decides what each code does.
                        EventBus.getDefault().post(new FloatWindowEvent(2));
                    }
                }
                break;
            case R.id.btn_shake_phone_close:
                // One editor serves both branches and is applied once after them.
                boolean isShakePhoneClose = preferences.getBoolean("isStopOnShakePhone", false);
                SharedPreferences.Editor shakeEdit = preferences.edit();
                if (isShakePhoneClose) {
                    ///设置_摇晃手机结束录屏_关闭
                    Analytics.logEvent("设置_摇晃手机结束录屏_关闭");
                    btnShakePhoneClose.setSelected(false);
                    shakeEdit.putBoolean("isStopOnShakePhone", false);
                } else {
                    ///设置_摇晃手机结束录屏_打开
                    Analytics.logEvent("设置_摇晃手机结束录屏_打开");
                    btnShakePhoneClose.setSelected(true);
                    shakeEdit.putBoolean("isStopOnShakePhone", true);
                }
                shakeEdit.apply();
                break;
        }
    }

    @OnClick(R.id.btn_record_audio)
    public void onBtnRecordAudioClicked() {
        // Turning audio off needs no permission, while turning it on first asks for RECORD_AUDIO.
        boolean isRecordAudio = preferences.getBoolean("isRecordAudio", false);
        if (isRecordAudio) {
            ///设置_录制音频_关闭
            Analytics.logEvent("设置_录制音频_关闭");
            btnRecordAudio.setSelected(false);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isRecordAudio", false);
            editor.apply();
        } else {
            // The request is asynchronous; the preference is written only inside the callback and
            // only when the permission is granted.
            new RxPermissions(this)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe(new WeakObserver<Boolean>(this) {
                        @Override
                        public void onSuccess(Boolean granted) {
                            if (granted) {
                                ///设置_录制音频_开启
                                Analytics.logEvent("设置_录制音频_开启");
                                btnRecordAudio.setSelected(true);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("isRecordAudio", true);
                                editor.apply();
                            } else {
                                // When the permission is denied the button stays unselected and
                                // the stored flag stays false.
                                ToastUtils.makeTextToast(SettingActivity.this,
                                        getString(R.string.prompt_no_audio_permission), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.btn_screen_off_close)
    public void onBtnScreenOffCloseClicked() {
        // The new value is chosen in the branches and written once below.
        boolean isScreenOffClose = preferences.getBoolean("isStopOnScreenOff", false);
        boolean enableScreenOff;
        if (isScreenOffClose) {
            ///设置_息屏结束录屏_关闭
            Analytics.logEvent("设置_息屏结束录屏_关闭");
            enableScreenOff = false;
            btnScreenOffClose.setSelected(false);
        } else {
            ///设置_息屏结束录制_开启
            Analytics.logEvent("设置_息屏结束录制_开启");
            enableScreenOff = true;
            btnScreenOffClose.setSelected(true);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isStopOnScreenOff", enableScreenOff);
        editor.apply();
    }

    @OnClick(R.id.btn_call_pause)
    public void onBtnCallPauseClicked() {
        boolean isPauseOnCall;
        // Three paths: turn off, turn on at once when READ_PHONE_STATE is already held, or ask for
        // the permission and let the callback decide.
        boolean isCallPause = preferences.getBoolean("isPauseOnCall", false);
        if (isCallPause) {
            ///设置_来电暂停录制_关闭
            Analytics.logEvent("设置_来电暂停录制_关闭");
            isPauseOnCall = false;
            btnCallPause.setSelected(false);
        } else if (PermissionHelper.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            isPauseOnCall = true;
            btnCallPause.setSelected(true);
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new WeakObserver<Boolean>(this) {
                        @Override
                        public void onSuccess(Boolean granted) {
                            if (granted) {
                                ///设置_来电暂停录制_开启
                                Analytics.logEvent("设置_来电暂停录制_开启");
                                btnCallPause.setSelected(true);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("isPauseOnCall", true);
                                editor.apply();
                            } else {
                                ToastUtils.makeTextToast(SettingActivity.this,
                                        getString(R.string.prompt_need_permission), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
            // Returns early so the shared write below, which needs isPauseOnCall, runs only on the
            // two synchronous paths; the callback does its own write.
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isPauseOnCall", isPauseOnCall);
        editor.apply();
    }

    @OnClick(R.id.btn_dialog_on_finished)
    public void onBtnDialogOnFinished() {
        boolean isShowDialogOnFinished;
        // Defaults to true, matching the initial state set in initViews.
        boolean isOnFinishDialog = preferences.getBoolean("isShowDialogOnFinished", true);
        if (isOnFinishDialog) {
            isShowDialogOnFinished = false;
            btnDialogOnFinished.setSelected(false);
        } else {
            isShowDialogOnFinished = true;
            btnDialogOnFinished.setSelected(true);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isShowDialogOnFinished", isShowDialogOnFinished);
        editor.apply();
    }

    @OnClick({R.id.bit_rate_setting, R.id.fps_setting, R.id.countdown_setting,
            R.id.gif_quality_setting, R.id.gif_fps_setting, R.id.timing_stop_setting,
            R.id.record_mode_setting, R.id.video_direction_setting, R.id.resolution_setting})
    public void onSettingContentClicked(View view) {
        // Each case treats its arrow button's selected state as the panel's open flag, flips both,
        // and logs an event only when opening. Example: first tap on the bit rate row shows
        // bitRateSettingContent and selects btnBitRate, and a second tap hides and deselects them.
        switch (view.getId()) {
            case R.id.bit_rate_setting:
                if (!btnBitRate.isSelected()) {
                    ///设置_码率_展开
                    Analytics.logEvent("设置_码率_展开");
                    bitRateSettingContent.setVisibility(View.VISIBLE);
                    btnBitRate.setSelected(true);
                } else {
                    bitRateSettingContent.setVisibility(View.GONE);
                    btnBitRate.setSelected(false);
                }
                break;
            case R.id.fps_setting:
                if (!btnFps.isSelected()) {
                    ///设置_帧率_展开
                    Analytics.logEvent("设置_帧率_展开");
                    fpsSettingContent.setVisibility(View.VISIBLE);
                    btnFps.setSelected(true);
                } else {
                    fpsSettingContent.setVisibility(View.GONE);
                    btnFps.setSelected(false);
                }
                break;
            case R.id.countdown_setting:
                if (!btnCountdown.isSelected()) {
                    ///设置_倒计时_展开
                    Analytics.logEvent("设置_倒计时_展开");
                    countdownSettingContent.setVisibility(View.VISIBLE);
                    btnCountdown.setSelected(true);
                } else {
                    countdownSettingContent.setVisibility(View.GONE);
                    btnCountdown.setSelected(false);
                }
                break;
            case R.id.timing_stop_setting:
                if (!btnTimingStop.isSelected()) {
                    ///设置_计时录制_展开
                    Analytics.logEvent("设置_计时录制_展开");
                    timingStopContent.setVisibility(View.VISIBLE);
                    btnTimingStop.setSelected(true);
                } else {
                    timingStopContent.setVisibility(View.GONE);
                    btnTimingStop.setSelected(false);
                }
                break;
            case R.id.record_mode_setting:
                if (!btnRecordMode.isSelected()) {
                    ///设置_录制模式_展开
                    Analytics.logEvent("设置_录制模式_展开");
                    recordModeSettingContent.setVisibility(View.VISIBLE);
                    btnRecordMode.setSelected(true);
                } else {
                    recordModeSettingContent.setVisibility(View.GONE);
                    btnRecordMode.setSelected(false);
                }
                break;
            case R.id.video_direction_setting:
                if (!btnVideoDirection.isSelected()) {
                    ///设置_视频方向_展开
                    Analytics.logEvent("设置_视频方向_展开");
                    videoDirectionSettingContent.setVisibility(View.VISIBLE);
                    btnVideoDirection.setSelected(true);
                } else {
                    videoDirectionSettingContent.setVisibility(View.GONE);
                    btnVideoDirection.setSelected(false);
                }
                break;
            case R.id.resolution_setting:
                if (!btnResolution.isSelected()) {
                    ///设置_录屏分辨率_展开
                    Analytics.logEvent("设置_录屏分辨率_展开");
                    qualitySetting.setVisibility(View.VISIBLE);
                    btnResolution.setSelected(true);
                } else {
                    qualitySetting.setVisibility(View.GONE);
                    btnResolution.setSelected(false);
                }
                break;
            case R.id.gif_quality_setting:
                if (!btnGifQuality.isSelected()) {
                    ///设置_GIF分辨率_展开
                    Analytics.logEvent("设置_GIF分辨率_展开");
                    gifQualitySettingContent.setVisibility(View.VISIBLE);
                    btnGifQuality.setSelected(true);
                } else {
                    gifQualitySettingContent.setVisibility(View.GONE);
                    btnGifQuality.setSelected(false);
                }
                break;
            case R.id.gif_fps_setting:
                if (!btnGifFps.isSelected()) {
                    ///设置_GIF帧率_展开
                    Analytics.logEvent("设置_GIF帧率_展开");
                    gifFpsSettingContent.setVisibility(View.VISIBLE);
                    btnGifFps.setSelected(true);
                } else {
                    gifFpsSettingContent.setVisibility(View.GONE);
                    btnGifFps.setSelected(false);
                }
                break;
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so normal touch handling goes on after the
     * keyboard is hidden.
     */
    @OnTouch(R.id.container)
    public boolean onContainerTouched(View view, MotionEvent event) {
        clearFocusAndHideKeyboard();
        return false;
    }

    public void clearFocusAndHideKeyboard() {
        // The container must be focusable in touch mode for requestFocus to take focus from the
        // edit boxes.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using each box's window token, whichever box it was opened for.
        imm.hideSoftInputFromWindow(timingSecondEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(timingMinuteEdit.getWindowToken(), 0);
    }

    @OnClick({R.id.check_box_record_mode_one, R.id.choose_record_mode_one,
            R.id.check_box_record_mode_two, R.id.choose_record_mode_two
    })
    public void onChangeRecordMode(View view) {
        // Clearing both and then checking one leaves exactly one checked, whatever the CheckBox's
        // own click toggle did.
        checkBoxRecordModeOne.setChecked(false);
        checkBoxRecordModeTwo.setChecked(false);
        switch (view.getId()) {
            case R.id.check_box_record_mode_one:
            case R.id.choose_record_mode_one:
                ///设置_录制模式_标准
                Analytics.logEvent("设置_录制模式_标准");
                checkBoxRecordModeOne.setChecked(true);
                recordModeText.setText(getString(R.string.setting_text_record_mode_normal));
                SharedPreferences.Editor editor = preferences.edit();
                // Mode 1 is stored as the standard mode and mode 2 as the performance mode,
                // matching the labels set alongside.
                editor.putInt("defaultRecordMode", 1);
                editor.apply();
                break;
            case R.id.check_box_record_mode_two:
            case R.id.choose_record_mode_two:
                ///设置_录制模式_性能
                Analytics.logEvent("设置_录制模式_性能");
                checkBoxRecordModeTwo.setChecked(true);
                recordModeText.setText(getString(R.string.setting_text_record_mode_power));
                // Reuses the editor variable declared in the first case, since all cases of a
                // switch share one scope.
                editor = preferences.edit();
                editor.putInt("defaultRecordMode", 2);
                editor.apply();
                break;
        }
        // Closes the panel by toggling it, which relies on the panel being open whenever one of
        // its choices is tapped.
        onSettingContentClicked(recordModeSetting);
    }

    @OnClick({R.id.check_box_direction_one, R.id.check_box_direction_two, R.id.check_box_direction_three,
            R.id.choose_direction_one, R.id.choose_direction_two, R.id.choose_direction_three
    })
    public void onChooseVideoDirection(View view) {
        // Same one-of-three pattern as the record mode; any choice, or an unknown id, ends by
        // toggling the panel closed.
        checkBoxDirectionOne.setChecked(false);
        checkBoxDirectionTwo.setChecked(false);
        checkBoxDirectionThree.setChecked(false);
        SharedPreferences.Editor editor;
        switch (view.getId()) {
            case R.id.check_box_direction_one:
            case R.id.choose_direction_one:
                checkBoxDirectionOne.setChecked(true);
                videoDirectionText.setText(R.string.setting_text_record_direction_one);
                editor = preferences.edit();
                editor.putInt("defaultVideoDirection", 1);
                editor.apply();
                // Direction changes log no event here; onStop logs the final direction when the
                // screen stops.
                onSettingContentClicked(videoDirectionSetting);
                break;
            case R.id.check_box_direction_two:
            case R.id.choose_direction_two:
                checkBoxDirectionTwo.setChecked(true);
                videoDirectionText.setText(R.string.setting_text_record_direction_two);
                editor = preferences.edit();
                editor.putInt("defaultVideoDirection", 2);
                editor.apply();
                onSettingContentClicked(videoDirectionSetting);
                break;
            case R.id.check_box_direction_three:
            case R.id.choose_direction_three:
                checkBoxDirectionThree.setChecked(true);
                videoDirectionText.setText(R.string.setting_text_record_direction_three);
                editor = preferences.edit();
                editor.putInt("defaultVideoDirection", 3);
                editor.apply();
                onSettingContentClicked(videoDirectionSetting);
                break;
            default:
                onSettingContentClicked(videoDirectionSetting);
                break;
        }
    }

    @OnClick(R.id.btn_copy_path)
    public void onBtnCopyPathClicked() {
        ///设置_视频存储位置_复制
        Analytics.logEvent("设置_视频存储位置_复制");
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip holds the full storage path as plain text.
        ClipData clipData = ClipData.newPlainText("Label", videoPath);
        cmb.setPrimaryClip(clipData);
        // Cancelling the previous toast keeps repeated taps from queueing several copies of the
        // message.
        if (toast != null) {
            toast.cancel();
        }
        toast = ToastUtils.makeTextToast(this, getString(R.string.prompt_copied_to_clipboard), Toast.LENGTH_SHORT);
        toast.show();
    }

    @OnClick(R.id.btn_close)
    public void onBtnCloseClicked() {
        // Closing the screen leads to onStop, where changed settings are logged.
        finish();
    }

    /**
     * Keeps the minutes box within a total of 120 minutes and saves after every change. Example:
     * with seconds 30, typing 150 becomes "119"; with seconds 0 it becomes "120".
     */
    public TextWatcher minuteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box, non-digits or a number too large for int all parse as 0.
            String trimS = s.toString().trim();
            int minute;
            try {
                minute = Integer.parseInt(trimS);
            } catch (Exception e) {
                e.printStackTrace();
                minute = 0;
            }

            int second;
            try {
                second = Integer.parseInt(timingSecondEdit.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
                second = 0;
            }

            // With any seconds set, 119 is the highest allowed minute, so the total stays at most
            // 119:59.
            if (second > 0) {
                if (minute > 119) {
                    s.delete(0, s.length());
                    s.append("119");
                }
            } else {
                // At exactly 120 minutes the seconds box is also reset to "0", which fires
                // secondWatcher and saves again.
                if (minute > 120) {
                    s.delete(0, s.length());
                    s.append("120");
                    timingSecondEdit.setText("0");
                }
            }
            // Strips leading zeros but keeps the last character, so "007" becomes "7" and "00"
            // becomes "0".
            if (s.length() > 1) {
                int i = 0;
                while (i < s.length() - 1 && s.charAt(i) == '0') {
                    i++;
                }
                // Editing s inside afterTextChanged fires this watcher again; the next pass finds
                // the value in range and only saves.
                s.delete(0, i);
            }
            // Each keystroke therefore stores the stop time and logs a timing event.
            saveTimingStop();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };
    /**
     * Keeps the seconds box within 0 to 59, and at 0 once minutes reach 120, then saves. Example:
     * minutes 10 and typing 75 gives "59"; minutes 120 and typing 5 gives "0".
     */
    public TextWatcher secondWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String trimS = s.toString().trim();
            int second;
            try {
                second = Integer.parseInt(trimS);
            } catch (Exception e) {
                e.printStackTrace();
                second = 0;
            }

            int minute;
            try {
                minute = Integer.parseInt(String.valueOf(timingMinuteEdit.getText()));
            } catch (Exception e) {
                e.printStackTrace();
                minute = 0;
            }

            // 秒输入框里面的数字
            if (minute >= 120) {
                // The 120-minute cap allows no extra seconds.
                if (second > 0) {
                    s.delete(0, s.length());
                    s.append("0");
                    // Resetting the local value keeps the 59 check below from rewriting the box a
                    // second time.
                    second = 0;
                }
            }
            if (second > 59) {
                s.delete(0, s.length());
                s.append("59");
            }
            // Same leading zero rule as the minutes box: "05" becomes "5" and a lone "0" stays.
            if (s.length() > 1) {
                int i = 0;
                while (i < s.length() - 1 && s.charAt(i) == '0') {
                    i++;
                }
                s.delete(0, i);
            }
            saveTimingStop();
        }
    };

    @SuppressLint("SetTextI18n")
    public void updateUi() {
        int direction = preferences.getInt("defaultVideoDirection", 1);
        // Directions outside 1 to 3 leave all three boxes unchecked and the label unchanged.
        switch (direction) {
            case 1:
                checkBoxDirectionOne.setChecked(true);
                videoDirectionText.setText(R.string.setting_text_record_direction_one);
                break;
            case 2:
                checkBoxDirectionTwo.setChecked(true);
                videoDirectionText.setText(R.string.setting_text_record_direction_two);
                break;
            case 3:
                checkBoxDirectionThree.setChecked(true);
                videoDirectionText.setText(R.string.setting_text_record_direction_three);
                break;
        }
        int recordMode = preferences.getInt("defaultRecordMode", 1);
        switch (recordMode) {
            case 1:
                checkBoxRecordModeOne.setChecked(true);
                recordModeText.setText(getString(R.string.setting_text_record_mode_normal));
                break;
            case 2:
                checkBoxRecordModeTwo.setChecked(true);
                recordModeText.setText(getString(R.string.setting_text_record_mode_power));
                break;
        }
        resolutionText.setText(preferences.getInt("defaultQuality", 720) + "P");
        // Four resolution stops at 0, 10, 20 and 30. The snapping in onStopTrackingTouch() depends on this max.
        qualitySeekBar.setMax(30);
        qualitySeekBar.setOnSeekChangeListener(this);
        int quality = preferences.getInt("defaultQuality", 720);
        // Each stored value maps to a multiple of 10; example 720 sets progress 20, the third
        // stop.
        switch (quality) {
            case 360:
                qualitySeekBar.setProgress(0);
                break;
            case 480:
                qualitySeekBar.setProgress(10);
                break;
            case 720:
                qualitySeekBar.setProgress(20);
                break;
            case 1080:
                qualitySeekBar.setProgress(30);
                break;
        }

        bitRateText.setText(preferences.getInt("defaultBitRate", 4) + " Mbps");
        bitRateSeekBar.setMax(70);
        bitRateSeekBar.setOnSeekChangeListener(this);
        int defaultBitRate = preferences.getInt("defaultBitRate", 4);
        // The Mbps steps are not even: 4 sets progress 30, and 6 sets progress 40.
        switch (defaultBitRate) {
            case 1:
                bitRateSeekBar.setProgress(0);
                break;
            case 2:
                bitRateSeekBar.setProgress(10);
                break;
            case 3:
                bitRateSeekBar.setProgress(20);
                break;
            case 4:
                bitRateSeekBar.setProgress(30);
                break;
            case 6:
                bitRateSeekBar.setProgress(40);
                break;
            case 8:
                bitRateSeekBar.setProgress(50);
                break;
            case 10:
                bitRateSeekBar.setProgress(60);
                break;
            case 12:
                bitRateSeekBar.setProgress(70);
                break;
        }

        fpsText.setText(preferences.getInt("defaultFrameRate", 30) + " fps");
        fpsSeekBar.setMax(40);
        fpsSeekBar.setOnSeekChangeListener(this);
        int defaultFrameRate = preferences.getInt("defaultFrameRate", 30);
        // Example: the default 30 fps sets progress 20.
        switch (defaultFrameRate) {
            case 24:
                fpsSeekBar.setProgress(0);
                break;
            case 25:
                fpsSeekBar.setProgress(10);
                break;
            case 30:
                fpsSeekBar.setProgress(20);
                break;
            case 50:
                fpsSeekBar.setProgress(30);
                break;
            case 60:
                fpsSeekBar.setProgress(40);
                break;
        }

        gifQualityText.setText(preferences.getInt("defaultGifQuality", 270) + "P");
        gifQualitySeekBar.setMax(20);
        gifQualitySeekBar.setOnSeekChangeListener(this);
        int defaultGifQuality = preferences.getInt("defaultGifQuality", 270);
        // Example: the default 270 sets progress 0.
        switch (defaultGifQuality) {
            case 270:
                gifQualitySeekBar.setProgress(0);
                break;
            case 360:
                gifQualitySeekBar.setProgress(10);
                break;
            case 480:
                gifQualitySeekBar.setProgress(20);
                break;
        }

        gifFpsText.setText(preferences.getInt("defaultGifFrameRate", 8) + " fps");
        gifFpsSeekBar.setMax(40);
        gifFpsSeekBar.setOnSeekChangeListener(this);
        int defaultGifFrameRate = preferences.getInt("defaultGifFrameRate", 8);
        // Example: the default 8 fps sets progress 10.
        switch (defaultGifFrameRate) {
            case 6:
                gifFpsSeekBar.setProgress(0);
                break;
            case 8:
                gifFpsSeekBar.setProgress(10);
                break;
            case 10:
                gifFpsSeekBar.setProgress(20);
                break;
            case 12:
                gifFpsSeekBar.setProgress(30);
                break;
            case 15:
                gifFpsSeekBar.setProgress(40);
                break;
        }

        countdownText.setText(preferences.getInt("defaultCountdown", 3) + "s");
        countdownSeekBar.setMax(30);
        countdownSeekBar.setOnSeekChangeListener(this);
        int defaultCountdown = preferences.getInt("defaultCountdown", 3);
        // A countdown of 0 is a valid choice and maps to progress 0.
        switch (defaultCountdown) {
            case 0:
                countdownSeekBar.setProgress(0);
                break;
            case 3:
                countdownSeekBar.setProgress(10);
                break;
            case 5:
                countdownSeekBar.setProgress(20);
                break;
            case 10:
                countdownSeekBar.setProgress(30);
                break;
        }

        // The stop time is stored as total seconds; example 150 splits into 2 minutes and 30
        // seconds, and the default 0 fills both boxes with "0".
        int stopTiming = preferences.getInt("defaultStopTiming", 0);
        int timingMinute = stopTiming / 60;
        int timingSecond = stopTiming % 60;

        timingStopText.setText(timingMinute + getString(R.string.text_min)
                + " " + timingSecond + getString(R.string.text_second));
        // These setText calls run before initViews attaches the watchers, so filling the boxes here
        // does not trigger a save or an analytics event.
        timingMinuteEdit.setText(timingMinute + "");
        timingSecondEdit.setText(timingSecond + "");
    }

    /**
     * Reads both boxes, shows them on the label, stores minutes times 60 plus seconds, and logs
     * whether the total is zero. Called from both watchers on every change.
     */
    @SuppressLint("SetTextI18n")
    public void saveTimingStop() {
        int minute;
        int second;
        try {
            // A box that does not parse, such as an empty one, counts as 0, so clearing both
            // stores 0.
            minute = Integer.parseInt(timingMinuteEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            minute = 0;
        }
        try {
            second = Integer.parseInt(timingSecondEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            second = 0;
        }

        timingStopText.setText(minute + getString(R.string.text_min)
                + " " + second + getString(R.string.text_second));

        // The watchers cap minutes at 120 and seconds at 59, so the stored total is at most 7200.
        int stopTiming = minute * 60 + second;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("defaultStopTiming", stopTiming);
        editor.apply();

        if (stopTiming > 0) {
            ///设置_计时录制_非0值
            Analytics.logEvent("设置_计时录制_非0值");
        } else {
            ///设置_计时录制_0值
            Analytics.logEvent("设置_计时录制_0值");
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        // Snaps to the nearest multiple of 10, with ties at 5, 15 and 25 going up. Example:
        // release at 17 becomes 20, which is 720P.
        if (seekBar.getId() == R.id.quality_seek_bar) {
            int defaultQuality = preferences.getInt("defaultQuality", 720);
            if (seekBar.getProgress() < 5) {
                seekBar.setProgress(0);
                defaultQuality = 360;
            } else if (seekBar.getProgress() >= 5 && seekBar.getProgress() < 15) {
                seekBar.setProgress(10);
                defaultQuality = 480;
            } else if (seekBar.getProgress() >= 15 && seekBar.getProgress() < 25) {
                seekBar.setProgress(20);
                defaultQuality = 720;
            } else if (seekBar.getProgress() >= 25) {
                seekBar.setProgress(30);
                defaultQuality = 1080;
            }
            // This bar vibrates on every release, even when the value is unchanged; the other bars
            // vibrate only when the value changes.
            DimenUtils.vibrate(100, this);
            if (defaultQuality != preferences.getInt("defaultQuality", 720)) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("defaultQuality", defaultQuality);
                edit.apply();
                // apply() updates the in-memory preferences at once, so reading the key back
                // already gives the new value.
                resolutionText.setText(preferences.getInt("defaultQuality", 720) + "P");
            }
        }

        // Example: release at 37 snaps to 40, which is 6 Mbps.
        if (seekBar.getId() == R.id.bit_rate_seek_bar) {
            int defaultBitRate = preferences.getInt("defaultBitRate", 4);
            if (seekBar.getProgress() < 5) {
                seekBar.setProgress(0);
                defaultBitRate = 1;
            } else if (seekBar.getProgress() >= 5 && seekBar.getProgress() < 15) {
                seekBar.setProgress(10);
                defaultBitRate = 2;
            } else if (seekBar.getProgress() >= 15 && seekBar.getProgress() < 25) {
                seekBar.setProgress(20);
                defaultBitRate = 3;
            } else if (seekBar.getProgress() >= 25 && seekBar.getProgress() < 35) {
                seekBar.setProgress(30);
                defaultBitRate = 4;
            } else if (seekBar.getProgress() >= 35 && seekBar.getProgress() < 45) {
                seekBar.setProgress(40);
                defaultBitRate = 6;
            } else if (seekBar.getProgress() >= 45 && seekBar.getProgress() < 55) {
                seekBar.setProgress(50);
                defaultBitRate = 8;
            } else if (seekBar.getProgress() >= 55 && seekBar.getProgress() < 65) {
                seekBar.setProgress(60);
                defaultBitRate = 10;
            } else if (seekBar.getProgress() >= 65) {
                seekBar.setProgress(70);
                defaultBitRate = 12;
            }
            if (defaultBitRate != preferences.getInt("defaultBitRate", 4)) {
                DimenUtils.vibrate(100, SettingActivity.this);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("defaultBitRate", defaultBitRate);
                edit.apply();
                bitRateText.setText(preferences.getInt("defaultBitRate", 4) + " Mbps");
            }
        }

        // Example: release at 33 snaps to 30, which is 50 fps.
        if (seekBar.getId() == R.id.fps_seek_bar) {
            int defaultFrameRate = preferences.getInt("defaultFrameRate", 30);
            if (seekBar.getProgress() < 5) {
                seekBar.setProgress(0);
                defaultFrameRate = 24;
            } else if (seekBar.getProgress() >= 5 && seekBar.getProgress() < 15) {
                seekBar.setProgress(10);
                defaultFrameRate = 25;
            } else if (seekBar.getProgress() >= 15 && seekBar.getProgress() < 25) {
                seekBar.setProgress(20);
                defaultFrameRate = 30;
            } else if (seekBar.getProgress() >= 25 && seekBar.getProgress() < 35) {
                seekBar.setProgress(30);
                defaultFrameRate = 50;
            } else if (seekBar.getProgress() >= 35) {
                seekBar.setProgress(40);
                defaultFrameRate = 60;
            }
            if (defaultFrameRate != preferences.getInt("defaultFrameRate", 30)) {
                DimenUtils.vibrate(100, SettingActivity.this);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("defaultFrameRate", defaultFrameRate);
                edit.apply();
                fpsText.setText(preferences.getInt("defaultFrameRate", 30) + " fps");
            }
        }

        // Example: release at 4 snaps to 0, which sets a countdown of 0 seconds.
        if (seekBar.getId() == R.id.countdown_seek_bar) {
            int defaultCountdown = preferences.getInt("defaultCountdown", 3);
            if (seekBar.getProgress() < 5) {
                seekBar.setProgress(0);
                defaultCountdown = 0;
            } else if (seekBar.getProgress() >= 5 && seekBar.getProgress() < 15) {
                seekBar.setProgress(10);
                defaultCountdown = 3;
            } else if (seekBar.getProgress() >= 15 && seekBar.getProgress() < 25) {
                seekBar.setProgress(20);
                defaultCountdown = 5;
            } else if (seekBar.getProgress() >= 25) {
                seekBar.setProgress(30);
                defaultCountdown = 10;
            }
            if (defaultCountdown != preferences.getInt("defaultCountdown", 3)) {
                DimenUtils.vibrate(100, SettingActivity.this);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("defaultCountdown", defaultCountdown);
                edit.apply();
                countdownText.setText(preferences.getInt("defaultCountdown", 3) + "s");
            }
        }

        // Three ranges cover the bar's 0 to 20 span. Example: release at 12 snaps to 10, which is
        // 360P.
        if (seekBar.getId() == R.id.gif_quality_seek_bar) {
            int defaultGifQuality = preferences.getInt("defaultGifQuality", 270);
            if (seekBar.getProgress() < 5) {
                seekBar.setProgress(0);
                defaultGifQuality = 270;
            } else if (seekBar.getProgress() >= 5 && seekBar.getProgress() < 15) {
                seekBar.setProgress(10);
                defaultGifQuality = 360;
            } else if (seekBar.getProgress() >= 15 && seekBar.getProgress() < 25) {
                seekBar.setProgress(20);
                defaultGifQuality = 480;
            }
            DimenUtils.vibrate(100, this);
            if (defaultGifQuality != preferences.getInt("defaultGifQuality", 270)) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("defaultGifQuality", defaultGifQuality);
                edit.apply();
                gifQualityText.setText(defaultGifQuality + "P");
            }
        }

        // Example: release at 36 snaps to 40, which is 15 fps.
        if (seekBar.getId() == R.id.gif_fps_seek_bar) {
            int defaultGifFrameRate = preferences.getInt("defaultGifFrameRate", 8);
            if (seekBar.getProgress() < 5) {
                seekBar.setProgress(0);
                defaultGifFrameRate = 6;
            } else if (seekBar.getProgress() >= 5 && seekBar.getProgress() < 15) {
                seekBar.setProgress(10);
                defaultGifFrameRate = 8;
            } else if (seekBar.getProgress() >= 15 && seekBar.getProgress() < 25) {
                seekBar.setProgress(20);
                defaultGifFrameRate = 10;
            } else if (seekBar.getProgress() >= 25 && seekBar.getProgress() < 35) {
                seekBar.setProgress(30);
                defaultGifFrameRate = 12;
            } else if (seekBar.getProgress() >= 35) {
                seekBar.setProgress(40);
                defaultGifFrameRate = 15;
            }
            if (defaultGifFrameRate != preferences.getInt("defaultGifFrameRate", 8)) {
                DimenUtils.vibrate(100, this);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("defaultGifFrameRate", defaultGifFrameRate);
                edit.apply();
                gifFpsText.setText(defaultGifFrameRate + " fps");
            }
        }
    }

    /**
     * Nothing is saved while dragging; values are taken only on release in onStopTrackingTouch.
     */
    @Override
    public void onSeeking(SeekParams seekParams) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action hides the keyboard; returning false leaves the editor's own
        // handling of the action in place.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            clearFocusAndHideKeyboard();
        }
        return false;
    }
}
