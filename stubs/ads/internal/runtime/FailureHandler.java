// Stand-in for the ad SDK's ads.internal.runtime.FailureHandler (the SDK can't be had): runs on failure.
package ads.internal.runtime;

public interface FailureHandler extends Runnable {
}
