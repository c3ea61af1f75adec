/*
 * Tests the two rating dialogs. The rate card in settings opens a dialog whose confirm opens the
 * store, whose cancel opens feedback and whose close starts nothing. In the star dialog, three
 * stars or fewer bring a thank-you toast, four or more open the store, and its close just
 * dismisses it. The tests also follow MyApplication's rating-guide flag, which rating turns off.
 */
package com.prilaren.recordit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.changpeng.recordit.R;
import com.lxj.xpopup.XPopup;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.recordit.MyApplication;
import com.prilaren.recordit.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDialogsTest {

    /**
     * getNextStartedActivity takes the intent off the recorded queue, so each call checks one
     * launch. The store link is a market URI with the app's package name.
     */
    private static void assertStoreOpened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void settingsRateCardOpensTheStoreOrFeedback() throws Exception {
        // Clicks are re-enabled here by hand because this activity is built directly rather than
        // through Popups.activity.
        Popups.enableButterKnifeClicks();
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        activity.findViewById(R.id.btn_give_star).performClick();
        // idle(0) runs only the work already due, which is enough to add the dialog to the decor
        // view.
        Popups.idle(0);
        CenterRateDialog dialog = Popups.inDecor(activity, CenterRateDialog.class);
        assertNotNull(dialog);
        Popups.waitFor(() -> dialog.animatorImage.getDrawable() != null);
        assertTrue(MyApplication.shouldShowRatingGuide());
        // Offered once, then again only from the fourth save, unless rated meanwhile.
        MyApplication.saveCount = 3;
        assertFalse(MyApplication.shouldShowRatingGuide());
        // Setting the count to 4 means the false after confirm is caused by rating, not by the
        // save count.
        MyApplication.saveCount = 4;

        // Confirm opens the store, turns the guide off and closes the dialog.
        dialog.tvConfirm.performClick();
        Popups.idle(400);
        assertStoreOpened(activity);
        assertFalse(MyApplication.shouldShowRatingGuide());
        assertNull(Popups.inDecor(activity, CenterRateDialog.class));

        activity.findViewById(R.id.btn_give_star).performClick();
        Popups.idle(400);
        // Cancel opens the feedback screen instead of the store.
        Popups.inDecor(activity, CenterRateDialog.class).tvCancel.performClick();
        Popups.idle(400);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_give_star).performClick();
        Popups.idle(400);
        Popups.inDecor(activity, CenterRateDialog.class).btnClose.performClick();
        Popups.idle(400);
        assertNull(Popups.inDecor(activity, CenterRateDialog.class));
        // Close only dismisses the dialog: no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds and shows a fresh star dialog and runs 400 ms of looper time so it is fully open
     * before the test touches it.
     */
    private SituationRateDialog openSituation(Activity activity) {
        SituationRateDialog dialog = new SituationRateDialog(activity);
        new XPopup.Builder(activity).asCustom(dialog).show();
        Popups.idle(400);
        return dialog;
    }

    @Test
    public void threeStarsOrFewerThankTheUserFourOrMoreOpenTheStore() {
        Activity activity = Popups.activity();
        SituationRateDialog dialog = openSituation(activity);
        // Each of the five children of btnGiveStar is one star.
        assertEquals(5, dialog.btnGiveStar.getChildCount());
        // The third star, index 2, selects up to itself and no further.
        dialog.btnGiveStar.getChildAt(2).performClick();
        assertTrue(dialog.btnGiveStar.getChildAt(2).isSelected());
        assertFalse(dialog.btnGiveStar.getChildAt(3).isSelected());
        Popups.idle(400);
        // Three stars bring the thank-you toast, start nothing, turn the guide off and close the
        // dialog.
        assertEquals(activity.getString(R.string.dialog_thank_rating), Popups.toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(MyApplication.shouldShowRatingGuide());
        assertTrue(dialog.isDismiss());

        SituationRateDialog again = openSituation(activity);
        // The fourth star, index 3, opens the store and closes the dialog.
        again.btnGiveStar.getChildAt(3).performClick();
        Popups.idle(400);
        assertStoreOpened(activity);
        assertTrue(again.isDismiss());

        // Close only dismisses the dialog.
        openSituation(activity).btnClose.performClick();
        Popups.idle(400);
        assertNull(Popups.inDecor(activity, SituationRateDialog.class));
    }
}
