package app.floating;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pool and main thread handler utilities
 */
public class ThreadUtils {

    /** Background thread pool */
    public static ExecutorService workerPool = Executors.newFixedThreadPool(10);
    
    /** Main thread handler, created on first use */
    public static Handler mainHandler;

    /**
     * Execute task in background thread pool
     *
     * @param task Task to execute
     */
    public static void executeInBackground(Runnable task) {
        workerPool.execute(task);
    }

    /**
     * Post task to main thread
     *
     * @param task Task to post
     */
    public static void postToMainThread(Runnable task) {
        postToMainThreadDelayed(task, 0);
    }

    /**
     * Post task to main thread with delay
     *
     * @param task Task to post
     * @param delayMillis Delay time (milliseconds)
     */
    public static void postToMainThreadDelayed(Runnable task, long delayMillis) {
        // Lazy creation is not synchronized; concurrent first calls may each create a handler,
        // which is harmless because both post to the main looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(task, delayMillis);
    }
}
