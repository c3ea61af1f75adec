/*
 * Checked exception for signal failures, optionally wrapping a cause.
 */
package ads.internal.runtime;

public final class SignalException extends Exception {
    public SignalException() {
    }

    public SignalException(Throwable throwable) {
        super(throwable);
    }
}
