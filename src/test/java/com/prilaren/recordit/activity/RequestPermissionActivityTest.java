/*
 * Tests RequestPermissionActivity. Started with an action_code, it asks for screen-capture consent
 * by startActivityForResult under that same code. On approval it keeps the result in RecordSession
 * and posts a RecordActionEvent. The test object registers on the default EventBus and records
 * every posted code in order. RecordSession.hasResult is cleared before and after each test, so no
 * consent carries over between them.
 */
package com.prilaren.recordit.activity;

import android.app.Activity;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.event.RecordActionEvent;
import app.screen.recorder.RecordSession;
import app.tip.RecordHintDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    /**
     * Action codes in the order they were posted.
     */
    private final List<Integer> actions = new ArrayList<>();

    @Subscribe
    public void onRecordAction(RecordActionEvent event) {
        actions.add(event.getCode());
    }

    @Before
    public void setUp() {
        RecordSession.hasResult = false;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        RecordSession.hasResult = false;
    }

    private Activity request(int actionCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestPermissionActivity.class)
                .putExtra("action_code", actionCode);
        return Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
    }

    /** The screenshot button without consent: consent is asked, kept, and the screenshot posted. */
    @Test
    public void screenshotConsentIsKeptAndPosted() {
        // With no consent held, the screenshot path starts the permission activity with code 21
        // instead of posting anything.
        RecordHintDialog.showForScreenshot(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(21, started.getIntExtra("action_code", 0));

        Activity activity = request(21);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The capture request uses the action code as its request code.
        assertEquals(21, capture.requestCode);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());

        assertFalse(RecordSession.hasNoResult());
        // Approving request 21 posts a single event with code 7.
        assertEquals(List.of(7), actions);
        assertTrue(activity.isFinishing());

        // with consent held, a record start is posted at once
        RecordHintDialog.show(RuntimeEnvironment.getApplication());
        // With consent now kept, show() posts code 0 straight away, appended after the 7.
        assertEquals(List.of(7, 0), actions);
    }

    /** Consent refused: nothing is kept or posted. */
    @Test
    public void refusedConsentPostsNothing() {
        Activity activity = request(22);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with null data keeps nothing and posts nothing, but the activity still
        // finishes.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

        assertTrue(RecordSession.hasNoResult());
        assertTrue(actions.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
