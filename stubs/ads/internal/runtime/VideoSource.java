// Stand-in for the ad SDK's ads.internal.runtime.VideoSource (the SDK can't be had): the source of an ad video.
package ads.internal.runtime;

import android.content.Context;

public class VideoSource {
    public final String adUnitId;

    public VideoSource(Context context, Object adSize, String adUnitId, VideoEngine engine, Object overlayInfo) {
        this.adUnitId = adUnitId;
    }
}
