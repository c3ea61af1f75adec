/*
 * Reports a suggested-question send result: true means it failed.
 */
package app.ads.core.feedback.callback;

public interface MessageSendCallback {
    void onResult(boolean error);
}
