// Stand-in for the ad SDK's ads.internal.runtime.ProviderHandle (the SDK can't be had): a typed dependency provider.
package ads.internal.runtime;

public interface ProviderHandle<T> extends Provider<T> {
}
