/*
 * Picks a video renderer for an ad container, or none at all. It returns null on unsupported
 * platforms, prefers a streaming or texture renderer when the player type and configured types
 * allow, and falls back to a default renderer otherwise.
 */
package ads.internal.runtime;

import ads.common.util.PlatformCheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

@Internal
public final class VideoRendererFactory extends RendererFactory {
    @Override
    public final VideoRenderer createRenderer(Context context, VideoHost adContainer, int playerType, boolean enabled, VideoEngine engine, PlayerConfig config) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Null means no renderer: the platform check must pass and the app must target HONEYCOMB
        // or later, with missing application info treated as passing.
        if (!(PlatformCheck.isSupported() && (applicationInfo == null || applicationInfo.targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB))) {
            return null;
        }
        VideoSource dataSource = new VideoSource(context, adContainer.getAdSize(), adContainer.getAdUnitId(), engine, adContainer.getOverlayInfo());
        // Only on JELLY_BEAN or later with playerType 2 are the comma-separated configured types
        // checked; for "1,3" the streaming renderer wins because "3" is tested first. Items must
        // match exactly, so " 3" with a space does not count.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && playerType == 2) {
            List types = Arrays.asList(config.playerTypes.split(","));
            if (types.contains("3")) {
                return new StreamingVideoRenderer(context, dataSource, adContainer, enabled, RendererFactory.readOptions(adContainer), config);
            }
            if (types.contains("1")) {
                return new TextureVideoRenderer(context, dataSource, adContainer, playerType, enabled, RendererFactory.readOptions(adContainer), config);
            }
        }
        // The fallback builds a fresh VideoSource with the same arguments instead of reusing
        // dataSource.
        return new DefaultVideoRenderer(context, enabled, RendererFactory.readOptions(adContainer), config, new VideoSource(context, adContainer.getAdSize(), adContainer.getAdUnitId(), engine, adContainer.getOverlayInfo()));
    }
}
