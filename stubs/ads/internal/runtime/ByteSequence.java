// Stand-in for the ad SDK's ads.internal.runtime.ByteSequence (the SDK can't be had): an immutable byte string.
package ads.internal.runtime;

public final class ByteSequence {
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

    private final byte[] bytes;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }
}
