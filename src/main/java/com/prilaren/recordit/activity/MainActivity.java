/*
 * Ties the home screen to RecordSession, which holds the records, the elapsed-time text and the
 * stored screen-capture result. initData creates the adapter and StatusView, initViews binds the
 * views and builds the filter menu, and initListeners wires the clicks and registers with
 * EventBus. After that, initListeners loads the history on an io thread, asks for permissions,
 * starts the service and may show the guide. Each change to the list goes through
 * StatusView.refresh, which queries RecordSession again for the chosen filter. EventBus events
 * from the service keep the time text and record button current, refresh the list after a save and
 * open the rate dialog.
 */
package com.prilaren.recordit.activity;

import android.Manifest;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.changpeng.recordit.R;
import com.lxj.xpopup.XPopup;
import com.prilaren.recordit.MyApplication;
import com.prilaren.recordit.adapter.VideoInfoAdapter;
import com.prilaren.recordit.bean.RecordVideoModel;
import com.prilaren.recordit.service.FloatingWindowRecordService;
import com.prilaren.recordit.widget.GuideFullScreenPopupView;
import com.prilaren.recordit.widget.SimpleCenterConfirmDialog;
import com.prilaren.recordit.widget.SimpleRenameDialog;
import com.prilaren.recordit.widget.SituationRateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.event.RateDialogEvent;
import app.event.RecordActionEvent;
import app.event.RecordStateEvent;
import app.event.RecordTimeEvent;
import app.event.SaveFinishedEvent;
import app.floating.HelpTips;
import app.floating.MediaFiles;
import app.floating.PermissionHelper;
import app.screen.recorder.RecordSession;
import app.ui.BaseActivity;
import app.ui.MainFailureObserver;
import app.ui.MainSuccessObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher screen: the record button with the time of the running recording, and the history
 * of saved videos, screenshots and GIFs in a two-column grid, filtered by type, with the row menu
 * and multi-select delete.
 */
