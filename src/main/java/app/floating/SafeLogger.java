package app.floating;

import app.popup.ToastUtils;

/**
 * Shows a message, ignoring any failure while doing so
 */
public class SafeLogger {

    public static void showMessageSafely(String message) {
        // Any exception from showing the message is caught and logged so the caller never fails.
        try {
            ToastUtils.showMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
