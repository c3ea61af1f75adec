/*
 * Assembles an AdEventHub from thirteen provider handles. Either the constructor or the static
 * create factory stores the handles, and every get() call draws one value from each handle and
 * passes them positionally to the AdEventHub constructor. Most handles supply event sets for
 * clicks, impressions, loads, renders, app events, video, metadata and adapters, plus a reward
 * event source; the rest supply an executor, a component reference, a services config and a
 * configuration store.
 */
package ads.internal.runtime;

import ads.internal.services.AdServicesConfig;

import java.util.concurrent.Executor;

public final class ComponentProvider implements Provider {
    public final ProviderHandle<ClickEventSet> clickEventsProvider;
    public final ProviderHandle<ImpressionEventSet> impressionEventsProvider;
    public final ProviderHandle<LoadEventSet> loadEventsProvider;
    public final ProviderHandle<RenderEventSet> renderEventsProvider;
    public final ProviderHandle<AppEventSet> appEventsProvider;
    /**
     * Supplies the executor passed sixth to the hub, between the app and video event sets.
     */
    public final ProviderHandle<Executor> executorProvider;
    public final ProviderHandle<VideoEventSet> videoEventsProvider;
    public final ProviderHandle<AdComponentRef> componentRefProvider;
    public final ProviderHandle<AdServicesConfig> servicesConfigProvider;
    public final ProviderHandle<AdMetadataEventSet> metadataEventsProvider;
    /**
     * Unlike the neighbouring handles, this one yields a single event source rather than a set.
     */
    public final ProviderHandle<RewardEventSource> rewardEventsProvider;
    /**
     * Supplies the configuration store passed twelfth, just before the adapter events.
     */
    public final ProviderHandle<ConfigurationStore> configurationStoreProvider;
    public final ProviderHandle<AdapterEventSet> adapterEventsProvider;

    /**
     * Only stores the handles; no handle is queried until get(), so building this provider creates
     * none of its dependencies.
     */
    public ComponentProvider(ProviderHandle<ClickEventSet> clickEventsProvider, ProviderHandle<ImpressionEventSet> impressionEventsProvider, ProviderHandle<LoadEventSet> loadEventsProvider,
                             ProviderHandle<RenderEventSet> renderEventsProvider, ProviderHandle<AppEventSet> appEventsProvider, ProviderHandle<Executor> executorProvider,
                             ProviderHandle<VideoEventSet> videoEventsProvider, ProviderHandle<AdComponentRef> componentRefProvider, ProviderHandle<AdServicesConfig> servicesConfigProvider,
                             ProviderHandle<AdMetadataEventSet> metadataEventsProvider, ProviderHandle<RewardEventSource> rewardEventsProvider, ProviderHandle<ConfigurationStore> configurationStoreProvider,
                             ProviderHandle<AdapterEventSet> adapterEventsProvider) {
        this.clickEventsProvider = clickEventsProvider;
        this.impressionEventsProvider = impressionEventsProvider;
        this.loadEventsProvider = loadEventsProvider;
        this.renderEventsProvider = renderEventsProvider;
        this.appEventsProvider = appEventsProvider;
        this.executorProvider = executorProvider;
        this.videoEventsProvider = videoEventsProvider;
        this.componentRefProvider = componentRefProvider;
        this.servicesConfigProvider = servicesConfigProvider;
        this.metadataEventsProvider = metadataEventsProvider;
        this.rewardEventsProvider = rewardEventsProvider;
        this.configurationStoreProvider = configurationStoreProvider;
        this.adapterEventsProvider = adapterEventsProvider;
    }

    @Override
    public final Object get() {
        // Each handle's get() runs once per call, in parameter order from clicks to adapter
        // events, so handles with side effects see them in that order. A new hub is returned every
        // time; nothing is cached here, so sharing depends entirely on the handles. The argument
        // order must match the AdEventHub constructor, and adding a dependency means adding a
        // field, a constructor parameter, a create parameter and an argument here in the same
        // position.
        return new AdEventHub(this.clickEventsProvider.get(), this.impressionEventsProvider.get(), this.loadEventsProvider.get(),
                this.renderEventsProvider.get(), this.appEventsProvider.get(), this.executorProvider.get(),
                this.videoEventsProvider.get(), this.componentRefProvider.get(), this.servicesConfigProvider.get(),
                this.metadataEventsProvider.get(), this.rewardEventsProvider.get(), this.configurationStoreProvider.get(),
                this.adapterEventsProvider.get());
    }

    /**
     * Static factory with exactly the constructor's parameter order; it adds no caching, so each
     * call yields a distinct provider.
     */
    public static ComponentProvider create(ProviderHandle<ClickEventSet> clickEventsProvider, ProviderHandle<ImpressionEventSet> impressionEventsProvider,
                                           ProviderHandle<LoadEventSet> loadEventsProvider, ProviderHandle<RenderEventSet> renderEventsProvider,
                                           ProviderHandle<AppEventSet> appEventsProvider, ProviderHandle<Executor> executorProvider,
                                           ProviderHandle<VideoEventSet> videoEventsProvider, ProviderHandle<AdComponentRef> componentRefProvider,
                                           ProviderHandle<AdServicesConfig> servicesConfigProvider, ProviderHandle<AdMetadataEventSet> metadataEventsProvider,
                                           ProviderHandle<RewardEventSource> rewardEventsProvider, ProviderHandle<ConfigurationStore> configurationStoreProvider,
                                           ProviderHandle<AdapterEventSet> adapterEventsProvider) {
        return new ComponentProvider(clickEventsProvider, impressionEventsProvider, loadEventsProvider, renderEventsProvider, appEventsProvider, executorProvider,
                videoEventsProvider, componentRefProvider, servicesConfigProvider, metadataEventsProvider, rewardEventsProvider, configurationStoreProvider, adapterEventsProvider);
    }
}
