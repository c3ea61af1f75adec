/*
 * Exercises both constructors of SimpleCenterConfirmDialog: one with a style argument (1) opened
 * without a shadow background, and one without a style. Confirm runs only the confirm callback and
 * cancel only the cancel callback. Each click dismisses the popup and takes it out of the
 * activity's decor view. Both dialogs append to one shared list, so the order of entries shows
 * which callback ran and when.
 */
package com.prilaren.recordit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.changpeng.recordit.R;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleCenterConfirmDialogTest {

    @Test
    public void confirmAndCancelRunTheirCallbacksAndClose() {
        Activity activity = Popups.activity();
        List<String> calls = new ArrayList<>();
        // As PreviewActivity.onDelete opens it: style 1, no shadow.
        XPopup.Builder builder = new XPopup.Builder(activity);
        builder.hasShadowBg(false);
        SimpleCenterConfirmDialog dialog = new SimpleCenterConfirmDialog(activity, 1, R.drawable.icon_delete_red,
                "Delete?", "OK", "Cancel", () -> calls.add("confirm"), () -> calls.add("cancel"));
        // asCustom is called before show so that the builder's options, such as the disabled
        // shadow, apply to this dialog.
        builder.asCustom(dialog);
        dialog.show();
        // Idling 400 ms lets the show animation finish before the views are read.
        Popups.idle(400);
        // The popup found in the activity's decor must be this exact instance, not merely one of
        // the same class.
        assertSame(dialog, Popups.inDecor(activity, SimpleCenterConfirmDialog.class));
        assertEquals("Delete?", dialog.tvContent.getText().toString());
        assertEquals("OK", dialog.tvConfirm.getText().toString());

        dialog.tvConfirm.performClick();
        Popups.idle(400);
        assertEquals("[confirm]", calls.toString());
        assertTrue(dialog.isDismiss());
        assertNull(Popups.inDecor(activity, SimpleCenterConfirmDialog.class));

        // This constructor takes no style argument; the rest of its arguments are in the same
        // order as the first call.
        SimpleCenterConfirmDialog second = new SimpleCenterConfirmDialog(activity, R.drawable.pop_icon_save,
                "Go to settings?", "Settings", "Refuse", () -> calls.add("confirm"), () -> calls.add("cancel"));
        new XPopup.Builder(activity).asCustom(second);
        second.show();
        Popups.idle(400);
        second.tvCancel.performClick();
        Popups.idle(400);
        // The earlier "confirm" comes from the first dialog, so the cancel click added only
        // "cancel".
        assertEquals("[confirm, cancel]", calls.toString());
        assertNull(Popups.inDecor(activity, SimpleCenterConfirmDialog.class));
    }
}
