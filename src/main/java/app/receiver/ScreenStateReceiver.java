/*
 * Tracks screen-off, screen-on and unlock broadcasts for a RecordService. On screen off during a
 * recording, it either posts RecordActionEvent code 3 and arms previewOnUnlock, when the
 * stop-on-screen-off setting is on, or posts code 1 and arms resumeOnUnlock. On
 * ACTION_USER_PRESENT it consumes those flags, opening PreviewActivity or posting code 2. The
 * fields carry state between these separate broadcasts.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prilaren.recordit.activity.PreviewActivity;
import com.prilaren.recordit.bean.RecordVideoModel;

import app.ads.analytics.Analytics;
import app.event.RecordActionEvent;
import app.floating.FloatingUtils;
import app.recording.service.RecordService;
import app.screen.recorder.RecordSession;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class ScreenStateReceiver extends BroadcastReceiver {
    public SharedPreferences prefs;
    /**
     * The service is held weakly, so this receiver does not keep it reachable.
     */
    public WeakReference<RecordService> serviceRef;
    public RecordVideoModel recordModel;
    public boolean screenOff = false;
    public boolean resumeOnUnlock = false;
    public boolean previewOnUnlock = false;

    public ScreenStateReceiver(RecordService recordService) {
        this.serviceRef = new WeakReference<>(recordService);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.prefs == null) {
            // The preferences are loaded on the first broadcast, because a Context only arrives in
            // onReceive.
            this.prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            this.screenOff = true;
            // Both branches require RecordSession.isRecording(); the stop-on-screen-off setting
            // takes priority over flagging a resume on unlock.
            if (this.prefs.getBoolean("isStopOnScreenOff", false) && RecordSession.isRecording()) {
                Analytics.sendEvent("设置_息屏结束录制_生效");
                this.previewOnUnlock = true;
                // The model is captured at screen off, so the preview on unlock opens the record
                // that was just stopped.
                this.recordModel = serviceRef.get().recordVideo;
                EventBus.getDefault().post(new RecordActionEvent(3));
            } else if (RecordSession.isRecording()) {
                this.resumeOnUnlock = true;
                EventBus.getDefault().post(new RecordActionEvent(1));
            }
            // This check is separate from the branches above, so code 9 can be posted together
            // with code 1 or 3.
            if (RecordSession.isGifRecording()) {
                EventBus.getDefault().post(new RecordActionEvent(9));
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            this.screenOff = false;
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            if (this.previewOnUnlock) {
                this.previewOnUnlock = false;
                // The preview opens only when the app is not in the foreground and
                // isShowDialogOnFinished is on, which it is by default.
                if (!FloatingUtils.isAppInForeground(context) && this.prefs.getBoolean("isShowDialogOnFinished", true)) {
                    Intent previewIntent = new Intent(context, PreviewActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver
                    // context.
                    previewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    previewIntent.putExtra("modelIndex", RecordSession.indexOfRecord(this.recordModel));
                    context.startActivity(previewIntent);
                }
            }
            // Each flag is cleared before it is acted on, so a later unlock does not repeat the
            // preview or the resume.
            if (this.resumeOnUnlock) {
                this.resumeOnUnlock = false;
                EventBus.getDefault().post(new RecordActionEvent(2));
            }
        }
    }


}
