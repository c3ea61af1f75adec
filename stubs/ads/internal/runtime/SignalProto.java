// Stand-in for the ad SDK's ads.internal.runtime.SignalProto (the SDK can't be had): a signal message and its builder.
package ads.internal.runtime;

public class SignalProto {
    public static class Builder {
        public long longValue;

        public Builder setLongValue(long value) {
            this.longValue = value;
            return this;
        }
    }
}
