package app.observer;

import java.lang.ref.WeakReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that holds its ResultListener weakly: the listener gets the Disposable on subscribe,
 * so a screen or service that goes away does not stay referenced by a running task.
 */
public abstract class WeakObserver<T> implements Observer<T> {

    public interface ResultListener {
        void addDisposable(Disposable disposable);
    }

    private final WeakReference<ResultListener> listener;

    /**
     * Only this weak reference is held. The listener must be kept alive elsewhere for the whole
     * task.
     */
    public WeakObserver(ResultListener resultListener) {
        this.listener = new WeakReference<>(resultListener);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        ResultListener resultListener = listener.get();
        if (resultListener != null) {
            resultListener.addDisposable(disposable);
        } else {
            // The listener is already gone, so the task is cancelled at once instead of running
            // for nobody.
            disposable.dispose();
        }
    }

    @Override
    public void onNext(T t) {
        // Called for every item, not only the first.
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable throwable) {
        onFailure(throwable);
    }

    /**
     * By default the error is only printed; override this to react to it.
     */
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
