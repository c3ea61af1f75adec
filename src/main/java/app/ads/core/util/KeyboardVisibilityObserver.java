package app.ads.core.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from how much of the window's root view the visible
 * frame leaves uncovered (more than 15% covered counts as shown).
 */
public class KeyboardVisibilityObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    private final View root;
    private final Listener listener;
    private boolean shown;

    public KeyboardVisibilityObserver(View root, Listener listener) {
        this.root = root;
        this.listener = listener;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        // With root height 2000 and visible.bottom 1200, covered is 800, over the 300 limit, so
        // the keyboard counts as shown with height 800.
        int covered = height - visible.bottom;
        // A height of 0 before the first layout counts as hidden.
        boolean nowShown = height > 0 && covered > height * 0.15f;
        // Only changes are reported, not every layout pass.
        if (nowShown != shown) {
            shown = nowShown;
            if (shown) {
                listener.onKeyboardShown(covered);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
