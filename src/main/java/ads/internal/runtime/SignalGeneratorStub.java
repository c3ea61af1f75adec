/*
 * Receives binder transactions under the ISignalGenerator descriptor and unpacks the single
 * supported call into generateSignals, which subclasses implement. Arguments are read from the
 * parcel in a fixed order and the callback is resolved to a local object or a remote proxy.
 */
package ads.internal.runtime;

import ads.dynamic.WrappedObject;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SignalGeneratorStub extends RemoteBinderBase implements SignalGenerator {
    public SignalGeneratorStub() {
        super("com.google.android.gms.ads.internal.signals.ISignalGenerator");
    }

    @Override
    public final boolean handleTransaction(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Any other transaction code returns false, marking it as not handled here.
        if (transactionCode != IBinder.FIRST_CALL_TRANSACTION) {
            return false;
        }
        // Read order must match the writer: wrapper binder, typed request, then callback binder;
        // reading out of order would misparse the parcel.
        WrappedObject wrapper = WrappedObject.Stub.asInterface(data.readStrongBinder());
        SignalRequest request = ParcelHelper.readTyped(data, SignalRequest.CREATOR);
        IBinder binder = data.readStrongBinder();
        SignalCallback callback;
        // A caller that sends no callback binder gets a null callback passed to generateSignals.
        if (binder == null) {
            callback = null;
        } else {
            // Use the local callback when in-process, otherwise a remote proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.signals.ISignalCallback");
            callback = localInterface instanceof SignalCallback ? (SignalCallback) localInterface : new SignalCallbackProxy(binder);
        }
        generateSignals(wrapper, request, callback);
        // Written only after generateSignals returns; an exception it throws propagates instead of
        // an empty reply.
        reply.writeNoException();
        return true;
    }
}
