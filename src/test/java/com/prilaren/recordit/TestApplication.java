package com.prilaren.recordit;

import java.lang.reflect.Field;

/**
 * Robolectric's application for every run and test: MyApplication's whole start except the ad
 * start, whose signature check stops any build that is not the published one.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        // ButterKnife's click debouncer keeps a static flag that a click clears until a posted task
        // sets it again; a test that ends before that task runs would leave later tests' clicks off.
        try {
            // Looked up by name, so a renamed field makes every test fail at start with
            // IllegalStateException.
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Left empty, so only the ad start is skipped; the rest of MyApplication's start still runs.
     */
    @Override
    protected void initAds() {
    }
}
