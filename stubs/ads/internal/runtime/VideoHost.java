// Stand-in for the ad SDK's ads.internal.runtime.VideoHost (the SDK can't be had): what hosts an ad video.
package ads.internal.runtime;

public interface VideoHost {
    Object getAdSize();

    String getAdUnitId();

    Object getOverlayInfo();
}
