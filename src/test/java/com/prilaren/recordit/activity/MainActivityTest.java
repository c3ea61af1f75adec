/*
 * Drives MainActivity against a fixed three-record history file. It covers filtering by type, the
 * per-row popup menu (rename, copy, delete, share, open), multi-select deletion, the record
 * button's consent flow, and the event-bus updates the screen follows. Before each test the static
 * RecordSession state is reset, the history JSON is rewritten and the guide flags are set. IO work
 * runs on the calling thread, so saved and loaded data can be checked right after a click. Clicks
 * go through a helper that advances the main looper. Popup views are looked up from the window's
 * decor view rather than the content view.
 */
package com.prilaren.recordit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.changpeng.recordit.R;
import com.prilaren.recordit.adapter.VideoInfoAdapter;
import com.prilaren.recordit.bean.RecordVideoModel;
import com.prilaren.recordit.service.FloatingWindowRecordService;
import com.prilaren.recordit.widget.SituationRateDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.event.RateDialogEvent;
import app.event.RecordActionEvent;
import app.event.RecordTimeEvent;
import app.event.SaveFinishedEvent;
import app.floating.MediaFiles;
import app.screen.recorder.RecordSession;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One record for each modelType 0, 1 and 2, with .mp4, .png and .gif paths. The filter and
     * menu steps below depend on this order.
     */
    private static final String HISTORY = "[{\"id\":\"1\",\"projectName\":\"Clip\",\"videoPath\":\"/v/1.mp4\",\"modelType\":0},"
            + "{\"id\":\"2\",\"projectName\":\"Shot\",\"videoPath\":\"/v/2.png\",\"modelType\":1},"
            + "{\"id\":\"3\",\"projectName\":\"Loop\",\"videoPath\":\"/v/3.gif\",\"modelType\":2}]";
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        // The trampoline scheduler runs io() work immediately on the calling thread, so history
        // loads and saves finish before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Context app = RuntimeEnvironment.getApplication();
        // These statics outlive a test. Clearing them and setting historyLoaded to false makes the
        // new activity read the file written below rather than records left over from earlier.
        RecordSession.history.clear();
        RecordSession.historyLoaded = false;
        RecordSession.reset();
        // Written before the activity is built, so its first load sees exactly these three
        // records.
        MediaFiles.writeExternalFile(app, "/Recordit", "Record_history.json", HISTORY);
        // With both flags true, the full-screen guide and the record prompt do not cover the
        // screen. The last test sets the guide flag back to false.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("hasFullScreenGuide", true).putBoolean("hasRecordPrompt", true).apply();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Zero milliseconds runs only tasks already due, without moving the looper clock.
        idle(0);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // This restores the real io scheduler. Dropping sticky events keeps one test's
        // SaveFinishedEvent or RateDialogEvent from reaching the next test's activity.
        RxJavaPlugins.reset();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View popupView(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private void click(View view) {
        view.performClick();
        // The 400 ms pass lets delayed posts run, so a popup opened by the click is in place and
        // the click debouncer is re-armed for the next click.
        idle(400);
    }

    /**
     * Opens the option popup of the row at adapter position row, then clicks the menu entry at
     * position. In these tests entry 0 renames, 1 copies, 2 deletes and 3 shares.
     */
    private void pickMenu(int row, int position) {
        VideoInfoAdapter.ContentViewHolder holder = (VideoInfoAdapter.ContentViewHolder)
                activity.recyclerHistory.findViewHolderForAdapterPosition(row);
        click(holder.btnOption);
        RecyclerView menu = (RecyclerView) popupView(R.id.menu_list);
        click(menu.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void historyIsFilteredByTypeAndTheRowMenuRenamesCopiesDeletesAndShares() {
        assertEquals(3, activity.adapter.getVideoModels().size());
        // The adapter reports two more positions than its three models.
        assertEquals(5, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.progressLoading.getVisibility());
        // Entry 0 of the type list shows every record. Entries 1 to 3 show modelType 0, 1 and 2.
        // For example, entry 2 leaves only "Shot", the modelType 1 record.
        String[] shown = {"Clip,Shot,Loop", "Clip", "Shot", "Loop"};
        // Counting down ends on entry 0, so the full list is shown for the menu steps that follow.
        for (int type = 3; type >= 0; type--) {
            click(activity.textHistoryType);
            click(activity.historyTypeList.getChildAt(type));
            StringBuilder names = new StringBuilder();
            for (RecordVideoModel model : activity.adapter.getVideoModels()) {
                names.append(names.length() > 0 ? "," : "").append(model.getProjectName());
            }
            assertEquals(shown[type], names.toString());
            assertEquals(View.GONE, activity.historyTypeList.getVisibility());
        }

        pickMenu(0, 0);
        EditText name = (EditText) popupView(R.id.tv_content);
        // A whitespace-only name is refused and "Clip" stays. "Trip" is accepted and written back
        // to the history file.
        name.setText("  ");
        click(popupView(R.id.tv_confirm));
        assertEquals("Clip", RecordSession.getRecord(0).getProjectName());
        name.setText("Trip");
        click(popupView(R.id.tv_confirm));
        assertEquals("Trip", RecordSession.getRecord(0).getProjectName());
        assertTrue(MediaFiles.readExternalFile(activity, "/Recordit", "Record_history.json").contains("Trip"));

        // Row 1 is "Shot". Copying it inserts a new record at index 0 with the copied suffix and
        // the same path, so the count goes from 3 to 4.
        pickMenu(1, 1);
        assertEquals(4, RecordSession.getRecordCount());
        RecordVideoModel copy = RecordSession.getRecord(0);
        assertEquals("Shot" + activity.getString(R.string.title_video_file_copied), copy.getProjectName());
        assertEquals("/v/2.png", copy.getVideoPath());
        assertEquals(4, activity.adapter.getVideoModels().size());

        // Row 0 is now the copy. Delete asks for confirmation, and tv_confirm removes it, bringing
        // the count back to 3.
        pickMenu(0, 2);
        click(popupView(R.id.tv_confirm));
        assertEquals(3, RecordSession.getRecordCount());
        assertFalse(RecordSession.history.contains(copy));

        pickMenu(0, 3);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());

        // Tapping a row's cover outside select mode opens a viewer that holds a pager.
        click(((VideoInfoAdapter.ContentViewHolder) activity.recyclerHistory.findViewHolderForAdapterPosition(1)).videoCover);
        assertNotNull(popupView(R.id.pager));
    }

    @Test
    public void multiSelectSelectsAllAndDeletesTheSelection() {
        click(activity.btnSelectMode);
        assertEquals(View.VISIBLE, activity.selectBar.getVisibility());
        assertTrue(activity.adapter.isSelectMode());
        // Delete stays disabled while nothing is selected.
        assertFalse(activity.btnDeleteSelected.isEnabled());
        VideoInfoAdapter.ContentViewHolder first = (VideoInfoAdapter.ContentViewHolder)
                activity.recyclerHistory.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, first.btnChoose.getVisibility());
        click(first.videoCover);
        assertTrue(activity.btnDeleteSelected.isEnabled());
        // Select mode set again: the ticks on screen go with the cleared selection.
        activity.setSelectMode(true);
        // Lets the rebinding posted by setSelectMode run. The holder is fetched again afterwards
        // because the old one may be stale.
        idle(0);
        first = (VideoInfoAdapter.ContentViewHolder) activity.recyclerHistory.findViewHolderForAdapterPosition(0);
        assertFalse(first.btnChoose.isSelected());
        // In select mode a cover tap toggles that record, so a second tap on the same cover
        // empties the selection and disables delete again.
        click(first.videoCover);
        assertTrue(activity.btnDeleteSelected.isEnabled());
        click(first.videoCover);
        assertFalse(activity.btnDeleteSelected.isEnabled());
        click(activity.btnSelectAll);
        assertTrue(activity.btnSelectAll.isSelected());
        // Select all takes all three records, not just those visible after filtering.
        assertEquals(3, activity.adapter.getSelectedModels().size());
        click(activity.btnDeleteSelected);
        click(popupView(R.id.tv_confirm));
        assertEquals(0, RecordSession.getRecordCount());
        assertEquals(View.VISIBLE, activity.textHistoryEmpty.getVisibility());
        assertEquals(View.GONE, activity.selectBar.getVisibility());
        // Once every record is deleted, the history file is rewritten as an empty JSON array.
        assertTrue(MediaFiles.readExternalFile(activity, "/Recordit", "Record_history.json").trim().equals("[ ]"));
    }

    @Test
    public void recordButtonAsksConsentThenStartsTheServiceRecording() {
        // Setting up the activity starts the floating-window recording service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingWindowRecordService.class.getName(), service.getComponent().getClassName());

        click(activity.btnRecord);
        // Without a stored result, the record button asks for capture consent by
        // startActivityForResult. Returning RESULT_OK stores the data in RecordSession and posts a
        // sticky RecordActionEvent with code 0.
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, new Intent("granted"));
        assertFalse(RecordSession.hasNoResult());
        assertEquals("granted", RecordSession.getResultData().getAction());
        assertEquals(0, EventBus.getDefault().getStickyEvent(RecordActionEvent.class).getCode());

        // The time label and the record button's selected state follow the event and the session
        // status with no looper idling.
        EventBus.getDefault().post(new RecordTimeEvent("00:05"));
        assertEquals("00:05", activity.textRecordTime.getText().toString());
        RecordSession.setStatus(1);
        assertTrue(activity.btnRecord.isSelected());
        RecordSession.setStatus(0);
        assertFalse(activity.btnRecord.isSelected());

        // After the history is emptied, a SaveFinishedEvent reloads the list to nothing. The
        // activity removes the sticky event once it has handled it.
        RecordSession.history.clear();
        EventBus.getDefault().postSticky(new SaveFinishedEvent(0));
        assertEquals(0, activity.adapter.getVideoModels().size());
        assertNull(EventBus.getDefault().getStickyEvent(SaveFinishedEvent.class));
        EventBus.getDefault().postSticky(new RateDialogEvent(3));
        // The rating dialog, identified by btn_give_star, appears within 400 ms, and the sticky
        // event is consumed.
        idle(400);
        assertNull(EventBus.getDefault().getStickyEvent(RateDialogEvent.class));
        assertNotNull(popupView(R.id.btn_give_star));

        click(activity.btnSetting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.btnFaq);
        assertEquals(FaqActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // On first run the full-screen guide shows over the main screen.
        activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("hasFullScreenGuide", false).apply();
        // A second activity built after the flag is cleared shows guide page_1. tearDown destroys
        // only the first activity, so this one is destroyed here.
        ActivityController<MainActivity> firstRun = Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(firstRun.get().getWindow().getDecorView().findViewById(R.id.page_1));
        firstRun.pause().stop().destroy();
    }
}
