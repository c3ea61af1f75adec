// Stand-in for the ad SDK's ads.internal.runtime.RequestError (the SDK can't be had): a failed request.
package ads.internal.runtime;

public class RequestError extends Exception {
    public RequestError() {
    }

    public RequestError(String message) {
        super(message);
    }
}
