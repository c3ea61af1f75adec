/*
 * Signals data-source I/O failures as an IOException carrying a message, a cause or both; every
 * constructor accepts a DataRequestSpec but none stores it.
 */
package ads.internal.runtime;

import java.io.IOException;

public class DataSourceException extends IOException {
    public DataSourceException(IOException cause, DataRequestSpec dataSpec) {
        super(cause);
    }

    public DataSourceException(String message, DataRequestSpec dataSpec) {
        super(message);
    }

    public DataSourceException(String message, IOException cause, DataRequestSpec dataSpec) {
        super(message, cause);
    }
}
