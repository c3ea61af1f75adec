/*
 * Checks the record prompt asked for from the application context, not an Activity. It is added as
 * a window through the WindowManager and sets the "hasRecordPrompt" preference as soon as it
 * shows. It shows "Start now" in bold and loads both images. The finish callback runs only once
 * confirm is pressed, and the window is then removed. A second request after that runs its
 * callback at once.
 */
package com.prilaren.recordit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import app.floating.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class RecordPromptCenterDialogTest {

    @Test
    public void promptShowsOnceOverTheScreenAndConfirmFinishesIt() throws Exception {
        // The recording service asks with its own (non-Activity) context: an overlay window.
        Context context = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<String> calls = new ArrayList<>();
        PermissionHelper.showRecordPromptIfNeeded(context, () -> calls.add("finished"));
        // The prompt is attached through the WindowManager rather than an Activity, so the newest
        // view the shadow window manager holds is the dialog.
        List<android.view.View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        RecordPromptCenterDialog dialog = (RecordPromptCenterDialog) views.get(views.size() - 1);
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The flag is already set before the user confirms, so it records that the prompt was
        // shown, not that it was accepted.
        assertTrue(prefs.getBoolean("hasRecordPrompt", false));

        Spanned text = (Spanned) dialog.tvContent.getText();
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("Start now", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
        // The animated image arrives only after some looper work, so the test waits for it; the
        // still image is asserted without waiting.
        Popups.waitFor(() -> dialog.gifPrompt.getDrawable() != null);
        assertNotNull(dialog.imagePrompt.getDrawable());
        // Showing alone must not run the finish callback.
        assertEquals(0, calls.size());

        dialog.tvConfirm.performClick();
        // Idling gives the dismiss time to finish, so the window is gone before the removal is
        // asserted.
        Popups.idle(400);
        assertEquals("[finished]", calls.toString());
        assertTrue(dialog.isDismiss());
        assertTrue(!((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(dialog));

        PermissionHelper.showRecordPromptIfNeeded(context, () -> calls.add("again"));
        // With the flag set, the callback runs within the call itself, because no idling happens
        // before the assertion.
        assertEquals("[finished, again]", calls.toString());
    }
}
