// Stand-in for the ad SDK's ads.internal.runtime.SuccessHandler (the SDK can't be had): handles a result.
package ads.internal.runtime;

public interface SuccessHandler {
    void handle(Object result);
}
