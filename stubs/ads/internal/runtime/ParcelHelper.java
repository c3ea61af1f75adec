// Stand-in for the ad SDK's ads.internal.runtime.ParcelHelper (the SDK can't be had): reads a typed parcelable written after a presence flag.
package ads.internal.runtime;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
    public static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
