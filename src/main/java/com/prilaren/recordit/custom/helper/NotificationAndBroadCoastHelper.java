/*
 * Builds the recorder's ongoing notification and handles the broadcasts its buttons send.
 * createNotification wraps the custom view from createRemoteViews, whose buttons and time text
 * follow the current RecordSession state; each button fires a PendingIntent with its own action
 * string, which NotificationReceiver maps back to a RecordActionEvent or FloatMessageEvent on the
 * EventBus after rechecking the session state. CallBroadcastReceiver posts the same pause event
 * when the phone state changes, if the user enabled pausing on calls.
 */
package com.prilaren.recordit.custom.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.changpeng.recordit.R;
import com.prilaren.recordit.activity.GaTestActivity;
import com.prilaren.recordit.activity.MainActivity;

import app.ads.analytics.Analytics;
import app.event.FloatMessageEvent;
import app.event.RecordActionEvent;
import app.screen.recorder.RecordSession;
import app.floating.HelpTips;

import org.greenrobot.eventbus.EventBus;

public class NotificationAndBroadCoastHelper {

    /**
     * NotificationReceiver calls this for every non-null action it receives, before checking the
     * session state.
     */
    public static void sendCloseSystemDialogs(Context context) {
        // 系统的通知广播, 用于关闭通知栏状态（比如：通知侧滑面板，关机界面等）
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * The buttons depend on the session state: idle shows record and home, recording shows pause
     * and stop, paused shows begin and stop. Any other state leaves the time text and both buttons
     * unset.
     */
    public static RemoteViews createRemoteViews(Context context, String timeText){
        // A fresh view is built on each call, so a refreshed notification reflects the session
        // state at that moment.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notice_bar);

        if(RecordSession.isIdle()){
            // Only the idle state shows the caller's timeText; the recording and paused states
            // show RecordSession.elapsedText instead.
            remoteViews.setTextViewText(R.id.text_time, timeText);

            remoteViews.setImageViewResource(R.id.btn_action, R.drawable.notice_bar_btn_record);
            Intent actionIntent = new Intent(context, NotificationReceiver.class);
            actionIntent.setAction("com.prilaren.recordit.notificationrefresh.start");
            // Every PendingIntent here uses request code 0; they stay distinct because their
            // intents differ by action or target, and FLAG_UPDATE_CURRENT keeps an existing one
            // with the same action and updates it instead of adding another.
            PendingIntent actionPendingIntent =
                    PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_action,actionPendingIntent);

            remoteViews.setImageViewResource(R.id.btn_home, R.drawable.notice_bar_btn_home);
            Intent homeIntent = new Intent(context, MainActivity.class);
            Intent gaIntent = new Intent(context, GaTestActivity.class);
            Intent[] intents = {homeIntent, gaIntent};
            // With getActivities the last intent is the one shown, so the home button opens
            // GaTestActivity with MainActivity beneath it in the back stack.
            PendingIntent homePendingIntent = PendingIntent.getActivities(
                    context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.btn_home,homePendingIntent);

        }else {
            if (RecordSession.isRecording()) {
                remoteViews.setTextViewText(R.id.text_time,RecordSession.elapsedText);

                remoteViews.setImageViewResource(R.id.btn_action, R.drawable.notice_bar_btn_pause);
                Intent pauseIntent = new Intent(context, NotificationReceiver.class);
                pauseIntent.setAction("com.prilaren.recordit.notificationrefresh.pause");
                PendingIntent pausePendingIntent =
                        PendingIntent.getBroadcast(context, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.btn_action,pausePendingIntent);

                // In both active states the second button becomes stop, sending the same stop
                // action.
                remoteViews.setImageViewResource(R.id.btn_home,  R.drawable.notice_bar_btn_stop);
                Intent closeIntent = new Intent(context, NotificationReceiver.class);
                closeIntent.setAction("com.prilaren.recordit.notificationrefresh.stop");
                PendingIntent closePendingIntent =
                        PendingIntent.getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.btn_home,closePendingIntent);

            }else if(RecordSession.isPaused()){
                remoteViews.setTextViewText(R.id.text_time, RecordSession.elapsedText);

                remoteViews.setImageViewResource(R.id.btn_action, R.drawable.notice_bar_btn_begin);
                Intent startIntent = new Intent(context, NotificationReceiver.class);
                startIntent.setAction("com.prilaren.recordit.notificationrefresh.restart");
                PendingIntent startPendingIntent =
                        PendingIntent.getBroadcast(context, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.btn_action,startPendingIntent);

                remoteViews.setImageViewResource(R.id.btn_home,  R.drawable.notice_bar_btn_stop);
                Intent closeIntent = new Intent(context, NotificationReceiver.class);
                closeIntent.setAction("com.prilaren.recordit.notificationrefresh.stop");
                PendingIntent closePendingIntent =
                        PendingIntent.getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.btn_home,closePendingIntent);
            }
        }

        // The toolkit button is wired in every state, including one that matches none of the
        // branches above.
        Intent toolkitIntent = new Intent(context, NotificationReceiver.class);
        toolkitIntent.setAction("com.prilaren.recordit.notificationrefresh.toolkit");
        PendingIntent toolkitPendingIntent = PendingIntent.getBroadcast(context, 0, toolkitIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.btn_tool_kit,toolkitPendingIntent);

        return remoteViews;
    }


    /**
     * The service calls this on every state callback and time tick, so the channel setup below
     * also runs each time; registering an existing channel id again is allowed.
     */
    public static Notification createNotification(Context context, String timeText){
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            String channelId = "channel_record";
            String channelDescription = "RecordIt Notice Bar";//用户可以在通知的设置界面看到这段描述
            String channelName = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_LOW;//可以看作消息重要程度的一个标志，不同等级系统有不同的提示（震动，亮屏之类）

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            nm.createNotificationChannel(notificationChannel);

            builder = new NotificationCompat.Builder(context, "channel_record");
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(createRemoteViews(context, timeText));
            // On Android O and later the channel's LOW importance decides how the notification is
            // shown, not this priority; the priority only matters on older versions.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setTicker(context.getString(R.string.app_name));
            // Ongoing means the user can't swipe the notification away while the service runs.
            builder.setOngoing(true);
            builder.setChannelId(notificationChannel.getId());
        } else {
            // The channel id is passed here too; NotificationCompat ignores it before Android O.
            builder = new NotificationCompat.Builder(context, "channel_record");
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.app_icon);// 设置通知图标
            builder.setContent(createRemoteViews(context, timeText));
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setTicker(context.getString(R.string.app_name));
            builder.setOngoing(true);
        }

        return builder.build();
    }

    public static class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is dropped before the shade is closed.
            String action = intent.getAction();
            if(action == null){
                return;
            }

            sendCloseSystemDialogs(context);
            switch (action){
                case "com.prilaren.recordit.notificationrefresh.start":
                    // Each action rechecks the session state, so a tap on a button from an older
                    // notification, built in a different state, does nothing.
                    if(!RecordSession.isIdle()){
                        return;
                    }
                    // recordStartSource is only set on the start path; the other actions leave it
                    // unchanged.
                    HelpTips.recordStartSource = 2;
                    EventBus.getDefault().post(new RecordActionEvent(6));
                    break;
                case "com.prilaren.recordit.notificationrefresh.restart":
                    if(!RecordSession.isPaused()){
                        return;
                    }
                    Analytics.sendEvent("通知栏_继续录屏");
                    EventBus.getDefault().post(new RecordActionEvent(2));
                    break;
                case "com.prilaren.recordit.notificationrefresh.pause":
                    if(!RecordSession.isRecording()){
                        return;
                    }
                    Analytics.sendEvent("通知栏_暂停录屏");
                    EventBus.getDefault().post(new RecordActionEvent(1));
                    break;
                case "com.prilaren.recordit.notificationrefresh.stop":
                    // Stop is accepted from both recording and paused, matching the two states
                    // that show the stop button.
                    if(!RecordSession.isRecordingOrPaused()){
                        return;
                    }
                    Analytics.sendEvent("通知栏_录屏_点击结束");
                    EventBus.getDefault().post(new RecordActionEvent(3));
                    break;
                case "com.prilaren.recordit.notificationrefresh.toolkit":
                    // The toolkit action has no state check and runs in any session state.
                    EventBus.getDefault().post(new FloatMessageEvent(9));
                    break;

                default:
                    break;
            }
        }
    }

    public static class CallBroadcastReceiver extends BroadcastReceiver {

        /**
         * Loaded lazily on the first phone-state broadcast and reused after that.
         */
        public SharedPreferences preferences;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                if(preferences == null){
                    preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                }
                // The setting defaults to false, so nothing is paused unless the user turned it
                // on.
                boolean isPauseOnCall = preferences.getBoolean("isPauseOnCall", false);
                // Any phone-state change triggers this, whatever the new call state is; only an
                // active recording is paused, and a paused or idle session is left alone. It posts
                // the same RecordActionEvent(1) as the notification's pause action.
                if(isPauseOnCall && RecordSession.isRecording()){
                    EventBus.getDefault().post(new RecordActionEvent(1));
                }
            }
        }
    }

}
