// Stand-in for the ad SDK's ads.internal.runtime.SettingsRequest (the SDK can't be had): a settings request with a body holding a payload.
package ads.internal.runtime;

public class SettingsRequest {
    public final Body body = new Body();

    public static class Body {
        public SettingsPayload payload;
    }
}
