/*
 * Receives CrashLogManager.load results, called on its worker thread.
 */
package app.ads.crash;

public interface CrashLogCallback<T> {
    void onResult(T result);
}
