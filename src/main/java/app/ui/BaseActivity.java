package app.ui;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import app.observer.WeakObserver;

import f.a.k.a_2;
import f.a.k.b_2;

import k.b.a.c_2;

public abstract class BaseActivity extends Activity implements WeakObserver.ResultListener {
    public a_2 disposables = new a_2();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initViews();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must run before ButterKnife.bind, and bind before initViews, or the bound
        // view fields are still unset.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initData();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposables();
        c_2.c().s(this);
    }

    /**
     * Observers hand their handle here, and clearDisposables acts on it in onDestroy.
     */
    @Override
    public void onResult(b_2 disposable) {
        this.disposables.b(disposable);
    }

    public void clearDisposables() {
        a_2 disposables = this.disposables;
        if (disposables != null && !disposables.f()) {
            this.disposables.i();
            this.disposables.d();
        }
    }
}
