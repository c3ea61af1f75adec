/*
 * Captures crashes and main-thread stalls into one list of CrashLog entries, kept in memory and
 * mirrored to a JSON file through Jackson. install() must run first: it sets the file, loads
 * earlier logs, and starts the uncaught-exception handler and a watchdog thread; before it runs,
 * record() keeps logs only in memory. record() is synchronized and writes on the calling thread,
 * while load() and refresh() go through one worker thread. Entries from load() are the list's own
 * objects, so changing their resolved mark and then calling refresh() saves it.
 */
package app.ads.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.crash.bean.AnrLog;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the crash and ANR logs (crash_logs.json in the app's files): an uncaught exception becomes
 * an ExceptionLog, a main thread that does not answer for anrTimeout ms an AnrLog; an equal log
 * only counts up.
 */
public class CrashLogManager {
    /**
     * Read at every watchdog round, so a change takes effect from the next sleep; 5000 reports a
     * main thread blocked for about five seconds.
     */
    public static long anrTimeout = 5000;
    private static CrashLogManager instance;

    /**
     * Unknown fields in the file are ignored instead of failing the whole load.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private File file;
    private String version;
    private List<CrashLog> logs = new ArrayList<>();
    /**
     * Class name of the last resumed activity, written on the main thread and read by the
     * watchdog, hence volatile.
     */
    private volatile String topActivity;
    private boolean installed;

    public static synchronized CrashLogManager getInstance() {
        if (instance == null) {
            instance = new CrashLogManager();
        }
        return instance;
    }

    /** Loads the kept logs and starts the capture (once per process). */
    public synchronized void install(Context context) {
        Application app = (Application) context.getApplicationContext();
        file = new File(app.getFilesDir(), "crash_logs.json");
        // Any exception, whether from the version lookup or the file read, leaves an empty log
        // list, and a missing file also starts empty.
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            logs = file.exists() ? mapper.readValue(file, new TypeReference<List<CrashLog>>() {
            }) : new ArrayList<>();
        } catch (Exception e) {
            logs = new ArrayList<>();
        }
        // Tracks the resumed activity for ANR logs; the other lifecycle callbacks do nothing.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) {
                topActivity = a.getClass().getName();
            }

            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
        // The exception handler and the watchdog are set up only on the first install().
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            CrashLog log = new CrashLog();
            log.crash = true;
            log.exceptionLog = new ExceptionLog(e.getClass().getName(), e.getMessage(), frames(e.getStackTrace()));
            // The log is on disk before the earlier handler, often the one that ends the process,
            // takes over.
            record(log);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
        Thread watchdog = new Thread(this::watchMainThread, "anr-watchdog");
        // As a daemon thread, the watchdog does not keep the process alive.
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private void watchMainThread() {
        Handler main = new Handler(Looper.getMainLooper());
        boolean hung = false;
        while (true) {
            // Each round uses a fresh flag: if the main thread does not run the posted task within
            // anrTimeout, it counts as blocked.
            final AtomicBoolean answered = new AtomicBoolean();
            main.post(() -> answered.set(true));
            try {
                Thread.sleep(anrTimeout);
            } catch (InterruptedException e) {
                return;
            }
            if (answered.get()) {
                // hung limits a stall to one AnrLog: with 5000 ms rounds, a 12 s stall misses at 5
                // s (logged) and at 10 s (skipped), and the first round that is answered clears
                // the flag.
                hung = false;
            } else if (!hung) {
                hung = true;
                CrashLog log = new CrashLog();
                // The main thread's stack is taken at detection time, which can be later than when
                // the stall began.
                log.anrLog = new AnrLog(topActivity, frames(Looper.getMainLooper().getThread().getStackTrace()));
                record(log);
            }
        }
    }

    /** Plain frames (class, method, file, line), so a log read back from the file compares equal. */
    private static StackTraceElement[] frames(StackTraceElement[] stack) {
        StackTraceElement[] plain = new StackTraceElement[stack.length];
        for (int i = 0; i < stack.length; i++) {
            StackTraceElement f = stack[i];
            plain[i] = new StackTraceElement(f.getClassName(), f.getMethodName(), f.getFileName(), f.getLineNumber());
        }
        return plain;
    }

    /** Adds a log, or counts up the equal one, and writes the file at once. */
    public synchronized void record(CrashLog log) {
        // Stamped on the incoming log first, so a new entry carries the current time and the
        // installed version, which is null before install().
        log.time = System.currentTimeMillis();
        log.version = version;
        // On a match, the incoming log is dropped and the kept one takes count + 1 and the newer
        // time; for example, count 2 becomes 3.
        for (CrashLog kept : logs) {
            if (kept.equalsObj(log)) {
                kept.count++;
                kept.time = log.time;
                write();
                return;
            }
        }
        log.count = 1;
        logs.add(log);
        write();
    }

    /** The logs of one tab, newest first, given on a worker thread. */
    public void load(final CrashLogCallback<List<CrashLog>> callback, final boolean resolved, final boolean isCrash) {
        worker.execute(() -> {
            List<CrashLog> result = new ArrayList<>();
            // Filtering holds the lock, while the sort and the callback run outside it on the
            // worker thread.
            synchronized (this) {
                for (CrashLog log : logs) {
                    if (log.resolved == resolved && log.crash == isCrash) {
                        result.add(log);
                    }
                }
            }
            // Newest first, by the time of the last occurrence.
            result.sort((a, b) -> Long.compare(b.time, a.time));
            callback.onResult(result);
        });
    }

    /** Writes the logs (with their resolved marks) to the file. */
    public void refresh() {
        // Runs the write on the worker thread, off the caller's thread.
        worker.execute(this::write);
    }

    private synchronized void write() {
        // Before install() there is no file, so logs stay in memory only.
        if (file == null) {
            return;
        }
        try {
            // A failed write is ignored; the list in memory is unchanged, and the next write tries
            // again with all logs.
            mapper.writeValue(file, logs);
        } catch (IOException ignored) {
        }
    }
}
