/*
 * Keeps the debug analytics log both in memory and in a file of one JSON line per event, and
 * groups the events by version into VersionRecord and VersionEvent entries. Every public call goes
 * through load, which reads the file once for each new AppDebug.context and returns false while
 * that context is null, so nothing is kept or returned then. record appends under the instance
 * lock and updates the overlay outside it. The two queries run on one worker thread and call back
 * on that thread.
 */
package debug;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import debug.overlay.EventFloatWindow;
import util.AppDebug;

/**
 * The debug event store: every analytics event while the debug tools are on, one JSON line each in
 * debug_events.jsonl, grouped by app version ("old_version" when it has none).
 */
public class EventDataManager {
    /**
     * Group name for records whose version is null, used both when grouping and when filtering.
     */
    private static final String OLD_VERSION = "old_version";
    private static EventDataManager instance;

    private final ObjectMapper mapper = new ObjectMapper();
    /**
     * One thread, so queries finish in the order they are submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Compared by identity: a different context object makes load drop the in-memory lists and
     * read the file again.
     */
    private Context loadedFor;
    private File file;
    private String version;
    private List<EventRecord> records = new ArrayList<>();
    private List<VersionRecord> versions = new ArrayList<>();

    public static synchronized EventDataManager getInstance() {
        if (instance == null) {
            instance = new EventDataManager();
        }
        return instance;
    }

    /** Reads the store of the app the debug tools are on for; false when they are off. */
    private synchronized boolean load() {
        Context context = AppDebug.context;
        if (context == null) {
            return false;
        }
        if (context == loadedFor) {
            return true;
        }
        loadedFor = context;
        file = new File(context.getFilesDir(), "debug_events.jsonl");
        records = new ArrayList<>();
        versions = new ArrayList<>();
        try {
            // On failure the version is null, so new records go to the old_version group.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = null;
        }
        if (file.exists()) {
            // A line that cannot be read or parsed throws an IOException, which stops the loop;
            // the records read before it are kept.
            try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                for (String line; (line = in.readLine()) != null; ) {
                    add(mapper.readValue(line, EventRecord.class));
                }
            } catch (IOException ignored) {
            }
        }
        return true;
    }

    /**
     * Linear search by name. A missing group is appended, so groups keep the order in which they
     * first appear.
     */
    private VersionRecord group(String recordVersion) {
        String name = recordVersion == null ? OLD_VERSION : recordVersion;
        for (VersionRecord v : versions) {
            if (v.version.equals(name)) {
                return v;
            }
        }
        VersionRecord group = new VersionRecord();
        group.version = name;
        versions.add(group);
        return group;
    }

    /**
     * Repeated event names share one VersionEvent per group, and a new entry copies the group's
     * active flag.
     */
    private VersionEvent add(EventRecord record) {
        records.add(record);
        VersionRecord group = group(record.version);
        for (VersionEvent e : group.eventList) {
            if (e.event.equals(record.event)) {
                return e;
            }
        }
        VersionEvent e = new VersionEvent();
        e.event = record.event;
        e.active = group.active;
        group.eventList.add(e);
        return e;
    }

    /** Keeps an analytics event and shows it in the overlay when its version and name are active. */
    public void record(String event) {
        boolean show;
        synchronized (this) {
            if (!load()) {
                return;
            }
            EventRecord record = new EventRecord();
            record.event = event;
            record.recordTime = System.currentTimeMillis();
            record.version = version;
            // Shown only when both the event entry and its version group are active.
            show = add(record).active && group(version).active;
            // Appends to the file. A failed write is ignored, but the record stays in memory until
            // the next reload.
            try (Writer out = new FileWriter(file, true)) {
                out.write(mapper.writeValueAsString(record) + "\n");
            } catch (IOException ignored) {
            }
        }
        // Outside the lock, so the overlay is never updated while the store is held.
        if (show) {
            EventFloatWindow.getInstance().updateText(event);
        }
    }

    /** The versions with their events (the live records, whose active marks the options toggle). */
    public void obtainVersions(final DataSourceCB<List<VersionRecord>> callback) {
        worker.execute(() -> {
            List<VersionRecord> result;
            synchronized (this) {
                // A new list, but it holds the same VersionRecord objects that the store keeps.
                result = load() ? new ArrayList<>(versions) : new ArrayList<>();
            }
            callback.onSuccess(result);
        });
    }

    /** The events of the given versions (null: all), newest first. */
    public void obtainEvents(final List<String> selected, final DataSourceCB<List<EventRecord>> callback) {
        worker.execute(() -> {
            List<EventRecord> result = new ArrayList<>();
            synchronized (this) {
                if (load()) {
                    for (EventRecord r : records) {
                        if (selected == null || selected.contains(r.version == null ? OLD_VERSION : r.version)) {
                            // Inserting at the front reverses file order; for example, records
                            // [A,B,C] come back as [C,B,A]. An empty selection returns nothing,
                            // while null returns everything.
                            result.add(0, r);
                        }
                    }
                }
            }
            // The callback runs on the worker thread.
            callback.onSuccess(result);
        });
    }
}
