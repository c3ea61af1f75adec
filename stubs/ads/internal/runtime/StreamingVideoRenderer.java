// Stand-in for the ad SDK's ads.internal.runtime.StreamingVideoRenderer (the SDK can't be had): the streaming ad video renderer.
package ads.internal.runtime;

import android.content.Context;

public class StreamingVideoRenderer extends VideoRenderer {
    public StreamingVideoRenderer(Context context, VideoSource source, VideoHost host, boolean enabled, RendererOptions options, PlayerConfig config) {
    }
}
