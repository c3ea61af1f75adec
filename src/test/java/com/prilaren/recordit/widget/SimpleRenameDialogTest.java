/*
 * Tests SimpleRenameDialog opened on the name "clip". Confirm dismisses it only when the given
 * validator accepts the text. Edits are cut at a width of 50 units, and the hint below the field
 * turns into the red "exceeds" text until a short name brings the normal hint back. Every check
 * reads the dialog's views right after setText, so the cut and the hint change happen within the
 * text change itself.
 */
package com.prilaren.recordit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.changpeng.recordit.R;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleRenameDialogTest {

    /**
     * Builds n copies of s; n of 0 or less gives an empty string.
     */
    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(s);
        return b.toString();
    }

    /**
     * Every test opens the dialog this way and idles 400 ms, so the show has settled before any
     * view is touched.
     */
    private SimpleRenameDialog open(Activity activity, SimpleRenameDialog.InputValidator validator) {
        SimpleRenameDialog dialog = new SimpleRenameDialog(activity, "clip", validator);
        new XPopup.Builder(activity).asCustom(dialog);
        dialog.show();
        Popups.idle(400);
        return dialog;
    }

    @Test
    public void confirmClosesOnlyWhenTheValidatorAccepts() {
        Activity activity = Popups.activity();
        SimpleRenameDialog dialog = open(activity, text -> !text.trim().isEmpty());
        assertEquals("clip", dialog.tvContent.getText().toString());

        // Clearing leaves an empty field, whose trimmed text the validator rejects, so the confirm
        // that follows must leave the dialog open.
        dialog.btnClear.performClick();
        dialog.tvConfirm.performClick();
        Popups.idle(400);
        assertFalse(dialog.isDismiss());

        dialog.tvContent.setText("holiday");
        dialog.tvConfirm.performClick();
        Popups.idle(400);
        assertTrue(dialog.isDismiss());
    }

    @Test
    public void namesOverFiftyWidthUnitsAreCutWithARedHint() {
        SimpleRenameDialog dialog = open(Popups.activity(), text -> true);
        String normal = dialog.getContext().getString(R.string.prompt_rename_text_normal);
        assertEquals(normal, dialog.textDesc.getText().toString());

        // Fifty-one ASCII letters count one unit each, so the last one is cut and 50 remain.
        dialog.tvContent.setText(repeat("a", 51));
        assertEquals(repeat("a", 50), dialog.tvContent.getText().toString());
        assertEquals(dialog.getContext().getString(R.string.prompt_rename_text_exceeds), dialog.textDesc.getText().toString());
        assertEquals(Color.RED, dialog.textDesc.getCurrentTextColor());

        // Characters of more than two UTF-8 bytes count two: 25 of them fill the limit.
        dialog.tvContent.setText(repeat("\u5f55", 26));
        assertEquals(repeat("\u5f55", 25), dialog.tvContent.getText().toString());

        // Leading spaces are not counted and do not move the cut.
        dialog.tvContent.setText("   " + repeat("b", 49) + "cd");
        assertEquals("   " + repeat("b", 49) + "c", dialog.tvContent.getText().toString());

        // Once the text is back under the limit, the hint returns to the normal string.
        dialog.tvContent.setText("short");
        assertEquals(normal, dialog.textDesc.getText().toString());
    }
}
