// Stand-in for the ad SDK's ads.internal.runtime.SignalModule (the SDK can't be had): provides the signal listeners.
package ads.internal.runtime;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public class SignalModule {
    public static Set<ListenerEntry<SignalEvent>> provideListeners(SignalSource source, Executor executor) {
        return Collections.singleton(new ListenerEntry<SignalEvent>(source, executor));
    }
}
