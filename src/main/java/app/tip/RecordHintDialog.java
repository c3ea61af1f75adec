package app.tip;

import android.content.Context;
import android.content.Intent;

import com.prilaren.recordit.activity.RequestPermissionActivity;

import org.greenrobot.eventbus.EventBus;

import app.event.RecordActionEvent;
import app.screen.recorder.RecordSession;

/**
 * Routes a start request made from the service, the notification or a floating window: without
 * screen-capture consent it opens RequestPermissionActivity to ask for it, which then posts the
 * action; with consent it posts the action at once.
 */
public class RecordHintDialog {

    /** Record start (RecordActionEvent 0). */
    public static void show(Context context) {
        request(context, RequestPermissionActivity.CODE_RECORD, 0);
    }

    /** Screenshot (RecordActionEvent 7). */
    public static void showForScreenshot(Context context) {
        request(context, RequestPermissionActivity.CODE_SCREENSHOT, 7);
    }

    /** GIF start (RecordActionEvent 8). */
    public static void showForGif(Context context) {
        request(context, RequestPermissionActivity.CODE_GIF, 8);
    }

    private static void request(Context context, int actionCode, int recordAction) {
        if (RecordSession.hasNoResult()) {
            Intent intent = new Intent(context, RequestPermissionActivity.class);
            // Needed because the context can be a service rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tells the activity which action to post once consent is given.
            intent.putExtra("action_code", actionCode);
            context.startActivity(intent);
        } else {
            // Consent is already there, so the request goes straight to the recorder by event.
            EventBus.getDefault().post(new RecordActionEvent(recordAction));
        }
    }
}
