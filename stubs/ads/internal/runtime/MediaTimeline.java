// Stand-in for the ad SDK's ads.internal.runtime.MediaTimeline (the SDK can't be had): a type the runtime classes only pass along.
package ads.internal.runtime;

public class MediaTimeline {
}
