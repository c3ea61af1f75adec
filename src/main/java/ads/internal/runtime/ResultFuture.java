/*
 * A PendingResult that can be completed through ResultSink; setResult delegates to the inherited
 * set, and the FutureSource argument is ignored.
 */
package ads.internal.runtime;

public final class ResultFuture<T> extends PendingResult<T> implements ResultSink<T> {
    public ResultFuture() {
    }

    public ResultFuture(FutureSource source) {
        this();
    }

    @Override
    public final void setResult(T data) {
        super.set(data);
    }
}
