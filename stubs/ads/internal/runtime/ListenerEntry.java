// Stand-in for the ad SDK's ads.internal.runtime.ListenerEntry (the SDK can't be had): a listener with the executor it is called on.
package ads.internal.runtime;

import java.util.concurrent.Executor;

public final class ListenerEntry<T> {
    public final Object listener;
    public final Executor executor;

    public ListenerEntry(Object listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
