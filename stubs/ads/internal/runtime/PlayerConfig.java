// Stand-in for the ad SDK's ads.internal.runtime.PlayerConfig (the SDK can't be had): player settings.
package ads.internal.runtime;

public class PlayerConfig {
    public String playerTypes = "";
}
