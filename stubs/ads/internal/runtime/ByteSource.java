// Stand-in for the ad SDK's ads.internal.runtime.ByteSource (the SDK can't be had): a sized, closeable source of bytes.
package ads.internal.runtime;

import java.io.Closeable;
import java.io.IOException;

public interface ByteSource extends Closeable {
    long size() throws IOException;
}
