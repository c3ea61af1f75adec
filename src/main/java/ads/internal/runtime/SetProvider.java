/*
 * Supplies the listener set that SignalModule.provideListeners builds from the owner and executor
 * handles, querying both on each get() call. The module argument is not stored because
 * provideListeners is called statically.
 */
package ads.internal.runtime;

import java.util.Set;
import java.util.concurrent.Executor;

public final class SetProvider implements Provider {
    public final ProviderHandle<SignalSource> ownerProvider;
    public final ProviderHandle<Executor> executorProvider;

    public SetProvider(SignalModule module, ProviderHandle<SignalSource> ownerProvider,
                       ProviderHandle<Executor> executorProvider) {
        this.ownerProvider = ownerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        Set<ListenerEntry<SignalEvent>> set = SignalModule.provideListeners(this.ownerProvider.get(),
                this.executorProvider.get());
        // A null set is rejected here with this message instead of reaching the code that asked
        // for the set.
        Checks.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }

    /**
     * Static factory with the constructor's parameter order; each call yields a new provider.
     */
    public static SetProvider create(SignalModule module, ProviderHandle<SignalSource> ownerProvider,
                                     ProviderHandle<Executor> executorProvider) {
        return new SetProvider(module, ownerProvider, executorProvider);
    }
}
