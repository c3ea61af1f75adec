// Stand-in for the ad SDK's ads.internal.runtime.RendererFactory (the SDK can't be had): makes a video renderer for an ad.
package ads.internal.runtime;

import android.content.Context;

public abstract class RendererFactory {
    public abstract VideoRenderer createRenderer(Context context, VideoHost host, int playerType, boolean enabled, VideoEngine engine, PlayerConfig config);

    public static RendererOptions readOptions(VideoHost host) {
        return new RendererOptions();
    }
}
