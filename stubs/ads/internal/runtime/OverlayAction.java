// Stand-in for the ad SDK's ads.internal.runtime.OverlayAction (the SDK can't be had): an action that shows an overlay.
package ads.internal.runtime;

import android.content.Context;

public interface OverlayAction {
    void showOverlay(boolean flag, Context context);
}
