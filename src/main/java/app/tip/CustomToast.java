/*
 * Shows a toast and cancels it on the main thread after ms, so the visible time can be shorter
 * than the system duration.
 */
package app.tip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.popup.ToastUtils;

/** Shows the app's toast for the given time in milliseconds. */
public class CustomToast {

    public static void show(Context context, String text, int ms) {
        // More than 2000 ms uses LENGTH_LONG, otherwise LENGTH_SHORT; for example, 1500 shows
        // short and is cancelled at 1.5 s.
        final Toast toast = ToastUtils.makeTextToast(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, ms);
    }

    public static void showToast(Context context, String text, int ms) {
        show(context, text, ms);
    }
}
