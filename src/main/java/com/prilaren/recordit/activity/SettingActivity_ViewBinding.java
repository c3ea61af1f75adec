/*
 * Connects a settings screen's layout to its activity: each view is looked up by resource ID in
 * the given root view, checked against the expected widget class, and stored in a field of the
 * activity. Most clickable views also get a listener that forwards the click to a handler method
 * on that same activity, and one container forwards raw touch events instead. The binder keeps its
 * own reference to every view it attached a listener to, so that unbind can later detach those
 * listeners. The constructor must run once, after the layout exists, and unbind may run at most
 * once; a second call fails.
 */
package com.prilaren.recordit.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.changpeng.recordit.R;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Binds one activity instance for its lifetime and can clear it through the Unbinder interface;
 * one instance of this class is tied to exactly one target.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run; unbind reads this field to detect a second
   * call.
   */
  public SettingActivity target;

  /**
   * Each View field below holds a view that received a listener, which is kept only so unbind can
   * remove that listener; 33 such fields exist, and each one is filled by the constructor and
   * cleared by unbind.
   */
  public View btnRecordAudioView;

  public View btnScreenOffCloseView;

  public View btnCallPauseView;

  public View btnCloseView;

  public View btnCopyPathView;

  public View btnShareAppView;

  public View btnFeedbackView;

  public View btnGiveStarView;

  public View resolutionSettingView;

  public View bitRateSettingView;

  public View fpsSettingView;

  public View videoDirectionSettingView;

  public View countdownSettingView;

  public View btnTouchTraceView;

  public View btnHideFloatWindowView;

  public View btnDialogOnFinishedView;

  public View checkBoxDirectionOneView;

  public View checkBoxDirectionTwoView;

  public View checkBoxDirectionThreeView;

  public View recordModeSettingView;

  public View checkBoxRecordModeOneView;

  public View chooseRecordModeOneView;

  public View checkBoxRecordModeTwoView;

  public View chooseRecordModeTwoView;

  public View gifQualitySettingView;

  public View gifFpsSettingView;

  public View btnShakePhoneCloseView;

  public View timingStopSettingView;

  public View containerView;

  public View touchTraceView;

  public View chooseDirectionOneView;

  public View chooseDirectionTwoView;

  public View chooseDirectionThreeView;

  /**
   * The lint suppression covers the plain touch listener set on the container further down, which
   * never calls performClick on the view.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    // Stored before any lookup, so if a later lookup throws, the activity fields assigned before
    // it stay set and this binder still references the activity.
    this.target = target;

    // Views that only need a field use the combined find-and-cast helper; the quoted text is used
    // only in the exception the library throws when the ID is absent from the layout or the view
    // has the wrong class.
    target.resolutionText = Utils.findRequiredViewAsType(source, R.id.resolution_text, "field 'resolutionText'", TextView.class);
    target.btnResolution = Utils.findRequiredViewAsType(source, R.id.btn_resolution, "field 'btnResolution'", ImageView.class);
    // One local is reused for every view that also needs a listener, since each such view must be
    // found, cast into the activity field, and remembered in a binder field in three separate
    // steps.
    View view;
    // The description names both the field and the handler method, so a missing ID produces an
    // error that mentions both.
    view = Utils.findRequiredView(source, R.id.btn_record_audio, "field 'btnRecordAudio' and method 'onBtnRecordAudioClicked'");
    target.btnRecordAudio = Utils.castView(view, R.id.btn_record_audio, "field 'btnRecordAudio'", ImageView.class);
    // This reference is what unbind uses to clear the listener; the activity field alone is not
    // enough because unbind nulls it first.
    btnRecordAudioView = view;
    // The library's debouncing listener calls doClick only if no other debounced click has fired
    // since the last re-enable task was posted to the main thread, so a quick second tap on this
    // or any other view bound here is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the constructor parameter, not this.target, so it keeps
        // reaching the activity even after unbind nulls the field; that is why unbind must also
        // remove the listener from the view.
        target.onBtnRecordAudioClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_screen_off_close, "field 'btnScreenOffClose' and method 'onBtnScreenOffCloseClicked'");
    target.btnScreenOffClose = Utils.castView(view, R.id.btn_screen_off_close, "field 'btnScreenOffClose'", ImageView.class);
    btnScreenOffCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnScreenOffCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_call_pause, "field 'btnCallPause' and method 'onBtnCallPauseClicked'");
    target.btnCallPause = Utils.castView(view, R.id.btn_call_pause, "field 'btnCallPause'", ImageView.class);
    btnCallPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCallPauseClicked();
      }
    });
    // The version label gets only a field and no listener, so unbind clears nothing for it beyond
    // the activity field.
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onBtnCloseClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCloseClicked();
      }
    });
    // The toolbar and the quality seek bar and its layout are bound only as fields; any change
    // handling for the seek bar has to be registered by the activity itself.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", LinearLayout.class);
    target.qualitySeekBar = Utils.findRequiredViewAsType(source, R.id.quality_seek_bar, "field 'qualitySeekBar'", IndicatorSeekBar.class);
    target.qualitySetting = Utils.findRequiredViewAsType(source, R.id.quality_setting, "field 'qualitySetting'", ConstraintLayout.class);
    // The no-argument handlers such as this one do not receive the clicked view, so each of these
    // handlers serves exactly one view.
    view = Utils.findRequiredView(source, R.id.btn_copy_path, "field 'btnCopyPath' and method 'onBtnCopyPathClicked'");
    target.btnCopyPath = Utils.castView(view, R.id.btn_copy_path, "field 'btnCopyPath'", ImageView.class);
    btnCopyPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnCopyPathClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_app, "field 'btnShareApp' and method 'onBtnShareAppClicked'");
    // Here the share entry is cast to LinearLayout rather than ImageView; if the layout uses
    // another class at this ID, the cast fails with the library's wrong-type exception during
    // binding.
    target.btnShareApp = Utils.castView(view, R.id.btn_share_app, "field 'btnShareApp'", LinearLayout.class);
    btnShareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShareAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onBtnFeedbackClicked'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", LinearLayout.class);
    btnFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_give_star, "field 'btnGiveStar' and method 'onBtnGiveStarClicked'");
    target.btnGiveStar = Utils.castView(view, R.id.btn_give_star, "field 'btnGiveStar'", LinearLayout.class);
    btnGiveStarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnGiveStarClicked();
      }
    });
    target.textVideoPath = Utils.findRequiredViewAsType(source, R.id.text_video_path, "field 'textVideoPath'", TextView.class);
    target.textSettingTitle = Utils.findRequiredViewAsType(source, R.id.text_setting_title, "field 'textSettingTitle'", TextView.class);
    // Nine section headers share this handler: resolution, bit rate, fps, video direction,
    // countdown, record mode, GIF quality, GIF fps and timing stop. The clicked view is passed in,
    // so the handler must tell the sections apart using that argument, for example by its ID.
    view = Utils.findRequiredView(source, R.id.resolution_setting, "field 'resolutionSetting' and method 'onSettingContentClicked'");
    target.resolutionSetting = Utils.castView(view, R.id.resolution_setting, "field 'resolutionSetting'", LinearLayout.class);
    resolutionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    // For each section after resolution the same order repeats: label, arrow image, clickable
    // header with the shared listener, then the seek bar or option group and its content layout,
    // all bound as plain fields except the header.
    target.bitRateText = Utils.findRequiredViewAsType(source, R.id.bit_rate_text, "field 'bitRateText'", TextView.class);
    target.btnBitRate = Utils.findRequiredViewAsType(source, R.id.btn_bit_rate, "field 'btnBitRate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bit_rate_setting, "field 'bitRateSetting' and method 'onSettingContentClicked'");
    target.bitRateSetting = Utils.castView(view, R.id.bit_rate_setting, "field 'bitRateSetting'", LinearLayout.class);
    bitRateSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    target.bitRateSeekBar = Utils.findRequiredViewAsType(source, R.id.bit_rate_seek_bar, "field 'bitRateSeekBar'", IndicatorSeekBar.class);
    target.bitRateSettingContent = Utils.findRequiredViewAsType(source, R.id.bit_rate_setting_content, "field 'bitRateSettingContent'", ConstraintLayout.class);
    target.fpsText = Utils.findRequiredViewAsType(source, R.id.fps_text, "field 'fpsText'", TextView.class);
    target.btnFps = Utils.findRequiredViewAsType(source, R.id.btn_fps, "field 'btnFps'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fps_setting, "field 'fpsSetting' and method 'onSettingContentClicked'");
    target.fpsSetting = Utils.castView(view, R.id.fps_setting, "field 'fpsSetting'", LinearLayout.class);
    fpsSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    target.fpsSeekBar = Utils.findRequiredViewAsType(source, R.id.fps_seek_bar, "field 'fpsSeekBar'", IndicatorSeekBar.class);
    target.fpsSettingContent = Utils.findRequiredViewAsType(source, R.id.fps_setting_content, "field 'fpsSettingContent'", ConstraintLayout.class);
    target.videoDirectionText = Utils.findRequiredViewAsType(source, R.id.video_direction_text, "field 'videoDirectionText'", TextView.class);
    target.btnVideoDirection = Utils.findRequiredViewAsType(source, R.id.btn_video_direction, "field 'btnVideoDirection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_direction_setting, "field 'videoDirectionSetting' and method 'onSettingContentClicked'");
    target.videoDirectionSetting = Utils.castView(view, R.id.video_direction_setting, "field 'videoDirectionSetting'", LinearLayout.class);
    videoDirectionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    // The video direction content is a LinearLayout, unlike the ConstraintLayout content of the
    // seek-bar sections, because it holds the three direction choices bound further down.
    target.videoDirectionSettingContent = Utils.findRequiredViewAsType(source, R.id.video_direction_setting_content, "field 'videoDirectionSettingContent'", LinearLayout.class);
    target.countdownText = Utils.findRequiredViewAsType(source, R.id.countdown_text, "field 'countdownText'", TextView.class);
    target.btnCountdown = Utils.findRequiredViewAsType(source, R.id.btn_countdown, "field 'btnCountdown'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.countdown_setting, "field 'countdownSetting' and method 'onSettingContentClicked'");
    target.countdownSetting = Utils.castView(view, R.id.countdown_setting, "field 'countdownSetting'", LinearLayout.class);
    countdownSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    target.countdownSeekBar = Utils.findRequiredViewAsType(source, R.id.countdown_seek_bar, "field 'countdownSeekBar'", IndicatorSeekBar.class);
    target.countdownSettingContent = Utils.findRequiredViewAsType(source, R.id.countdown_setting_content, "field 'countdownSettingContent'", ConstraintLayout.class);
    // This handler receives the view, and four views route to it: this button, the
    // hide-float-window button, the shake-phone-close button and the touch trace row, so it has to
    // branch on the view it is given.
    view = Utils.findRequiredView(source, R.id.btn_touch_trace, "field 'btnTouchTrace' and method 'onBtnTraceAndHideWindowClicked'");
    target.btnTouchTrace = Utils.castView(view, R.id.btn_touch_trace, "field 'btnTouchTrace'", ImageView.class);
    btnTouchTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnTraceAndHideWindowClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hide_float_window, "field 'btnHideFloatWindow' and method 'onBtnTraceAndHideWindowClicked'");
    target.btnHideFloatWindow = Utils.castView(view, R.id.btn_hide_float_window, "field 'btnHideFloatWindow'", ImageView.class);
    btnHideFloatWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnTraceAndHideWindowClicked(v);
      }
    });
    // This no-argument handler is wired only to this one button.
    view = Utils.findRequiredView(source, R.id.btn_dialog_on_finished, "field 'btnDialogOnFinished' and method 'onBtnDialogOnFinished'");
    target.btnDialogOnFinished = Utils.castView(view, R.id.btn_dialog_on_finished, "field 'btnDialogOnFinished'", ImageView.class);
    btnDialogOnFinishedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnDialogOnFinished();
      }
    });
    // Each of the three direction check boxes goes to the same handler as the three direction rows
    // bound near the end, so six views share onChooseVideoDirection and must be told apart by the
    // passed view.
    view = Utils.findRequiredView(source, R.id.check_box_direction_one, "field 'checkBoxDirectionOne' and method 'onChooseVideoDirection'");
    target.checkBoxDirectionOne = Utils.castView(view, R.id.check_box_direction_one, "field 'checkBoxDirectionOne'", CheckBox.class);
    checkBoxDirectionOneView = view;
    // The check box's own toggle still happens inside the framework's click handling before this
    // listener is called, so the handler sees the new checked state of a CheckBox but not of a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box_direction_two, "field 'checkBoxDirectionTwo' and method 'onChooseVideoDirection'");
    target.checkBoxDirectionTwo = Utils.castView(view, R.id.check_box_direction_two, "field 'checkBoxDirectionTwo'", CheckBox.class);
    checkBoxDirectionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box_direction_three, "field 'checkBoxDirectionThree' and method 'onChooseVideoDirection'");
    target.checkBoxDirectionThree = Utils.castView(view, R.id.check_box_direction_three, "field 'checkBoxDirectionThree'", CheckBox.class);
    checkBoxDirectionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoDirection(v);
      }
    });
    target.recordModeText = Utils.findRequiredViewAsType(source, R.id.record_mode_text, "field 'recordModeText'", TextView.class);
    target.btnRecordMode = Utils.findRequiredViewAsType(source, R.id.btn_record_mode, "field 'btnRecordMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.record_mode_setting, "field 'recordModeSetting' and method 'onSettingContentClicked'");
    target.recordModeSetting = Utils.castView(view, R.id.record_mode_setting, "field 'recordModeSetting'", LinearLayout.class);
    recordModeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    // Record mode uses a check box and a surrounding row for each of two options, four views in
    // total, all sharing onChangeRecordMode with the clicked view passed through.
    view = Utils.findRequiredView(source, R.id.check_box_record_mode_one, "field 'checkBoxRecordModeOne' and method 'onChangeRecordMode'");
    target.checkBoxRecordModeOne = Utils.castView(view, R.id.check_box_record_mode_one, "field 'checkBoxRecordModeOne'", CheckBox.class);
    checkBoxRecordModeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeRecordMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_record_mode_one, "field 'chooseRecordModeOne' and method 'onChangeRecordMode'");
    // The row for each record mode option is also stored in an activity field, unlike the
    // direction rows, which are kept only by this binder.
    target.chooseRecordModeOne = Utils.castView(view, R.id.choose_record_mode_one, "field 'chooseRecordModeOne'", ConstraintLayout.class);
    chooseRecordModeOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeRecordMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_box_record_mode_two, "field 'checkBoxRecordModeTwo' and method 'onChangeRecordMode'");
    target.checkBoxRecordModeTwo = Utils.castView(view, R.id.check_box_record_mode_two, "field 'checkBoxRecordModeTwo'", CheckBox.class);
    checkBoxRecordModeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeRecordMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_record_mode_two, "field 'chooseRecordModeTwo' and method 'onChangeRecordMode'");
    target.chooseRecordModeTwo = Utils.castView(view, R.id.choose_record_mode_two, "field 'chooseRecordModeTwo'", ConstraintLayout.class);
    chooseRecordModeTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeRecordMode(v);
      }
    });
    // The record mode content layout is bound after its option views; the order of these lookups
    // does not matter, since each one searches the same root view.
    target.recordModeSettingContent = Utils.findRequiredViewAsType(source, R.id.record_mode_setting_content, "field 'recordModeSettingContent'", LinearLayout.class);
    target.gifQualityText = Utils.findRequiredViewAsType(source, R.id.gif_quality_text, "field 'gifQualityText'", TextView.class);
    target.btnGifQuality = Utils.findRequiredViewAsType(source, R.id.btn_gif_quality, "field 'btnGifQuality'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gif_quality_setting, "field 'gifQualitySetting' and method 'onSettingContentClicked'");
    target.gifQualitySetting = Utils.castView(view, R.id.gif_quality_setting, "field 'gifQualitySetting'", LinearLayout.class);
    gifQualitySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    // The GIF quality and GIF fps sections mirror the earlier seek-bar sections and also route
    // their headers to onSettingContentClicked.
    target.gifQualitySeekBar = Utils.findRequiredViewAsType(source, R.id.gif_quality_seek_bar, "field 'gifQualitySeekBar'", IndicatorSeekBar.class);
    target.gifQualitySettingContent = Utils.findRequiredViewAsType(source, R.id.gif_quality_setting_content, "field 'gifQualitySettingContent'", ConstraintLayout.class);
    target.gifFpsText = Utils.findRequiredViewAsType(source, R.id.gif_fps_text, "field 'gifFpsText'", TextView.class);
    target.btnGifFps = Utils.findRequiredViewAsType(source, R.id.btn_gif_fps, "field 'btnGifFps'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gif_fps_setting, "field 'gifFpsSetting' and method 'onSettingContentClicked'");
    target.gifFpsSetting = Utils.castView(view, R.id.gif_fps_setting, "field 'gifFpsSetting'", LinearLayout.class);
    gifFpsSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    target.gifFpsSeekBar = Utils.findRequiredViewAsType(source, R.id.gif_fps_seek_bar, "field 'gifFpsSeekBar'", IndicatorSeekBar.class);
    target.gifFpsSettingContent = Utils.findRequiredViewAsType(source, R.id.gif_fps_setting_content, "field 'gifFpsSettingContent'", ConstraintLayout.class);
    // Despite its name, this button routes to the trace and hide-window handler, which adds a
    // third view that handler must distinguish.
    view = Utils.findRequiredView(source, R.id.btn_shake_phone_close, "field 'btnShakePhoneClose' and method 'onBtnTraceAndHideWindowClicked'");
    target.btnShakePhoneClose = Utils.castView(view, R.id.btn_shake_phone_close, "field 'btnShakePhoneClose'", ImageView.class);
    btnShakePhoneCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnTraceAndHideWindowClicked(v);
      }
    });
    // The timing stop section has a header with the shared listener and a content layout holding
    // two text fields, one for minutes and one for seconds.
    target.timingStopText = Utils.findRequiredViewAsType(source, R.id.timing_stop_text, "field 'timingStopText'", TextView.class);
    target.btnTimingStop = Utils.findRequiredViewAsType(source, R.id.btn_timing_stop, "field 'btnTimingStop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.timing_stop_setting, "field 'timingStopSetting' and method 'onSettingContentClicked'");
    target.timingStopSetting = Utils.castView(view, R.id.timing_stop_setting, "field 'timingStopSetting'", LinearLayout.class);
    timingStopSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingContentClicked(v);
      }
    });
    target.timingStopContent = Utils.findRequiredViewAsType(source, R.id.timing_stop_content, "field 'timingStopContent'", LinearLayout.class);
    // The minute and second fields get no listeners here, so any reading or checking of the typed
    // values must happen in the activity's own code.
    target.timingMinuteEdit = Utils.findRequiredViewAsType(source, R.id.timing_minute_edit, "field 'timingMinuteEdit'", EditText.class);
    target.timingSecondEdit = Utils.findRequiredViewAsType(source, R.id.timing_second_edit, "field 'timingSecondEdit'", EditText.class);
    // The container is the only view that gets a touch listener instead of a click listener.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onContainerTouched'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", LinearLayout.class);
    containerView = view;
    // A touch listener is not debounced, so every motion event, such as down, move and up, reaches
    // the activity.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's return value goes straight back to the framework: true consumes the
        // event, so the container's own handling does not run, and false lets normal processing
        // continue.
        return target.onContainerTouched(v, event);
      }
    });
    // This view and the three direction rows below have no activity field, so the description
    // names only the method, and the binder field is the only reference this code keeps to them.
    view = Utils.findRequiredView(source, R.id.touch_trace, "method 'onBtnTraceAndHideWindowClicked'");
    touchTraceView = view;
    // The trace row uses the same handler as the trace button, so a tap on either one reaches the
    // same code path with a different view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnTraceAndHideWindowClicked(v);
      }
    });
    // The three direction rows reuse the handler of the direction check boxes, so tapping a row or
    // its check box ends in the same method.
    view = Utils.findRequiredView(source, R.id.choose_direction_one, "method 'onChooseVideoDirection'");
    chooseDirectionOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_direction_two, "method 'onChooseVideoDirection'");
    chooseDirectionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoDirection(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_direction_three, "method 'onChooseVideoDirection'");
    chooseDirectionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoDirection(v);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches every listener this binder set, and throws on a
   * second call.
   */
  @Override
  public void unbind() {
    // Copied to a local because the field is nulled right away, while the method still needs the
    // activity to clear its fields.
    SettingActivity target = this.target;
    // A null field means unbind already ran, or the binding was never completed; in that case the
    // method throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other step, so even if a later step threw, a repeated call
    // would still fail here instead of running the clearing again.
    this.target = null;

    // Every activity field the constructor assigned is set to null, 68 in all; the activity must
    // not use these fields after unbind or it will hit null references.
    target.resolutionText = null;
    target.btnResolution = null;
    target.btnRecordAudio = null;
    target.btnScreenOffClose = null;
    target.btnCallPause = null;
    target.versionText = null;
    target.btnClose = null;
    target.toolbar = null;
    target.qualitySeekBar = null;
    target.qualitySetting = null;
    target.btnCopyPath = null;
    target.btnShareApp = null;
    target.btnFeedback = null;
    target.btnGiveStar = null;
    target.textVideoPath = null;
    target.textSettingTitle = null;
    target.resolutionSetting = null;
    target.bitRateText = null;
    target.btnBitRate = null;
    target.bitRateSetting = null;
    target.bitRateSeekBar = null;
    target.bitRateSettingContent = null;
    target.fpsText = null;
    target.btnFps = null;
    target.fpsSetting = null;
    target.fpsSeekBar = null;
    target.fpsSettingContent = null;
    target.videoDirectionText = null;
    target.btnVideoDirection = null;
    target.videoDirectionSetting = null;
    target.videoDirectionSettingContent = null;
    target.countdownText = null;
    target.btnCountdown = null;
    target.countdownSetting = null;
    target.countdownSeekBar = null;
    target.countdownSettingContent = null;
    target.btnTouchTrace = null;
    target.btnHideFloatWindow = null;
    target.btnDialogOnFinished = null;
    target.checkBoxDirectionOne = null;
    target.checkBoxDirectionTwo = null;
    target.checkBoxDirectionThree = null;
    target.recordModeText = null;
    target.btnRecordMode = null;
    target.recordModeSetting = null;
    target.checkBoxRecordModeOne = null;
    target.chooseRecordModeOne = null;
    target.checkBoxRecordModeTwo = null;
    target.chooseRecordModeTwo = null;
    target.recordModeSettingContent = null;
    target.gifQualityText = null;
    target.btnGifQuality = null;
    target.gifQualitySetting = null;
    target.gifQualitySeekBar = null;
    target.gifQualitySettingContent = null;
    target.gifFpsText = null;
    target.btnGifFps = null;
    target.gifFpsSetting = null;
    target.gifFpsSeekBar = null;
    target.gifFpsSettingContent = null;
    target.btnShakePhoneClose = null;
    target.timingStopText = null;
    target.btnTimingStop = null;
    target.timingStopSetting = null;
    target.timingStopContent = null;
    target.timingMinuteEdit = null;
    target.timingSecondEdit = null;
    target.container = null;

    // Each listener is removed before the binder drops its view reference. Without this, the view
    // would keep the listener, which holds the activity, and could still forward clicks to a
    // torn-down activity.
    btnRecordAudioView.setOnClickListener(null);
    btnRecordAudioView = null;
    btnScreenOffCloseView.setOnClickListener(null);
    btnScreenOffCloseView = null;
    btnCallPauseView.setOnClickListener(null);
    btnCallPauseView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnCopyPathView.setOnClickListener(null);
    btnCopyPathView = null;
    btnShareAppView.setOnClickListener(null);
    btnShareAppView = null;
    btnFeedbackView.setOnClickListener(null);
    btnFeedbackView = null;
    btnGiveStarView.setOnClickListener(null);
    btnGiveStarView = null;
    resolutionSettingView.setOnClickListener(null);
    resolutionSettingView = null;
    bitRateSettingView.setOnClickListener(null);
    bitRateSettingView = null;
    fpsSettingView.setOnClickListener(null);
    fpsSettingView = null;
    videoDirectionSettingView.setOnClickListener(null);
    videoDirectionSettingView = null;
    countdownSettingView.setOnClickListener(null);
    countdownSettingView = null;
    btnTouchTraceView.setOnClickListener(null);
    btnTouchTraceView = null;
    btnHideFloatWindowView.setOnClickListener(null);
    btnHideFloatWindowView = null;
    btnDialogOnFinishedView.setOnClickListener(null);
    btnDialogOnFinishedView = null;
    checkBoxDirectionOneView.setOnClickListener(null);
    checkBoxDirectionOneView = null;
    checkBoxDirectionTwoView.setOnClickListener(null);
    checkBoxDirectionTwoView = null;
    checkBoxDirectionThreeView.setOnClickListener(null);
    checkBoxDirectionThreeView = null;
    recordModeSettingView.setOnClickListener(null);
    recordModeSettingView = null;
    checkBoxRecordModeOneView.setOnClickListener(null);
    checkBoxRecordModeOneView = null;
    chooseRecordModeOneView.setOnClickListener(null);
    chooseRecordModeOneView = null;
    checkBoxRecordModeTwoView.setOnClickListener(null);
    checkBoxRecordModeTwoView = null;
    chooseRecordModeTwoView.setOnClickListener(null);
    chooseRecordModeTwoView = null;
    gifQualitySettingView.setOnClickListener(null);
    gifQualitySettingView = null;
    gifFpsSettingView.setOnClickListener(null);
    gifFpsSettingView = null;
    btnShakePhoneCloseView.setOnClickListener(null);
    btnShakePhoneCloseView = null;
    timingStopSettingView.setOnClickListener(null);
    timingStopSettingView = null;
    // The container had a touch listener rather than a click listener, so that is the one removed
    // here; setting a null click listener would leave the touch handler in place.
    containerView.setOnTouchListener(null);
    containerView = null;
    // These four views never had activity fields, so clearing their listeners here is the only
    // cleanup they get.
    touchTraceView.setOnClickListener(null);
    touchTraceView = null;
    chooseDirectionOneView.setOnClickListener(null);
    chooseDirectionOneView = null;
    chooseDirectionTwoView.setOnClickListener(null);
    chooseDirectionTwoView = null;
    chooseDirectionThreeView.setOnClickListener(null);
    chooseDirectionThreeView = null;
  }
}
