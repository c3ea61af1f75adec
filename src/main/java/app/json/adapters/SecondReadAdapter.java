/*
 * Wraps the static JsonParsers.readSecond call as a JsonParsers.ValueReader held in one shared,
 * stateless instance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class SecondReadAdapter implements JsonParsers.ValueReader {

    public static final SecondReadAdapter INSTANCE = new SecondReadAdapter();

    /**
     * Returns the same INSTANCE on every call and never creates a new adapter.
     */
    public static JsonParsers.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        return JsonParsers.readSecond(reader);
    }
}
