// Stand-in for the ad SDK's ads.internal.runtime.AdEventHub (the SDK can't be had): the hub joining an ad's event sets.
package ads.internal.runtime;

import ads.internal.services.AdServicesConfig;

import java.util.concurrent.Executor;

public class AdEventHub {
    public final ClickEventSet clicks;
    public final Executor executor;

    public AdEventHub(ClickEventSet clicks, ImpressionEventSet impressions, LoadEventSet loads, RenderEventSet renders,
                      AppEventSet appEvents, Executor executor, VideoEventSet videoEvents, AdComponentRef component,
                      AdServicesConfig servicesConfig, AdMetadataEventSet metadataEvents, RewardEventSource rewards,
                      ConfigurationStore configuration, AdapterEventSet adapterEvents) {
        this.clicks = clicks;
        this.executor = executor;
    }
}
