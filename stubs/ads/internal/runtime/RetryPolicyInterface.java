// Stand-in for the ad SDK's ads.internal.runtime.RetryPolicyInterface (the SDK can't be had): a request retry policy.
package ads.internal.runtime;

public interface RetryPolicyInterface {
    int getCurrentTimeout();

    int getCurrentRetryCount();

    void retry(RequestError error) throws RequestError;
}
