package com.prilaren.recordit.activity;

import com.changpeng.recordit.R;

import app.ui.BaseActivity;

/**
 * The launcher screen.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
    }
}
