package app.ui;

import com.prilaren.recordit.activity.MainActivity;

import app.observer.WeakObserver;

public class MainFailureObserver extends WeakObserver<Boolean> {
    public final MainActivity activity;

    public MainFailureObserver(MainActivity mainActivity, WeakObserver.ResultListener resultListener) {
        super(resultListener);
        this.activity = mainActivity;
    }

    /**
     * This is also the onSuccess callback; it passes false to setLoading, then refreshes
     * statusView.
     */
    @Override
    public void onSuccess(Boolean bool) {
        this.activity.setLoading(false);
        this.activity.statusView.refresh();
    }
}
