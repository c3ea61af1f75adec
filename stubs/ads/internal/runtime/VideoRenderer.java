// Stand-in for the ad SDK's ads.internal.runtime.VideoRenderer (the SDK can't be had): an ad video renderer.
package ads.internal.runtime;

public class VideoRenderer {
}
