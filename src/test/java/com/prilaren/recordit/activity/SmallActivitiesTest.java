/*
 * Robolectric tests for four small activities. The FAQ screen builds its question rows and toggles
 * an answer. The touch-guide screen picks which settings page to start from what the package
 * manager can resolve. The rate host finishes once its dialog is closed, and the notification
 * trampoline finishes during create. Each test builds the activity through Robolectric, clicks
 * real views by id, and reads the outcome from the activity's finishing state or from the shadow's
 * record of started intents.
 */
package com.prilaren.recordit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changpeng.recordit.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallActivitiesTest {

    @Test
    public void faqListsTheAssetQuestionsAndTogglesAnAnswer() {
        FaqActivity activity = Robolectric.setupActivity(FaqActivity.class);
        LinearLayout list = activity.findViewById(R.id.faq_list);
        // The FAQ content must yield exactly 12 rows, so adding or removing a question breaks this
        // assert.
        assertEquals(12, list.getChildCount());
        // Index 1 is used rather than 0, so the toggle is checked on a row other than the first.
        View item = list.getChildAt(1);
        TextView question = item.findViewById(R.id.text_question);
        TextView answer = item.findViewById(R.id.text_answer);
        assertTrue(question.getText().length() > 0);
        // The first click makes the answer visible and the second sets it back to GONE, not
        // INVISIBLE, so the row gives its space back.
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        question.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchGuideOpensDeveloperOptionsWhenTheyExistElseDeviceInfo() {
        ShowTouchGuideActivity activity = Robolectric.setupActivity(ShowTouchGuideActivity.class);
        activity.findViewById(R.id.btn_open_settings).performClick();
        // No resolver for developer options is registered yet, so the click falls back to the
        // device-info settings action.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "DevelopmentSettings";
        // Registering a ResolveInfo for the developer-settings intent lets the package manager
        // resolve it, so the second click starts that action instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), info);
        activity.findViewById(R.id.btn_open_settings).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rateHostShowsTheRateDialogAndClosesWithIt() {
        PopRateActivity activity = Robolectric.setupActivity(PopRateActivity.class);
        // Advancing the main looper 400 ms lets any delayed display of the rate dialog run before
        // its close button is looked up through the decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        activity.getWindow().getDecorView().findViewById(R.id.btn_close).performClick();
        // Another 400 ms lets the close handling, and any delay before finish, run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationTrampolineClosesAtOnce() {
        // Only create() is run, so the finish has to be requested inside onCreate itself, before
        // start or resume.
        Activity activity = Robolectric.buildActivity(GaTestActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
