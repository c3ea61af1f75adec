/*
 * Receives the result of an asynchronous query from the debug event store.
 */
package debug;

public interface DataSourceCB<T> {
    void onSuccess(T data);
}
