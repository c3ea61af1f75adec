/*
 * Wraps the static JsonParsers.readFourth call as a JsonParsers.ValueReader held in one shared,
 * stateless instance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class FourthReadAdapter implements JsonParsers.ValueReader {

    public static final FourthReadAdapter INSTANCE = new FourthReadAdapter();

    public static JsonParsers.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Hands back readFourth's result unchanged; any exception it throws reaches the caller.
        return JsonParsers.readFourth(reader);
    }
}
