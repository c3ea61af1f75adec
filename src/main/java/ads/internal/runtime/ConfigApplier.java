/*
 * Replaces the payload in a settings request's body with the SettingsPayload held since
 * construction; request.body must be non-null.
 */
package ads.internal.runtime;

public final class ConfigApplier implements RequestModifier {
    public final SettingsPayload config;

    public ConfigApplier(SettingsPayload config) {
        this.config = config;
    }

    @Override
    public final void applyTo(SettingsRequest request) {
        request.body.payload = this.config;
    }
}
