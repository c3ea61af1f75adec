/*
 * Presents a full-screen panel of four toggle buttons for the screenshot, camera, GIF and paint
 * features. Each button's selected state mirrors a public static flag that other floating windows
 * also set; FloatScreenshotWindow, for example, sets screenshotOpen on show and hide. A click logs
 * an analytics event, usually flips the button and posts a FloatMessageEvent for a receiver to act
 * on. animateIn plays the scale-in, adds the window and re-reads the flags. A tap outside the card
 * runs animateOut, which removes the window 100 ms after the scale-out starts.
 */
package com.prilaren.recordit.view.floating;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changpeng.recordit.R;

import app.ads.analytics.Analytics;
import app.event.FloatMessageEvent;
import app.floating.PermissionHelper;
import app.floating.view.FloatingView;

import org.greenrobot.eventbus.EventBus;

public class FloatToolKitWindow extends FloatingView {

    /**
     * These are shared by every instance and by other windows; updateButtonStates copies them into
     * the buttons' selected states.
     */
    public static boolean screenshotOpen;
    public static boolean cameraOpen;
    public static boolean gifOpen;
    public static boolean paintOpen;

    @BindView(R.id.container)
    public ConstraintLayout container;
    @BindView(R.id.content)
    public CardView content;
    @BindView(R.id.btn_open_screenshot)
    public ImageView btnOpenScreenshot;
    @BindView(R.id.btn_open_camera)
    public ImageView btnOpenCamera;
    @BindView(R.id.btn_open_gif)
    public ImageView btnOpenGif;
    @BindView(R.id.btn_open_paint)
    public ImageView btnOpenPaint;

    public WindowManager windowManager;
    public SharedPreferences sharedPreferences;

    /**
     * Zero picks one analytics prefix and any other value picks the other. It is not set in this
     * class.
     */
    public int entrySource = 0;

    public FloatToolKitWindow(Context context, WindowManager windowManager) {
        super(context);

        this.windowManager = windowManager;
        initView();
    }

    public boolean isShowing() {
        return attached;
    }

    public void animateIn() {
        Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.icon_center_scale_in);
        content.startAnimation(showAnim);
        // The animation starts before show. The flags may have changed while the panel was hidden,
        // so the button states are refreshed afterwards.
        show(windowManager);

        updateButtonStates();
    }

    public void animateOut() {
        Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.icon_center_scale_out);
        content.startAnimation(hideAnim);

        // The 100 ms delay lets the scale-out play before removal. getHandler() is non-null only
        // while the view is attached, so call this only while the panel is showing.
        getHandler().postDelayed(() -> {
            hide(windowManager);
        }, 100);
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.float_custom_tool_kit, this);
        ButterKnife.bind(this, view);

        content.setVisibility(VISIBLE);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 0;

        // Opens the private "settings" preferences; only the screenshot toggle writes to them in
        // this class.
        sharedPreferences = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        updateButtonStates();
    }

    public void updateButtonStates() {
        btnOpenScreenshot.setSelected(screenshotOpen);
        // Camera shows as on only when its flag is set and CAMERA permission is granted, so it
        // shows off without the permission even if the flag is set.
        btnOpenCamera.setSelected(cameraOpen && PermissionHelper.hasPermission(getContext(), Manifest.permission.CAMERA));
        btnOpenGif.setSelected(gifOpen);
        btnOpenPaint.setSelected(paintOpen);
    }

    @OnClick(R.id.container)
    public void onContainerClick() {
        animateOut();
    }

    /**
     * The body is empty, but having a listener makes the card consume taps on it instead of
     * passing them on as taps outside.
     */
    @OnClick(R.id.content)
    public void onContentClick() {
    }

    @OnClick(R.id.btn_open_screenshot)
    public void onScreenshot() {
        // Acts only when the flag and the button agree. Both on posts code 1 and saves false; both
        // off posts code 0 and saves true. If they disagree, the click does nothing.
        if (screenshotOpen && btnOpenScreenshot.isSelected()) {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_截图_关闭");
            btnOpenScreenshot.setSelected(false);
            EventBus.getDefault().post(new FloatMessageEvent(1));

            sharedPreferences
                    .edit()
                    .putBoolean("isOpenScreenshot", false)
                    .apply();
        } else if (!screenshotOpen && !btnOpenScreenshot.isSelected()) {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_截图_打开");
            btnOpenScreenshot.setSelected(true);
            EventBus.getDefault().post(new FloatMessageEvent(0));

            sharedPreferences
                    .edit()
                    .putBoolean("isOpenScreenshot", true)
                    .apply();
        }
    }

    @OnClick(R.id.btn_open_camera)
    public void onCamera() {
        // The same agreement rule applies, but the open branch posts code 2 without changing the
        // button's selected state.
        if (cameraOpen && btnOpenCamera.isSelected()) {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_摄像头_关闭");
            btnOpenCamera.setSelected(false);
            EventBus.getDefault().post(new FloatMessageEvent(3));
        } else if (!cameraOpen && !btnOpenCamera.isSelected()) {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_摄像头_打开");
            EventBus.getDefault().post(new FloatMessageEvent(2));
        }
    }

    @OnClick(R.id.btn_open_gif)
    public void onGif() {
        if (gifOpen && btnOpenGif.isSelected()) {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_GIF_关闭");
            btnOpenGif.setSelected(false);
            EventBus.getDefault().post(new FloatMessageEvent(5));
        } else if (!gifOpen && !btnOpenGif.isSelected()) {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_GIF_打开");
            btnOpenGif.setSelected(true);
            EventBus.getDefault().post(new FloatMessageEvent(4));
        }
    }

    @OnClick(R.id.btn_open_paint)
    public void onPaint() {
        // Only the both-on case closes. Every other combination, including a mismatch, takes the
        // open branch and posts 12.
        if (paintOpen && btnOpenPaint.isSelected()) {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_画笔_关闭");
            btnOpenPaint.setSelected(false);
            EventBus.getDefault().post(new FloatMessageEvent(13));
        } else {
            Analytics.logEvent((entrySource != 0 ? "通知栏" : "悬浮窗") + "_工具箱_画笔_打开");
            btnOpenPaint.setSelected(true);
            EventBus.getDefault().post(new FloatMessageEvent(12));
        }
    }

}
