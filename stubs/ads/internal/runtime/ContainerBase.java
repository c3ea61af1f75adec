// Stand-in for the ad SDK's ads.internal.runtime.ContainerBase (the SDK can't be had): a box container parsed from a byte source.
package ads.internal.runtime;

import java.io.IOException;

public class ContainerBase {
    protected ByteSource dataSource;
    protected long size;

    public ContainerBase() {
    }

    protected void parse(ByteSource source, long size, BoxFactory factory) throws IOException {
        this.dataSource = source;
        this.size = size;
    }
}
