/*
 * Wraps the static JsonParsers.readThird call as a JsonParsers.ValueReader held in one shared,
 * stateless instance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class ThirdReadAdapter implements JsonParsers.ValueReader {

    public static final ThirdReadAdapter INSTANCE = new ThirdReadAdapter();

    public static JsonParsers.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Hands back readThird's result unchanged; any exception it throws reaches the caller.
        return JsonParsers.readThird(reader);
    }
}
