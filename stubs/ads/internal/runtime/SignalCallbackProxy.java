// Stand-in for the ad SDK's ads.internal.runtime.SignalCallbackProxy (the SDK can't be had): a signal callback in another process, reached through its binder.
package ads.internal.runtime;

import android.os.IBinder;

public class SignalCallbackProxy implements SignalCallback {
    private final IBinder remote;

    public SignalCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
