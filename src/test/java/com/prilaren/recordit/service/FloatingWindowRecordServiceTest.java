/*
 * Robolectric tests of the recording service. setUp clears the static RecordSession state and the
 * saved history file, grants overlay drawing, adds an accelerometer, zeroes the countdown,
 * installs a test media store and registers this instance on EventBus, then builds and starts the
 * service as MainActivity would. Tests drive the service with RecordActionEvent codes,
 * notification buttons, broadcasts, configuration changes and sensor events. They observe results
 * through the four subscriber collectors, RecordSession getters, shadow records of started
 * activities and toasts, and sticky events such as SaveFinishedEvent. Recorder time follows the
 * wall clock, so await mixes real sleeps with main-looper idling until a condition holds.
 */
package com.prilaren.recordit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.changpeng.recordit.R;
import com.prilaren.recordit.activity.MainActivity;
import com.prilaren.recordit.activity.PreviewActivity;
import com.prilaren.recordit.activity.RequestPermissionActivity;
import com.prilaren.recordit.bean.RecordVideoModel;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.event.CountdownEvent;
import app.event.FloatMessageEvent;
import app.event.RateDialogEvent;
import app.event.RecordActionEvent;
import app.event.RecordStateEvent;
import app.event.RecordTimeEvent;
import app.event.SaveFinishedEvent;
import app.screen.recorder.RecordSession;
import app.screen.recorder.ScreenRecorder;
import app.screen.recorder.ScreenRecorder2;
import app.screen.recorder.TestMediaStore;

