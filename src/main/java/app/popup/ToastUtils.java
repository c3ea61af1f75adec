/*
 * Builds toasts from one custom layout, centered and shifted 100 dp down. makeToast and
 * makeTextToast return a toast that is not yet shown, for the caller to show. showMessage and
 * showMessageWithDuration show one at once using the application context, so they need no context
 * from the caller.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.changpeng.recordit.R;
import com.prilaren.recordit.MyApplication;

import app.floating.DimenUtils;

public class ToastUtils {

    public static Toast makeToast(Context context, int toastTextResId, int duration) {
        // Inflated with no parent, so the layout attributes on the root of toast_layout are not
        // applied.
        final View toastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        final TextView toastText = toastView.findViewById(R.id.toast_tv);
        toastText.setText(context.getString(toastTextResId));
        Toast toast = new Toast(context);
        // The y offset moves the toast below center; dpToPx keeps the 100 dp gap the same across
        // screen densities.
        toast.setGravity(Gravity.CENTER, 0, DimenUtils.dpToPx(context, 100));
        toast.setDuration(duration);
        toast.setView(toastView);

        return toast;
    }

    public static Toast makeTextToast(Context context, String message, int duration) {
        final View toastView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        final TextView toastText = toastView.findViewById(R.id.toast_tv);
        toastText.setText(message);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, DimenUtils.dpToPx(context, 100));
        toast.setDuration(duration);
        toast.setView(toastView);

        return toast;
    }

    /**
     * Uses the short duration.
     */
    public static void showMessage(String message) {
        showMessageWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showMessageWithDuration(String message, int duration) {
        Context appContext = MyApplication.getAppContext();
        final View toastView = LayoutInflater.from(appContext).inflate(R.layout.toast_layout, null);
        final TextView toastText = toastView.findViewById(R.id.toast_tv);
        toastText.setText(message);
        Toast toast = new Toast(appContext);
        toast.setGravity(Gravity.CENTER, 0, DimenUtils.dpToPx(appContext, 100));
        toast.setDuration(duration);
        toast.setView(toastView);
        toast.show();
    }
}
