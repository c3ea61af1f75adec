// Stand-in for the ad SDK's ads.internal.runtime.ResultListener (the SDK can't be had): hears success or failure.
package ads.internal.runtime;

public interface ResultListener<V> {
    void onSuccess(V result);

    void onFailure(Throwable error);
}
