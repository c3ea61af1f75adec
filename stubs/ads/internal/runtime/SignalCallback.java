// Stand-in for the ad SDK's ads.internal.runtime.SignalCallback (the SDK can't be had): the signal callback service.
package ads.internal.runtime;

import android.os.IInterface;

public interface SignalCallback extends IInterface {
}
