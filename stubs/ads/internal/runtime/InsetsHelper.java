// Stand-in for the ad SDK's ads.internal.runtime.InsetsHelper (the SDK can't be had): applies window insets for an activity.
package ads.internal.runtime;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

public class InsetsHelper {
    public static WindowInsets applyInsets(Activity activity, View view, WindowInsets insets) {
        return view.onApplyWindowInsets(insets);
    }
}
