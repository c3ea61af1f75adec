package app.floating;

import app.popup.ToastUtils;

/**
 * Shows a message, ignoring any failure while doing so
 */
public class SafeLogger {

    public static void reportSafely(String errorDesc) {
        // Any exception from showing the message is caught and logged so the caller never fails.
        try {
            ToastUtils.showMessage(errorDesc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
