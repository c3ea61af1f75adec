/*
 * Checks the toast helpers. makeToast fills the app's toast layout from a string resource and
 * centres it 100 dp down. showMessage shows a short toast with the given text.
 */
package app.popup;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.changpeng.recordit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void toastsUseTheAppLayoutCentredBelowTheMiddle() {
        Toast toast = ToastUtils.makeToast(RuntimeEnvironment.getApplication(), R.string.prompt_preview_error_text, Toast.LENGTH_SHORT);
        assertEquals(Gravity.CENTER, toast.getGravity());
        // The expected offset uses the app's own dp helper, so it matches at any screen density.
        assertEquals(app.floating.DimenUtils.dpToPx(RuntimeEnvironment.getApplication(), 100), toast.getYOffset());
        // The message is set in the layout's toast_tv view.
        assertEquals("No app can play this video", ((TextView) toast.getView().findViewById(R.id.toast_tv)).getText().toString());

        ToastUtils.showMessage("saved");
        Toast shown = ShadowToast.getLatestToast();
        assertEquals("saved", ((TextView) shown.getView().findViewById(R.id.toast_tv)).getText().toString());
        assertEquals(Toast.LENGTH_SHORT, shown.getDuration());
    }
}
