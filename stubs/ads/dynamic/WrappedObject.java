// Stand-in for the ad SDK's ads.dynamic.WrappedObject (the SDK can't be had): an object wrapped in a binder.
package ads.dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface WrappedObject extends IInterface {
    String DESCRIPTOR = "ads.dynamic.WrappedObject";

    abstract class Stub extends Binder implements WrappedObject {
        public static WrappedObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof WrappedObject ? (WrappedObject) local : new Proxy(binder);
        }
    }

    final class Proxy implements WrappedObject {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
