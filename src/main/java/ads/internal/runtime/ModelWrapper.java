/*
 * Parses a container at construction from a ByteSource, reading its full reported size with the
 * given box factory, and closes the underlying data source when closed.
 */
package ads.internal.runtime;

import java.io.Closeable;
import java.io.IOException;

public class ModelWrapper extends ContainerBase implements Closeable {


    public ModelWrapper(ByteSource source, BoxFactory factory) throws IOException {
        this.parse(source, source.size(), factory);
    }

    @Override
    public void close() throws IOException {
        this.dataSource.close();
    }

    @Override
    public String toString() {
        String description =  this.dataSource.toString();
        // Capacity is the description length plus 7, covering "model" and both parentheses: a
        // description "abc" gives 10, exactly the length of "model(abc)".
        StringBuilder builder = new StringBuilder(String.valueOf(description).length() + 7);
        builder.append("model");
        builder.append("(");
        builder.append(description);
        builder.append(")");
        return builder.toString();
    }

    static {
        Logger.forClass(ModelWrapper.class);
    }
}
