// Stand-in for the ad SDK's ads.internal.runtime.ExecutableFuture (the SDK can't be had): a future the runtime runs.
package ads.internal.runtime;

import java.util.concurrent.Future;

public interface ExecutableFuture<V> extends Future<V> {
}
