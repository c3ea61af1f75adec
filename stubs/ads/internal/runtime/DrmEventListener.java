// Stand-in for the ad SDK's ads.internal.runtime.DrmEventListener (the SDK can't be had): listener type only passed along.
package ads.internal.runtime;

public interface DrmEventListener {
}
