/*
 * One RecyclerView switches between two adapters: the event list filled by showEvents and the
 * version options opened from the menu. EventDataManager delivers data through callbacks, which
 * are moved onto the UI thread before the adapters change. The filter dialog passes its chosen
 * versions back into showEvents, and onCreate starts with all events.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.common.R;
import com.prilaren.crash.acitivity.CrashBrowseActivity;

import java.util.List;

import debug.EventDataManager;
import debug.adapter.EventRecordAdapter;
import debug.adapter.VersionOptionAdapter;
import debug.overlay.VersionFilterDialog;

/**
 * The recorded analytics events, newest first, filtered by version; its menu (dialog_debug_menu)
 * leads to the crash logs and to the choice of events the overlay shows.
 */
public class EventBrowseActivity extends Activity {
    public RecyclerView recyclerView;
    /**
     * Both adapters live as long as the activity and are reattached on each switch, so each keeps
     * its last data.
     */
    public final EventRecordAdapter recordAdapter = new EventRecordAdapter();
    public final VersionOptionAdapter optionAdapter = new VersionOptionAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_browse);
        recyclerView = findViewById(R.id.rv_records);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_filter).setOnClickListener(v -> {
            VersionFilterDialog dialog = new VersionFilterDialog(this);
            dialog.setCallback(this::showEvents);
            dialog.show();
        });
        findViewById(R.id.tv_menu).setOnClickListener(v -> {
            Dialog menu = new Dialog(this, R.style.Dialog);
            menu.setContentView(R.layout.dialog_debug_menu);
            menu.findViewById(R.id.tv_crash_logs).setOnClickListener(item -> {
                menu.dismiss();
                startActivity(new Intent(this, CrashBrowseActivity.class));
            });
            menu.findViewById(R.id.tv_event_options).setOnClickListener(item -> {
                menu.dismiss();
                // runOnUiThread keeps the adapter and RecyclerView updates on the UI thread,
                // whichever thread delivers the versions.
                EventDataManager.getInstance().obtainVersions(versions -> runOnUiThread(() -> {
                    optionAdapter.setVersions(versions);
                    recyclerView.setAdapter(optionAdapter);
                }));
            });
            menu.show();
        });
        // null asks for events of every version, so the first list is unfiltered.
        showEvents(null);
    }

    /** Lists the events of these versions (null: all). */
    public void showEvents(List<String> versions) {
        EventDataManager.getInstance().obtainEvents(versions, records -> runOnUiThread(() -> {
            recordAdapter.setRecords(records);
            // Setting the adapter on every call also switches the view back from the version
            // options.
            recyclerView.setAdapter(recordAdapter);
        }));
    }
}
