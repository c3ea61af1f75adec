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
     * After the selected records are removed: passes false to setLoaded, then refreshes
     * statusView.
     */
    @Override
    public void onSuccess(Boolean bool) {
        this.activity.setLoaded(false);
        this.activity.statusView.refresh();
    }
}
