// Stand-in for the ad SDK's ads.internal.runtime.TextureVideoRenderer (the SDK can't be had): the texture ad video renderer.
package ads.internal.runtime;

import android.content.Context;

public class TextureVideoRenderer extends VideoRenderer {
    public TextureVideoRenderer(Context context, VideoSource source, VideoHost host, int playerType, boolean enabled, RendererOptions options, PlayerConfig config) {
    }
}
