/*
 * Base for activities. onCreate sets the layout from getLayoutId, binds views, then runs initData,
 * initViews and initListeners in that order. Subscriptions handed to addDisposable by observers
 * are disposed in onDestroy, which also unregisters the activity from EventBus.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import app.observer.WeakObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends Activity implements WeakObserver.ResultListener {
    public CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initViews();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        // Binding comes before the init hooks, so subclasses can use the bound view fields inside
        // them.
        ButterKnife.bind(this);
        initData();
        initViews();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposables();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void addDisposable(Disposable disposable) {
        this.disposables.add(disposable);
    }

    public void clearDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            this.disposables.clear();
            // A disposed CompositeDisposable disposes anything added later. The isDisposed guard
            // turns repeated calls into no-ops.
            this.disposables.dispose();
        }
    }
}
