package app.floating;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time and filename utility methods
 */
public class TimeUtils {

    /**
     * Generate screenshot filename
     *
     * @return Screenshot filename (format: Screenshot_yyyy_MM_dd_HH_mm_ss)
     */
    public static String screenshotFileName() {
        return "Screenshot_" + formatNow("yyyy_MM_dd_HH_mm_ss");
    }

    /**
     * Generate recording filename
     *
     * @return Recording filename (format: Record_yyyy_MM_dd_HH_mm_ss)
     */
    public static String recordFileName() {
        return "Record_" + formatNow("yyyy_MM_dd_HH_mm_ss");
    }

    /**
     * Format milliseconds duration
     *
     * @param millis Milliseconds
     * @return Formatted time string (H:MM:SS or MM:SS)
     */
    public static String formatMillisDuration(int millis) {
        // Truncates to whole seconds, so 1999 ms shows as 00:01.
        return formatDuration(millis / 1000);
    }

    /**
     * Format minute-second time
     *
     * @param seconds Total seconds
     * @return Time string (MM:SS format)
     */
    public static String formatMinuteSecond(int seconds) {
        // Minutes are not wrapped into hours, so 3725 seconds gives 62:05.
        int secPart = seconds % 60;
        int minPart = seconds / 60;

        StringBuilder result = new StringBuilder();
        // Add leading zero to minutes
        if (minPart < 10) {
            result.append("0");
        } else {
            result.append("");
        }
        result.append(minPart);
        result.append(":");

        // Add leading zero to seconds
        if (secPart < 10) {
            result.append("0");
        } else {
            result.append("");
        }
        result.append(secPart);
        return result.toString();
    }

    /**
     * Get current timestamp
     *
     * @return Timestamp in milliseconds
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Format current time
     *
     * @param format Time format pattern
     * @return Formatted time string
     */
    public static String formatNow(String format) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(currentTimeMillis()));
    }

    /**
     * Format duration (seconds to time string)
     *
     * @param seconds Total seconds
     * @return Time string (H:MM:SS or MM:SS format)
     */
    public static String formatDuration(int seconds) {
        // Example: 3725 seconds gives hour 1, minute 2, second 5, formatted as "1:02:05". The hour
        // is never zero-padded.
        int secPart = seconds % 60;
        int minPart = (seconds / 60) % 60;
        int hourPart = seconds / 3600;

        StringBuilder result = new StringBuilder();
        // Add leading zero to minutes
        if (minPart < 10) {
            result.append("0");
        } else {
            result.append("");
        }
        result.append(minPart);
        result.append(":");

        // Add leading zero to seconds
        if (secPart < 10) {
            result.append("0");
        } else {
            result.append("");
        }
        result.append(secPart);

        // Include hours for hour+ duration
        if (hourPart > 0) {
            result.insert(0, ":");
            result.insert(0, hourPart);
        }
        return result.toString();
    }
}
