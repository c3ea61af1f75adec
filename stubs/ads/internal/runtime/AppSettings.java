// Stand-in for the ad SDK's ads.internal.runtime.AppSettings (the SDK can't be had): app settings, read as a snapshot.
package ads.internal.runtime;

public class AppSettings {
    public AppSettingsSnapshot snapshot() {
        return new AppSettingsSnapshot();
    }
}
