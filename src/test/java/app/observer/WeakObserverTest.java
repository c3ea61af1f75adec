/*
 * Checks WeakObserver as an RxJava observer. onSubscribe hands the Disposable to the listener,
 * values go to onSuccess and errors to onFailure. With no listener, the subscription is disposed
 * at once. seen collects everything in arrival order.
 */
package app.observer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class WeakObserverTest {

    private final List<Object> seen = new ArrayList<>();

    /** The listener gets the Disposable, the success hook the value, the failure hook the error. */
    @Test
    public void handsOnDisposableAndResult() {
        WeakObserver.ResultListener listener = seen::add;
        WeakObserver<Boolean> observer = new WeakObserver<Boolean>(listener) {
            @Override
            public void onSuccess(Boolean value) {
                seen.add(value);
            }

            @Override
            public void onFailure(Throwable throwable) {
                seen.add(throwable.getMessage());
            }
        };
        Observable.just(true).subscribe(observer);
        // Two entries: the Disposable first, then the value.
        assertEquals(2, seen.size());
        assertTrue(seen.get(0) instanceof Disposable);
        assertSame(Boolean.TRUE, seen.get(1));

        Observable.<Boolean>error(new Exception("failed")).subscribe(observer);
        // The second subscription adds another Disposable at index 2, so the error message lands
        // at index 3.
        assertEquals("failed", seen.get(3));
    }

    /** A listener that is gone no longer holds the task: its Disposable is disposed. */
    @Test
    public void disposesWhenListenerIsGone() {
        // With a null listener, onSubscribe disposes whatever Disposable it is given.
        WeakObserver<Boolean> observer = new WeakObserver<Boolean>(null) {
            @Override
            public void onSuccess(Boolean value) {
            }
        };
        Disposable disposable = Disposables.empty();
        observer.onSubscribe(disposable);
        assertTrue(disposable.isDisposed());
    }
}
