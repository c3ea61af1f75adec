/*
 * Tests PreviewActivity, which shows the RecordSession record chosen by the intent's index. A
 * video gets a MediaPlayer, a seek bar and a full-screen view, and an image gets share and delete.
 * A fake MediaStore provider answers a path lookup with id 7 for the one path in knownPath.
 * ShadowMediaPlayer is told that the matching video content URI lasts 10 s. Together these let the
 * path-to-URI lookup and playback run with no device media. Each test starts from an empty history
 * marked as loaded, with IO work on the calling thread, and sticky events are cleared afterwards.
 */
package com.prilaren.recordit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import com.changpeng.recordit.R;
import com.prilaren.recordit.bean.RecordVideoModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.event.SaveFinishedEvent;
import app.screen.recorder.RecordSession;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /** The media index: one row per known path, found by its _data like the system's. */
    public static class PathMediaStore extends ContentProvider {
        /**
         * Static and set by record() to the last path added. Null makes every lookup return an
         * empty cursor.
         */
        static String knownPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection, and the row holds a single value, so it
            // fits a one-column projection such as the id.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the first selection argument is compared, and the selection text is ignored.
            // Null args give no row.
            if (args != null && args[0].equals(knownPath)) {
                cursor.addRow(new Object[]{7L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RecordSession.history.clear();
        // Marked as loaded, so the session does not replace the records these tests add with a
        // history file.
        RecordSession.historyLoaded = true;
        // Registered under MediaStore's authority, so queries on MediaStore content URIs reach
        // PathMediaStore.
        Robolectric.setupContentProvider(PathMediaStore.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Adds the record to RecordSession and makes its path the one the fake index knows. The id is
     * the path itself.
     */
    private static RecordVideoModel record(int type, String path) {
        RecordVideoModel model = new RecordVideoModel(RuntimeEnvironment.getApplication(), type);
        model.setId(path);
        model.setVideoPath(path);
        model.setVideoDuration("00:10");
        RecordSession.addRecord(model);
        PathMediaStore.knownPath = path;
        return model;
    }

    /** A 10 s video record, known to the media index and to the player. */
    private static RecordVideoModel video() {
        RecordVideoModel model = record(0, "/sdcard/DCIM/Recordit/a.mp4");
        // The external video URI plus the provider's id 7. MediaInfo gives it a duration of 10 000
        // ms and a preparation delay of 0.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        return model;
    }

    // ButterKnife lets the next click through only once the main looper has run.
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PreviewActivity open(RecordVideoModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("modelIndex", RecordSession.indexOfRecord(model));
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void videoPlaysPausesSeeksAndGoesFullScreen() {
        RecordVideoModel model = video();
        PreviewActivity activity = open(model);
        assertEquals("00:10", activity.textTimeEnd.getText().toString());
        SurfaceHolder holder = activity.surfaceView.getHolder();
        // The shadow surface holder never creates a surface by itself. Calling surfaceCreated on
        // each registered callback lets the waiting preparation proceed.
        for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.prepared);
        // A maximum of 20 for a 10 s video means 500 ms per step. So 1600 ms of play gives a
        // progress of at least 2, and releasing at 14 seeks to 14 × 500 = 7000 ms.
        assertEquals(20, activity.playSeekBar.getMax());

        click(activity.btnPlay);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(activity.btnPlay.isSelected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(activity.playSeekBar.getProgress() >= 2);

        activity.playSeekBar.setProgress(14);
        // setProgress does not simulate a touch, so the release handler is called directly to
        // trigger the seek.
        activity.onStopTrackingTouch(activity.playSeekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.getCurrentPosition() >= 7000);

        click(activity.btnFullScreen);
        // Full screen attaches fullScreenView to container. Reducing it detaches the view again,
        // and playback keeps running.
        assertSame(activity.container, activity.fullScreenView.getParent());
        click(activity.fullScreenReduceButton);
        assertNull(activity.fullScreenView.getParent());
        assertTrue(activity.mediaPlayer.isPlaying());

        click(activity.btnPlay);
        assertFalse(activity.mediaPlayer.isPlaying());
        click(activity.btnClose);
        assertTrue(activity.isFinishing());
        // Closing finishes the activity and releases the player, setting the field to null.
        assertNull(activity.mediaPlayer);
    }

    @Test
    public void aDragBeforeTheVideoIsPreparedOrAfterItsSourceFailedIsIgnored() {
        // Still loading: the surface, which the preparation waits for, has not come yet. A call
        // the player's state does not allow throws, as on a device.
        RecordVideoModel model = video();
        PreviewActivity loading = open(model);
        // With ASSERT, any player call its state forbids fails the test. An unchanged "00:00"
        // shows the drag was dropped before reaching the player.
        shadowOf(loading.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        loading.playSeekBar.setProgress(3);
        loading.onStopTrackingTouch(loading.playSeekBar);
        assertEquals("00:00", loading.textTimeStart.getText().toString());

        // Not in the media index: the player gets no data source.
        PathMediaStore.knownPath = null;
        PreviewActivity failed = open(model);
        assertFalse(failed.dataSourceReady);
        shadowOf(failed.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        failed.onStopTrackingTouch(failed.playSeekBar);
        assertEquals("00:00", failed.textTimeStart.getText().toString());
    }

    @Test
    public void screenshotSharesAndDeletesAfterConfirmation() {
        RecordVideoModel model = record(1, "/sdcard/DCIM/Recordit/b.png");
        PreviewActivity activity = open(model);
        // An image record hides the video control bar. Tapping the image adds an
        // ImageViewerPopupView as the top child of the decor.
        assertEquals(android.view.View.GONE, activity.controlBar.getVisibility());
        click(activity.previewImageView);
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof com.lxj.xpopup.core.ImageViewerPopupView);

        click(activity.btnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The shared stream is the images content URI with the fake index's id 7.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(activity.btnDelete);
        // Waits 400 ms for the confirmation dialog. Confirming removes the record and posts a
        // sticky SaveFinishedEvent with code 1, and the activity finishes within a further 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(activity.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        assertFalse(RecordSession.history.contains(model));
        SaveFinishedEvent event = EventBus.getDefault().getStickyEvent(SaveFinishedEvent.class);
        assertNotNull(event);
        assertEquals(1, event.getCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStaleIndexClosesThePreview() {
        // Index 3 points past the empty history, so the activity finishes during create alone,
        // before it is ever shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("modelIndex", 3);
        assertTrue(Robolectric.buildActivity(PreviewActivity.class, intent).create().get().isFinishing());
    }
}
