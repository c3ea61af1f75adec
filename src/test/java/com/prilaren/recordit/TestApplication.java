package com.prilaren.recordit;

/**
 * Robolectric's application for every run and test: MyApplication's whole start except the ad
 * start, whose signature check stops any build that is not the published one.
 */
public class TestApplication extends MyApplication {
    @Override
    protected void initAds() {
    }
}
