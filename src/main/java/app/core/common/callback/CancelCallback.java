package app.core.common.callback;

public interface CancelCallback {
    void onCancel();
}
