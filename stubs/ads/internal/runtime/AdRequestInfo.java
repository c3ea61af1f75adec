// Stand-in for the ad SDK's ads.internal.runtime.AdRequestInfo (the SDK can't be had): what an ad request is built from.
package ads.internal.runtime;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;

public class AdRequestInfo {
    public final Bundle extras;
    public final String queryString;
    public final String name;
    public final String versionName;

    public AdRequestInfo(Bundle extras, VersionInfoParcel versionInfo, ApplicationInfo applicationInfo, String queryString, List items,
                         PackageInfo packageInfo, String name, AppSettingsSnapshot settings, String versionName) {
        this.extras = extras;
        this.queryString = queryString;
        this.name = name;
        this.versionName = versionName;
    }
}