public class MainActivity extends BaseActivity implements VideoInfoAdapter.MenuActionListener,
        VideoInfoAdapter.SelectionListener {
    /**
     * Request code for the screen-capture consent started by onRecordClicked; onActivityResult
     * matches it.
     */
    public static final int REQUEST_SCREEN_CAPTURE = 20;
    /**
     * Request code for a return from the storage settings; on that return the list is refreshed,
     * but only if write permission is now held.
     */
    public static final int REQUEST_STORAGE_SETTINGS = 1;
    // History filter: 0 all, 1 video, 2 screenshot, 3 GIF (RecordSession.getRecordsByType).
    public static final int[] HISTORY_TYPE_NAMES = {R.string.home_text_type_all, R.string.home_text_type_video,
            R.string.home_text_type_screenshot, R.string.home_text_type_gif};

    public TextView textTitle;
    public TextView textRecordTime;
    public ImageView btnRecord;
    public ImageView btnSetting;
    public ImageView btnFaq;
    public TextView textHistoryType;
    public LinearLayout historyTypeList;
    public TextView btnSelectMode;
    public LinearLayout selectBar;
    public TextView btnSelectAll;
    public TextView btnDeleteSelected;
    public RecyclerView recyclerHistory;
    public TextView textHistoryEmpty;
    public ProgressBar progressLoading;

    public VideoInfoAdapter adapter;
    public StatusView statusView;
    /**
     * Index into HISTORY_TYPE_NAMES and the filter passed to RecordSession.getRecordsByType; it
     * starts at 0, all records.
     */
    public int historyType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        adapter = new VideoInfoAdapter(this);
        adapter.setMenuListener(this);
        adapter.setSelectionListener(this);
        statusView = new StatusView();
    }

    @Override
    public void initViews() {
        textTitle = findViewById(R.id.text_title);
        textRecordTime = findViewById(R.id.text_record_time);
        btnRecord = findViewById(R.id.btn_record);
        btnSetting = findViewById(R.id.btn_setting);
        btnFaq = findViewById(R.id.btn_faq);
        textHistoryType = findViewById(R.id.text_history_type);
        historyTypeList = findViewById(R.id.history_type_list);
        btnSelectMode = findViewById(R.id.btn_select_mode);
        selectBar = findViewById(R.id.select_bar);
        btnSelectAll = findViewById(R.id.btn_select_all);
        btnDeleteSelected = findViewById(R.id.btn_delete_selected);
        recyclerHistory = findViewById(R.id.recycler_history);
        textHistoryEmpty = findViewById(R.id.text_history_empty);
        progressLoading = findViewById(R.id.progress_loading);

        // Two records per row.
        recyclerHistory.setLayoutManager(new GridLayoutManager(this, 2));
        // The screen starts outside multi-select, which matches the select bar that only
        // setSelectMode shows.
        adapter.setMode(VideoInfoAdapter.SELECT_MODE_NONE);
        recyclerHistory.setAdapter(adapter);
        // One menu row per filter. The index is copied into a final local so that each row's click
        // passes its own type, for example 2 for the screenshot row.
        for (int i = 0; i < HISTORY_TYPE_NAMES.length; i++) {
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.item_home_history_type, historyTypeList, false);
            item.setText(HISTORY_TYPE_NAMES[i]);
            int type = i;
            item.setOnClickListener(view -> onHistoryTypeChosen(type));
            historyTypeList.addView(item);
        }
        // These three lines reflect any recording already running when the screen is created: its
        // elapsed text and a selected record button.
        textHistoryType.setText(HISTORY_TYPE_NAMES[historyType]);
        textRecordTime.setText(RecordSession.elapsedText);
        btnRecord.setSelected(!RecordSession.isIdle());
    }

    @Override
    public void initListeners() {
        btnRecord.setOnClickListener(view -> onRecordClicked());
        btnSetting.setOnClickListener(view -> startActivity(new Intent(this, SettingActivity.class)));
        btnFaq.setOnClickListener(view -> startActivity(new Intent(this, FaqActivity.class)));
        textHistoryType.setOnClickListener(view -> historyTypeList.setVisibility(
                historyTypeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        // The same button enters and leaves multi-select.
        btnSelectMode.setOnClickListener(view -> setSelectMode(!adapter.isSelectMode()));
        // The toggle calls this screen's own SelectionListener callbacks after the bulk change, so
        // the delete button and the select-all mark follow it: deselecting all disables delete and
        // unmarks select-all, and selecting all does the reverse.
        btnSelectAll.setOnClickListener(view -> {
            if (adapter.isAllSelected()) {
                adapter.deselectAll();
                onNoneSelected();
                onLeaveAllSelected();
            } else {
                adapter.selectAll();
                onFirstSelected();
                onAllSelected();
            }
        });
        btnDeleteSelected.setOnClickListener(view -> onDeleteSelected());
        // Registering delivers any pending sticky SaveFinishedEvent or RateDialogEvent at once to
        // the sticky subscribers below.
        EventBus.getDefault().register(this);

        // The history file is read off the main thread; MainSuccessObserver shows it.
        progressLoading.setVisibility(View.VISIBLE);
        Observable.<Boolean>create(emitter -> {
            RecordSession.loadHistory(getApplicationContext());
            emitter.onNext(true);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MainSuccessObserver(this, this));

        // Storage permission is asked only below Android Q. The list is refreshed whatever the
        // answer, so records show once the permission is resolved.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    statusView.refresh();
                }

                @Override
                public void onPermissionDialogShown(com.lxj.xpopup.core.BasePopupView dialog) {
                }
            });
        }
        // Without overlay permission the user is sent to the system overlay screen for this
        // package. On the way back, onResume posts FloatWindowEvent.
        if (!PermissionHelper.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        // The service is started only while the shared flag says it isn't running. Android O and
        // later require startForegroundService for a service started from here.
        if (!MyApplication.recordServiceStarted) {
            Intent serviceIntent = new Intent(this, FloatingWindowRecordService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }
        // The full-screen guide shows on every creation until the "hasFullScreenGuide" setting is
        // true; this screen only reads that setting.
        if (!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("hasFullScreenGuide", false)) {
            new XPopup.Builder(this).asCustom(new GuideFullScreenPopupView(this)).show();
        }
    }

    public void hideLoading() {
        progressLoading.setVisibility(View.GONE);
    }

    /**
     * True once the history is loaded: the list is shown then; a list change (false) refreshes it
     * itself.
     */
    public void setLoaded(boolean loaded) {
        if (loaded) {
            statusView.refresh();
        }
    }

    /**
     * Picking a filter closes the menu and reloads the grid with that type's records.
     */
    public void onHistoryTypeChosen(int type) {
        historyType = type;
        textHistoryType.setText(HISTORY_TYPE_NAMES[type]);
        historyTypeList.setVisibility(View.GONE);
        statusView.refresh();
    }

    /**
     * Entering or leaving multi-select clears the select-all mark and disables delete, which stay
     * off until a selection callback turns them on.
     */
    public void setSelectMode(boolean select) {
        adapter.setMode(select ? VideoInfoAdapter.SELECT_MODE_MULTI : VideoInfoAdapter.SELECT_MODE_NONE);
        selectBar.setVisibility(select ? View.VISIBLE : View.GONE);
        btnSelectAll.setSelected(false);
        btnDeleteSelected.setEnabled(false);
    }

    public void onDeleteSelected() {
        List<RecordVideoModel> selected = adapter.getSelectedModels();
        // With nothing selected, no dialog opens.
        if (selected.isEmpty()) {
            return;
        }
        new XPopup.Builder(this).asCustom(new SimpleCenterConfirmDialog(this, R.drawable.icon_delete_red,
                getString(R.string.dialog_delete_dec), getString(R.string.dialog_verify_btn_confirm),
                getString(R.string.dialog_verify_btn_cancel), () -> {
            // The selected list was taken before multi-select ended, so the removal still gets
            // those records. They are removed on an io thread, and MainFailureObserver receives
            // the outcome on the main thread.
            setSelectMode(false);
            Observable.<Boolean>create(emitter -> {
                RecordSession.removeRecords(getApplicationContext(), selected);
                emitter.onNext(true);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MainFailureObserver(this, this));
        })).show();
    }

    // The record button: the one-time prompt, then the screen capture consent, then the service
    // starts recording.
    public void onRecordClicked() {
        // A start from this button sets the start source to 0.
        HelpTips.recordStartSource = 0;
        PermissionHelper.showRecordPromptIfNeeded(this, () -> {
            // Consent is asked only while RecordSession holds no capture result. Otherwise the
            // stored result is reused and the start action (code 0) is posted sticky, so a
            // subscriber that registers later still receives it.
            if (RecordSession.hasNoResult()) {
                MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
            } else {
                EventBus.getDefault().postSticky(new RecordActionEvent(0));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted consent is stored and followed by the start action; a refused one
        // leaves everything unchanged.
        if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == RESULT_OK) {
            RecordSession.setResult(resultCode, data);
            EventBus.getDefault().postSticky(new RecordActionEvent(0));
        } else if (requestCode == REQUEST_STORAGE_SETTINGS
                && PermissionHelper.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            statusView.refresh();
        }
    }

    // Back from the overlay settings (or any return): the running service makes and shows its
    // windows once overlay permission is held.
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new app.event.FloatWindowEvent(0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTime(RecordTimeEvent event) {
        textRecordTime.setText(event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordState(RecordStateEvent event) {
        // The button is selected whenever RecordSession is not idle, so it reflects both recording
        // and paused states alike.
        btnRecord.setSelected(!RecordSession.isIdle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSaveFinished(SaveFinishedEvent event) {
        // The sticky event is removed so that it is handled once and is not delivered again on the
        // next registration.
        EventBus.getDefault().removeStickyEvent(event);
        statusView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRateDialog(RateDialogEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Only code 3 opens the rate dialog; events with any other code are just consumed.
        if (event.getCode() == 3) {
            new XPopup.Builder(this).asCustom(new SituationRateDialog(this)).show();
        }
    }

    @Override
    public boolean onRename(RecordVideoModel videoModel) {
        // A blank or null name is rejected (false) and nothing changes. A valid one is stored, the
        // history file is rewritten and the grid is reloaded.
        new XPopup.Builder(this).asCustom(new SimpleRenameDialog(this, videoModel.getProjectName(), text -> {
            if (text == null || text.trim().isEmpty()) {
                return false;
            }
            videoModel.setProjectName(text);
            RecordSession.saveHistory(this);
            statusView.refresh();
            return true;
        })).show();
        // True reports the menu action as handled.
        return true;
    }

    @Override
    public boolean onDefaultAction(RecordVideoModel videoModel) {
        return onRename(videoModel);
    }

    @Override
    public boolean onCopy(RecordVideoModel videoModel) {
        // The copy is added to the session, and the history is saved before the grid reloads, so
        // the copy survives a restart.
        RecordSession.addRecord(videoModel.copyModel(this));
        RecordSession.saveHistory(this);
        statusView.refresh();
        return true;
    }

    @Override
    public boolean onDelete(RecordVideoModel videoModel) {
        new XPopup.Builder(this).asCustom(new SimpleCenterConfirmDialog(this, R.drawable.icon_delete_red,
                getString(R.string.dialog_delete_dec), getString(R.string.dialog_verify_btn_confirm),
                getString(R.string.dialog_verify_btn_cancel), () -> {
            // The record is removed only when the user confirms the dialog.
            RecordSession.removeRecord(this, videoModel);
            statusView.refresh();
        })).show();
        return true;
    }

    @Override
    public boolean onShare(RecordVideoModel videoModel) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        if (videoModel.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, MediaFiles.getVideoUri(this, videoModel.getVideoPath()));
            sendIntent.setType("video/*");
        } else {
            sendIntent.putExtra(Intent.EXTRA_STREAM, MediaFiles.getImageUri(this, videoModel.getVideoPath()));
            sendIntent.setType("image/*");
        }
        startActivity(Intent.createChooser(sendIntent, getString(R.string.title_share_to)));
        return true;
    }

    @Override
    public void onFirstSelected() {
        btnDeleteSelected.setEnabled(true);
    }

    @Override
    public void onAllSelected() {
        btnSelectAll.setSelected(true);
    }

    @Override
    public void onLeaveAllSelected() {
        btnSelectAll.setSelected(false);
    }

    @Override
    public void onNoneSelected() {
        btnDeleteSelected.setEnabled(false);
    }

    /**
     * The history list's state: the records of the chosen type, or the empty text when there are
     * none.
     */
    public class StatusView {
        /**
         * Rebuilds the grid from the records for historyType: with historyType 2 only screenshots
         * show, and an empty result shows the empty text in place of the grid.
         */
        public void refresh() {
            List<RecordVideoModel> records = RecordSession.getRecordsByType(historyType);
            adapter.setData(records);
            adapter.notifyDataSetChanged();
            textHistoryEmpty.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
