// Stand-in for the ad SDK's ads.internal.runtime.RequestModifier (the SDK can't be had): changes a settings request.
package ads.internal.runtime;

public interface RequestModifier {
    void applyTo(SettingsRequest request);
}
