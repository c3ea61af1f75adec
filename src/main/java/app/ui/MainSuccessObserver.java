package app.ui;

import com.prilaren.recordit.activity.MainActivity;

import app.observer.WeakObserver;

public class MainSuccessObserver extends WeakObserver<Boolean> {
    public final MainActivity activity;

    public MainSuccessObserver(MainActivity mainActivity, WeakObserver.ResultListener resultListener) {
        super(resultListener);
        this.activity = mainActivity;
    }

    /**
     * Hides the loading view, then passes true to setLoaded; MainFailureObserver passes false.
     */
    @Override
    public void onSuccess(Boolean bool) {
        this.activity.hideLoading();
        this.activity.setLoaded(true);
    }
}
