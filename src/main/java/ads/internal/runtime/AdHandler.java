/*
 * Runs message handling through the base handler on the given looper: exceptions from
 * handleMessage are reported under a fixed tag and swallowed, while any throwable from
 * processMessage is logged against the error reporter's context and then rethrown.
 */
package ads.internal.runtime;

import ads.internal.services.ServiceLocator;

import android.os.Looper;
import android.os.Message;

@Internal
public final class AdHandler extends BaseHandler {
    public AdHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // Only Exception subclasses are caught here; Errors still propagate.
            super.handleMessage(msg);
        } catch (Exception e) {
            ServiceLocator.errorReporter().reportException(e, "AdMobHandler.handleMessage");
        }
    }

    @Override
    public final void processMessage(Message msg) {
        try {
            super.processMessage(msg);
        } catch (Throwable error) {
            ServiceLocator.crashReporter();
            ExceptionLogger.log(ServiceLocator.errorReporter().getContext(), error);
            throw error;
        }
    }
}
