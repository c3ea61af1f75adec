// Stand-in for the ad SDK's ads.internal.services.overlay.OverlayLauncher (the SDK can't be had): opens an ad overlay; with no ad there is none to open.
package ads.internal.services.overlay;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

public class OverlayLauncher {
    public static void launch(Context context, AdOverlayInfoParcel info, boolean allowed) {
        if (info == null) {
            throw new IllegalArgumentException("no overlay");
        }
    }
}
