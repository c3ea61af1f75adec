/*
 * The constructor accepts a flag, an id and a byte chunk but keeps none of them.
 */
package ads.internal.runtime;

public final class PayloadHeader {
    public PayloadHeader(boolean typeId, int opId, byte[] chunk) {
    }
}
