// Stand-in for the ad SDK's ads.internal.runtime.AdLoader (the SDK can't be had): the loader built from its session, request builder, factory and listeners.
package ads.internal.runtime;

public class AdLoader {
    public final AdSession session;
    public final AdRequestParams.Builder requestBuilder;
    public final LoaderFactory loaderFactory;
    public final AdLoadListenerSet listeners;

    public AdLoader(AdSession session, AdRequestParams.Builder requestBuilder, LoaderFactory loaderFactory, AdLoadListenerSet listeners) {
        this.session = session;
        this.requestBuilder = requestBuilder;
        this.loaderFactory = loaderFactory;
        this.listeners = listeners;
    }
}
