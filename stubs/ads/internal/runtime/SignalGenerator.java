// Stand-in for the ad SDK's ads.internal.runtime.SignalGenerator (the SDK can't be had): the signal generator service.
package ads.internal.runtime;

import ads.dynamic.WrappedObject;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignalGenerator extends IInterface {
    void generateSignals(WrappedObject wrapper, SignalRequest request, SignalCallback callback) throws RemoteException;
}
