package app.core.common.callback;

public interface ConfirmCallback {
    void onConfirm();
}
