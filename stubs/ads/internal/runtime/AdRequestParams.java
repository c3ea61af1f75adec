// Stand-in for the ad SDK's ads.internal.runtime.AdRequestParams (the SDK can't be had): request parameters and their builder.
package ads.internal.runtime;

public class AdRequestParams {
    public static class Builder {
    }
}
