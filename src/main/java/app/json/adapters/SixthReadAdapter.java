/*
 * Wraps the static JsonParsers.readSixth call as a JsonParsers.ValueReader held in one shared,
 * stateless instance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class SixthReadAdapter implements JsonParsers.ValueReader {

    public static final SixthReadAdapter INSTANCE = new SixthReadAdapter();

    /**
     * Returns the same INSTANCE on every call and never creates a new adapter.
     */
    public static JsonParsers.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonParsers.readSixth(reader);
    }
}
