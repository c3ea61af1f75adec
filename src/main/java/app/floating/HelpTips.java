/*
 * Sends analytics events about recording use: where recording was started, how long it lasted and
 * which FAQ item was opened. Each event name is a fixed string constant passed to
 * Analytics.sendEvent. The public static fields hold shared state that other code writes.
 * reportRecordStartSource depends on recordStartSource being set before it is called, while the
 * cached settings fields are only stored here.
 */
package app.floating;

import app.ads.analytics.Analytics;

/**
 * Analytics events for FAQ clicks, the recording start source and the recording length
 */
public class HelpTips {

    /**
     * Settings the settings screen saw on opening, to tell on leaving which ones were changed.
     */
    public static int cachedQuality;
    /**
     * Being static, these values last only for the life of the process and start at 0.
     */
    public static int cachedBitRate;
    public static int cachedFrameRate;
    public static int cachedVideoDirection;
    public static int cachedCountdown;
    public static int cachedGifQuality;
    public static int cachedGifFrameRate;
    /** Where recording was started from: 0 home page, 1 floating window, 2 notification bar */
    public static int recordStartSource;

    /**
     * Reports where recording was started from
     */
    public static void reportRecordStartSource() {
        // Only the three documented values send an event; any other value sends nothing. The field
        // is not reset here, so a later call without a new assignment reports the same source
        // again.
        switch (recordStartSource) {
            case 0: {
                Analytics.sendEvent("\u9996\u9875_\u5f55\u5c4f_\u70b9\u51fb\u5f00\u59cb");
                break;
            }
            case 1: {
                Analytics.sendEvent("\u60ac\u6d6e\u7a97_\u5f55\u5c4f_\u70b9\u51fb\u5f00\u59cb");
                break;
            }
            case 2: {
                Analytics.sendEvent("\u901a\u77e5\u680f_\u5f55\u5c4f_\u70b9\u51fb\u5f00\u59cb");
                break;
            }
        }
    }

    /**
     * Reports the recording length bucket
     *
     * @param second Record duration in seconds
     */
    public static void reportRecordLength(int second) {
        String str;
        // Each bound is inclusive, so a boundary value falls in the lower bucket: 60 seconds lands
        // in the second bucket and 61 in the third. Zero or negative durations fall into the first
        // bucket.
        if (second <= 30) {
            str = "\u5f55\u5c4f\u65f6\u95f4_30s";
        } else if (second <= 60) {
            str = "\u5f55\u5c4f\u65f6\u95f430s_1min";
        } else if (second <= 120) {
            str = "\u5f55\u5c4f\u65f6\u95f41min_2min";
        } else if (second <= 180) {
            str = "\u5f55\u5c4f\u65f6\u95f42min_3min";
        } else if (second <= 240) {
            str = "\u5f55\u5c4f\u65f6\u95f43min_4min";
        } else if (second <= 300) {
            str = "\u5f55\u5c4f\u65f6\u95f44min_5min";
        } else if (second <= 600) {
            str = "\u5f55\u5c4f\u65f6\u95f45min_10min";
        } else if (second <= 1200) {
            str = "\u5f55\u5c4f\u65f6\u95f410min_20min";
        } else if (second <= 1800) {
            str = "\u5f55\u5c4f\u65f6\u95f420min_30min";
        } else if (second <= 2400) {
            str = "\u5f55\u5c4f\u65f6\u95f430min_40min";
        } else if (second <= 3000) {
            str = "\u5f55\u5c4f\u65f6\u95f440min_50min";
        } else if (second <= 3600) {
            str = "\u5f55\u5c4f\u65f6\u95f450min_60min";
        } else if (second <= 4800) {
            str = "\u5f55\u5c4f\u65f6\u95f460min_80min";
        } else if (second <= 6000) {
            str = "\u5f55\u5c4f\u65f6\u95f480min_100min";
        } else if (second <= 7200) {
            str = "\u5f55\u5c4f\u65f6\u95f4100min_120min";
        } else {
            str = "\u5f55\u5c4f\u65f6\u95f4_120min";
        }
        // Exactly one event is sent per call, since every duration matches some branch.
        Analytics.sendEvent(str);
    }

    /**
     * Reports a click on an FAQ item
     *
     * @param i FAQ item index
     */
    public static void reportFaqClick(int i) {
        String str;
        // Items 1 to 12 each map to exactly one event name.
        if (i == 1) {
            str = "FAQ_\u5982\u4f55\u5f55\u5c4f";
        } else if (i == 2) {
            str = "FAQ_\u6ca1\u6709\u58f0\u97f3";
        } else if (i == 3) {
            str = "FAQ_\u6587\u4ef6\u592a\u5927";
        } else if (i == 4) {
            str = "FAQ_\u9690\u85cf\u60ac\u6d6e\u7a97";
        } else if (i == 5) {
            str = "FAQ_\u65b9\u5411\u6709\u8bef";
        } else if (i == 6) {
            str = "FAQ_\u53ef\u9009\u8bed\u8a00";
        } else if (i == 7) {
            str = "FAQ_\u6444\u50cf\u5934";
        } else if (i == 8) {
            str = "FAQ_\u89c6\u9891\u526a\u8f91";
        } else if (i == 9) {
            str = "FAQ_\u63d0\u524d\u7ed3\u675fGIF";
        } else if (i == 10) {
            str = "FAQ_\u5f55\u5236\u95ea\u9000";
        } else if (i == 11) {
            str = "FAQ_\u81ea\u52a8\u7ed3\u675f";
        } else if (i != 12) {
            return;
        } else {
            str = "FAQ_\u5b9e\u65f6\u6807\u8bb0";
        }
        Analytics.sendEvent(str);
    }
}
