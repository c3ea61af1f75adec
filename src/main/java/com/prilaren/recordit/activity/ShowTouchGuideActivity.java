package com.prilaren.recordit.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.changpeng.recordit.R;

import app.ui.BaseActivity;

/**
 * How to turn on "show taps" in the developer options, with a button that opens them (or the
 * device info screen, where developer options are unlocked, when they are not available).
 */
public class ShowTouchGuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_touch_guide;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.btn_close).setOnClickListener(view -> finish());
        findViewById(R.id.btn_open_settings).setOnClickListener(view -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
            // startActivity would throw ActivityNotFoundException when no activity handles the
            // development settings, so the device info screen is opened instead.
            if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
            }
            startActivity(intent);
        });
    }
}
