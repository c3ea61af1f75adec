/*
 * Adapts a success handler and a failure handler to the ResultListener interface: a success passes
 * its result, possibly null, straight through, while a failure runs the failure handler without
 * the Throwable, so error details do not reach it.
 */
package ads.internal.runtime;

import javax.annotation.Nullable;

public final class ResultCallback implements ResultListener {
    public final SuccessHandler successCallback;
    public final FailureHandler failureRunnable;

    public ResultCallback(CallbackRegistry owner, SuccessHandler successCallback, FailureHandler failureRunnable) {
        this.successCallback = successCallback;
        this.failureRunnable = failureRunnable;
    }

    @Override
    public final void onSuccess(@Nullable Object result) {
        this.successCallback.handle(result);
    }

    @Override
    public final void onFailure(Throwable error) {
        this.failureRunnable.run();
    }
}
