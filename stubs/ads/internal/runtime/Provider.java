// Stand-in for the ad SDK's ads.internal.runtime.Provider (the SDK can't be had): a dependency provider.
package ads.internal.runtime;

public interface Provider<T> {
    T get();
}
