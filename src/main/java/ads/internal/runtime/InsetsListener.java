/*
 * Forwards each window-insets dispatch for a view to InsetsHelper.applyInsets along with the
 * activity captured at construction and returns its result; the InsetsHelper argument is not kept.
 */
package ads.internal.runtime;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final Activity activity;

    public InsetsListener(InsetsHelper insetsHelper, Activity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return InsetsHelper.applyInsets(this.activity, view, windowInsets);
    }
}
