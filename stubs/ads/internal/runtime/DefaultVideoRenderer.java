// Stand-in for the ad SDK's ads.internal.runtime.DefaultVideoRenderer (the SDK can't be had): the default ad video renderer.
package ads.internal.runtime;

import android.content.Context;

public class DefaultVideoRenderer extends VideoRenderer {
    public DefaultVideoRenderer(Context context, boolean enabled, RendererOptions options, PlayerConfig config, VideoSource source) {
    }
}
