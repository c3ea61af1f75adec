/*
 * Builds a new AdLoader on each get() call by drawing one value from each of four provider
 * handles: session, request builder, loader factory and load listeners.
 */
package ads.internal.runtime;

public final class BindingProvider implements Provider {
    public final ProviderHandle<AdSession> adSessionProvider;
    public final ProviderHandle<AdRequestParams.Builder> requestBuilderProvider;
    public final ProviderHandle<LoaderFactory> loaderFactoryProvider;
    public final ProviderHandle<AdLoadListenerSet> loadListenerProvider;

    public BindingProvider(ProviderHandle<AdSession> adSessionProvider, ProviderHandle<AdRequestParams.Builder> requestBuilderProvider,
                           ProviderHandle<LoaderFactory> loaderFactoryProvider, ProviderHandle<AdLoadListenerSet> loadListenerProvider) {
        this.adSessionProvider = adSessionProvider;
        this.requestBuilderProvider = requestBuilderProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.loadListenerProvider = loadListenerProvider;
    }

    @Override
    public final Object get() {
        // Each handle is asked afresh on every call, so whether loaders share these values depends
        // on the handles. Arguments are passed positionally and must stay in the AdLoader
        // constructor's order.
        return new AdLoader(this.adSessionProvider.get(), this.requestBuilderProvider.get(), this.loaderFactoryProvider.get(),
                this.loadListenerProvider.get());
    }
}