/**
 * The recording service as MainActivity starts it, driven by the events the floating windows, the
 * notification, the sensors and the system post.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowRecordServiceTest {

    private Application app;
    private SharedPreferences prefs;
    private TestMediaStore store;
    private ServiceController<FloatingWindowRecordService> controller;
    private FloatingWindowRecordService service;
    /**
     * Each CountdownEvent's current value in arrival order; the countdown test expects 3, 2, 1, 0.
     */
    private final List<Integer> countdown = new ArrayList<>();
    /**
     * RecordTimeEvent messages; only checked for being non-empty.
     */
    private final List<String> times = new ArrayList<>();
    /**
     * FloatMessageEvent codes, for example 10 then 11 around a screenshot, and 9 from the
     * notification's tool-kit button.
     */
    private final List<Integer> windowMessages = new ArrayList<>();
    /**
     * Counts RecordStateEvent posts; the video test expects at least four across start, pause,
     * resume and stop.
     */
    private int stateEvents;

    @Subscribe
    public void onCountdown(CountdownEvent event) {
        countdown.add(event.getCurrent());
    }

    @Subscribe
    public void onTime(RecordTimeEvent event) {
        times.add(event.getMessage());
    }

    @Subscribe
    public void onWindowMessage(FloatMessageEvent event) {
        windowMessages.add(event.getCode());
    }

    @Subscribe
    public void onState(RecordStateEvent event) {
        stateEvents++;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // RecordSession keeps static state that outlives a test in the same JVM, so its status,
        // GIF flag, history and loaded flag are reset before each test.
        RecordSession.status = 0;
        RecordSession.gifRecording = false;
        RecordSession.history.clear();
        RecordSession.historyLoaded = false;
        // Deleting the persisted history file stops loadHistory from bringing back records an
        // earlier test saved.
        new File(app.getExternalFilesDir(null), "Recordit/Record_history.json").delete();
        RecordSession.reset();
        // Sticky events left by an earlier test, such as SaveFinishedEvent or a start action,
        // would otherwise reach the new service and satisfy await at once.
        EventBus.getDefault().removeAllStickyEvents();
        // Overlay drawing is granted up front so the service creates its floating windows when it
        // starts.
        ShadowSettings.setCanDrawOverlays(true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer has to exist for the service to register its shake listener; the shake
        // test feeds events to it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // A countdown of 0 makes a start action go straight to recording unless a test overrides
        // it.
        prefs.edit().putInt("defaultCountdown", 0).commit();
        store = TestMediaStore.install();
        // Registered before the service is built, so events it posts while starting are captured.
        EventBus.getDefault().register(this);
        // As MainActivity starts it.
        controller = Robolectric.buildService(FloatingWindowRecordService.class,
                new Intent(app, FloatingWindowRecordService.class)).create().startCommand(0, 1);
        // The first start uses start id 1; aSecondStartLeavesNoSensorListenerAfterDestroy sends id
        // 2 to this same instance.
        service = controller.get();
    }

    @After
    public void tearDown() {
        // Unregistering keeps the next test's instance the only subscriber; destroy tears down
        // whichever service the test built last.
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    /**
     * Posts an action code and drains the main looper, so handlers the service queues in response
     * have run before the caller asserts.
     */
    private static void post(int code) {
        EventBus.getDefault().post(new RecordActionEvent(code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1500 rounds, each draining the looper and then sleeping 10 ms, so about 15 s of
     * sleep in total; looper callbacks queued by background work run between checks, and the final
     * assert fails the test on timeout.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idleFor(long ms) {
        // Advances the looper clock, running messages due within ms, without sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Consent as RequestPermissionActivity hands it over. */
    private static void giveConsent() {
        // RESULT_OK with an empty intent stands as capture consent; without it, actions that need
        // consent open RequestPermissionActivity instead.
        RecordSession.setResult(Activity.RESULT_OK, new Intent());
    }

    /** Start (consent given, no countdown), then wait until the recorder runs past the 800 ms stop guard. */
    private void startRecording() {
        giveConsent();
        post(0);
        // With a countdown of 0, the start action sets the recording state while it is handled,
        // before any recorder time passes.
        assertTrue(RecordSession.isRecording());
        awaitRecorded();
    }

    private void awaitRecorded() {
        await(() -> service.recorder.getElapsedMillis() > 800);
    }

    private View notificationButton(int id) {
        // Inflates the latest foreground notification's RemoteViews into a real view tree so its
        // buttons can be clicked; it is fetched on every call so a notification rebuilt after a
        // state change is the one used.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        View bar = notification.contentView.apply(app, new FrameLayout(app));
        return bar.findViewById(id);
    }

    @Test
    public void serviceRunsInForegroundWithNotificationAndWindows() {
        // MainActivity starts the service before the overlay permission is granted.
        controller.destroy();
        // Overlay drawing is withheld, so the service started here must not create windows until
        // MainActivity resumes with it granted.
        ShadowSettings.setCanDrawOverlays(false);
        prefs.edit().putBoolean("hasFullScreenGuide", true).commit();
        // Setting up MainActivity starts the service; the intent is then taken from the
        // application's started-service queue.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = Robolectric.buildService(FloatingWindowRecordService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        service = controller.get();
        assertEquals(10003, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.custom_notice_bar, notification.contentView.getLayoutId());
        // The service is already in the foreground with its notification even though no windows
        // exist yet.
        assertFalse(service.windowsCreated);

        // Back from the overlay settings with the permission held: the windows come.
        ShadowSettings.setCanDrawOverlays(true);
        // Pausing and resuming runs MainActivity's resume path, which must make the running
        // service create its windows now that overlays are allowed.
        main.pause().resume();
        assertTrue(service.windowsCreated);
        assertTrue(service.mainControlWindow.isShowing());
        assertTrue(service.screenshotWindow.isShowing());
        main.pause().stop().destroy();
    }

    @Test
    public void aSecondStartLeavesNoSensorListenerAfterDestroy() {
        // A second start command to the same instance must not register the shake listener a
        // second time, or one would be left after destroy.
        controller.startCommand(0, 2);
        controller.destroy();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Read before building a fresh service, whose create may register its own listener; that
        // instance also gives tearDown something to destroy.
        boolean noneLeft = shadowOf(sensors).getListeners().isEmpty();
        controller = Robolectric.buildService(FloatingWindowRecordService.class).create();
        assertTrue(noneLeft);
    }

    @Test
    public void toolKitCameraAsksPermissionThenOpensAndClosesTheBubble() {
        service.toolKitWindow.btnOpenCamera.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without camera permission, the click starts RequestPermissionActivity with action code
        // 23, and no bubble is made.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(23, ask.getIntExtra("action_code", 0));
        assertEquals(null, service.cameraWindow);

        // Granted in the system dialog RequestPermissionActivity raised: the bubble opens.
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class, ask).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The RxPermissions fragment is found by its tag and fed a granted result; nextRequestCode
        // - 1 addresses the request it made last.
        RxPermissionsFragment asked = (RxPermissionsFragment) activity.getFragmentManager().findFragmentByTag(RxPermissions.TAG);
        // Result 0 is PackageManager.PERMISSION_GRANTED.
        asked.onRequestPermissionsResult(asked.nextRequestCode - 1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(service.cameraWindow.isShowing());
        assertTrue(service.toolKitWindow.btnOpenCamera.isSelected());

        // Message 3 closes the bubble and unselects the tool-kit button; posted on the test
        // thread, it is handled before the next line without any idling.
        EventBus.getDefault().post(new FloatMessageEvent(3));
        assertFalse(service.cameraWindow.isShowing());
        assertFalse(service.toolKitWindow.btnOpenCamera.isSelected());
    }

    @Test
    public void videoWithCountdownPausesResumesStopsAndIsSaved() throws InterruptedException {
        // As the settings screen stores them.
        prefs.edit().putInt("defaultCountdown", 3).putInt("defaultRecordMode", 1).putInt("defaultQuality", 480)
                .putInt("defaultBitRate", 2).putInt("defaultFrameRate", 24).putBoolean("isRecordAudio", true).commit();
        // Audio permission together with isRecordAudio makes the recorder enable audio.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        giveConsent();
        // As MainActivity posts it after consent; the service takes it off once acted on.
        EventBus.getDefault().postSticky(new RecordActionEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        // Status 1 is the countdown stage; the stored countdown of 3 holds recording off.
        assertEquals(1, RecordSession.status);
        assertEquals(null, EventBus.getDefault().getStickyEvent(RecordActionEvent.class));
        assertEquals("3", ((TextView) service.countdownView.findViewById(R.id.text_countdown)).getText().toString());
        // 3000 ms of looper time runs the remaining ticks: 3 is posted at once, then 2, 1 and 0 a
        // second apart, and 0 starts recording.
        idleFor(3000);
        assertEquals(List.of(3, 2, 1, 0), countdown);
        assertEquals(2, RecordSession.status);
        assertTrue(service.recorder instanceof ScreenRecorder);
        // Quality 480 becomes the width, bit-rate setting 2 becomes 2 * 1024 * 1024 bits per
        // second, and the frame rate of 24 passes through unchanged.
        assertEquals(480, service.recorder.width);
        assertEquals(2 * 1024 * 1024, service.recorder.bitRate);
        assertEquals(24, service.recorder.frameRate);
        assertTrue(service.recorder.isAudioEnabled());
        // Turned while recording: the portrait output gets the frames turned by a quarter.
        Configuration land = new Configuration(app.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(land);
        assertEquals(90, ((ScreenRecorder) service.recorder).renderer.rotation);
        // The real sleep lets over a second of recorder time pass; looper time then lets the timer
        // post a RecordTimeEvent.
        Thread.sleep(1100);
        idleFor(1000);
        assertFalse(times.isEmpty());

        // Codes 1, 2 and 3 pause, resume and stop; post drains the looper so each status is read
        // after its handling.
        post(1);
        assertEquals(3, RecordSession.status);
        post(2);
        assertEquals(2, RecordSession.status);
        post(3);
        assertEquals(0, RecordSession.status);
        assertTrue(stateEvents >= 4);

        // The recorder posts 4 when the file is done; the video joins the history.
        await(() -> EventBus.getDefault().getStickyEvent(SaveFinishedEvent.class) != null);
        // Exactly one record, since setUp cleared the history.
        assertEquals(1, RecordSession.getRecordCount());
        RecordVideoModel video = RecordSession.getRecord(0);
        // Model type 0 is a video; the screenshot and GIF tests expect 1 and 2.
        assertEquals(0, video.getModelType());
        assertTrue(new File(video.getVideoPath()).exists());
        // The app is in front and the rating guide not yet done: the rate prompt, no preview.
        assertEquals(3, EventBus.getDefault().getStickyEvent(RateDialogEvent.class).getCode());
        // Clearing both the in-memory list and the loaded flag forces loadHistory to read the
        // saved file, showing the record was persisted.
        RecordSession.historyLoaded = false;
        RecordSession.history.clear();
        RecordSession.loadHistory(app);
        assertEquals(video.getId(), RecordSession.getRecord(0).getId());
    }

    @Test
    public void screenshotHidesWindowsAndJoinsHistory() throws Exception {
        giveConsent();
        // Action 7 takes a screenshot: window message 10 is posted first and the main control
        // window hides.
        post(7);
        assertEquals(List.of(10), windowMessages);
        assertFalse(service.mainControlWindow.isShowing());
        await(() -> EventBus.getDefault().getStickyEvent(SaveFinishedEvent.class) != null);
        // Message 11 follows once the image is saved and brings the windows back.
        assertEquals(List.of(10, 11), windowMessages);
        assertTrue(service.mainControlWindow.isShowing());
        RecordVideoModel image = RecordSession.getRecord(0);
        assertEquals(1, image.getModelType());
        // A non-zero length shows the image file was written, not only that a record was added.
        assertTrue(new File(image.getVideoPath()).length() > 0);
    }

    @Test
    public void gifRecordsUntilStoppedAndJoinsHistory() throws Exception {
        giveConsent();
        // Action 8 starts GIF capture, showing the progress strip and hiding the main control.
        post(8);
        assertTrue(RecordSession.isGifRecording());
        assertTrue(service.progressView.isShowing());
        assertFalse(service.mainControlWindow.isShowing());
        // Half a second of real time lets frames be captured before action 9 stops the capture.
        Thread.sleep(500);
        post(9);
        await(() -> EventBus.getDefault().getStickyEvent(SaveFinishedEvent.class) != null);
        assertFalse(RecordSession.isGifRecording());
        assertFalse(service.progressView.isShowing());
        assertTrue(service.mainControlWindow.isShowing());
        RecordVideoModel gif = RecordSession.getRecord(0);
        assertEquals(2, gif.getModelType());
        // The first four bytes of the saved file must be the GIF signature, read as US-ASCII.
        byte[] head = new byte[4];
        try (java.io.InputStream in = new java.io.FileInputStream(gif.getVideoPath())) {
            assertEquals(4, in.read(head));
        }
        assertEquals("GIF8", new String(head, "US-ASCII"));
    }

    @Test
    public void recordErrorResetsStateAndTellsUser() throws InterruptedException {
        startRecording();
        // Action 5 reports a recorder error: the session returns to idle and a custom-layout toast
        // shows the finish-error text.
        post(5);
        assertTrue(RecordSession.isIdle());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(app.getString(R.string.prompt_record_finish_error), toast.getText().toString());
    }

    @Test
    public void failedStartsLeaveSessionFreeForNextStart() {
        giveConsent();
        // With the media store refusing inserts, a start cannot create its output.
        store.failInsert = true;
        // A one-second countdown, so the failure surfaces within the idleFor(1000) that follows.
        prefs.edit().putInt("defaultCountdown", 1).commit();
        post(0);
        idleFor(1000);
        assertTrue(RecordSession.isIdle());
        // Inserts are still failing, so the GIF start does not leave the GIF flag set.
        post(8);
        assertFalse(RecordSession.isGifRecording());

        // Once inserts work again, a start reaches the countdown stage, showing the failed
        // attempts left no status behind.
        store.failInsert = false;
        post(0);
        assertEquals(1, RecordSession.status);
    }

    @Test
    public void stickyStartIsTakenOffWhetherRefusedOrStarted() throws InterruptedException {
        // Record tapped on the home screen while recording: refused, and not left posted.
        startRecording();
        EventBus.getDefault().postSticky(new RecordActionEvent(0));
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal toast shows the sticky start reached the service while it was recording.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals(app.getString(R.string.prompt_record_is_running), toast.getText().toString());
        post(3);
        await(() -> EventBus.getDefault().getStickyEvent(SaveFinishedEvent.class) != null);
        controller.destroy();
        // The next service instance finds nothing to start.
        controller = Robolectric.buildService(FloatingWindowRecordService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isIdle());
        // Only the first recording's file exists, so the refused sticky start was removed and did
        // not start another recording.
        assertEquals(1, store.files.size());
        controller.destroy();

        // Posted before the service is created: the new service starts one recording.
        EventBus.getDefault().postSticky(new RecordActionEvent(0));
        controller = Robolectric.buildService(FloatingWindowRecordService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isRecording());
        // A second file belongs to the one new recording.
        assertEquals(2, store.files.size());
    }

    @Test
    public void destroyWhileRecordingLeavesNoTimerTick() throws InterruptedException {
        startRecording();
        controller.destroy();
        // The timer handler must have no message 10 queued once the service is destroyed, so no
        // time tick runs afterwards.
        assertFalse(service.timerHandler.hasMessages(10));
        // A fresh service gives tearDown an undestroyed controller.
        controller = Robolectric.buildService(FloatingWindowRecordService.class).create();
    }

    @Test
    public void timedStopEndsRecording() throws InterruptedException {
        // With stop timing 1, the time already recorded, the 300 ms real sleep and one second of
        // looper time are enough for the service to stop on its own.
        prefs.edit().putInt("defaultStopTiming", 1).commit();
        startRecording();
        Thread.sleep(300);
        idleFor(1000);
        assertTrue(RecordSession.isIdle());
    }

    @Test
    public void notificationButtonsStartPauseResumeStop() throws InterruptedException {
        // Without consent, the action button opens RequestPermissionActivity instead of recording.
        notificationButton(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestPermissionActivity.class.getName(), consent.getComponent().getClassName());

        giveConsent();
        // Record mode 2 selects ScreenRecorder2, while mode 1 in the video test gives
        // ScreenRecorder.
        prefs.edit().putInt("defaultRecordMode", 2).commit();
        notificationButton(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isRecording());
        assertTrue(service.recorder instanceof ScreenRecorder2);
        awaitRecorded();

        // While recording, the same action button toggles between pause and resume.
        notificationButton(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isPaused());
        notificationButton(R.id.btn_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isRecording());
        // btn_home ends the recording, and btn_tool_kit then posts window message 9.
        notificationButton(R.id.btn_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isIdle());
        notificationButton(R.id.btn_tool_kit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windowMessages.contains(9));
    }

    @Test
    public void screenOffStopsAndUnlockOpensPreview() {
        // Stop-on-screen-off is enabled, and the rating-guide value of 2 with an empty process
        // list moves the after-save step from the video test's rate prompt to a preview held back
        // until unlock.
        prefs.edit().putBoolean("isStopOnScreenOff", true).putInt("tryShowRatingGuide", 2).commit();
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(new ArrayList<>());
        startRecording();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isIdle());
        await(() -> EventBus.getDefault().getStickyEvent(SaveFinishedEvent.class) != null);
        // Nothing is started while the screen is off.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // The unlock broadcast opens the preview of the newest record, at index 0.
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("modelIndex", -1));
    }

    @Test
    public void shakeScreenOffAndCallActOnRecording() throws InterruptedException {
        prefs.edit().putBoolean("isPauseOnCall", true).putBoolean("isStopOnShakePhone", true).commit();
        startRecording();

        // With pause-on-call set, a phone-state broadcast pauses the recording; action 2 resumes
        // it before the next step.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isPaused());
        post(2);

        // With stop-on-screen-off unset, screen off pauses rather than stops, and unlock resumes.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isPaused());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isRecording());

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Two opposite readings of 60 on every axis, 60 ms of real time apart, count as a shake,
        // and with isStopOnShakePhone set they stop the recording.
        for (float v : new float[]{60f, -60f}) {
            SensorEvent event = SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{v, v, v}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RecordSession.isIdle());
    }
}
