// Stand-in for the ad SDK's ads.internal.runtime.SignalRequest (the SDK can't be had): a parcelable signal request.
package ads.internal.runtime;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only an ad unit id, written to and read back from a parcel as one string.
 */
public class SignalRequest implements Parcelable {
    public final String adUnitId;

    public SignalRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adUnitId);
    }

    public static final Parcelable.Creator<SignalRequest> CREATOR = new Parcelable.Creator<SignalRequest>() {
        @Override
        public SignalRequest createFromParcel(Parcel source) {
            return new SignalRequest(source.readString());
        }

        @Override
        public SignalRequest[] newArray(int size) {
            return new SignalRequest[size];
        }
    };
}
