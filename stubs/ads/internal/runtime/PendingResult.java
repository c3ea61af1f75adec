// Stand-in for the ad SDK's ads.internal.runtime.PendingResult (the SDK can't be had): a result set once and read by get().
package ads.internal.runtime;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class PendingResult<T> {
    private final CompletableFuture<T> future = new CompletableFuture<>();

    protected boolean set(T value) {
        return future.complete(value);
    }

    public T get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    public boolean isDone() {
        return future.isDone();
    }
}
