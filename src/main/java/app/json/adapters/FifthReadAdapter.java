/*
 * Wraps the static JsonParsers.readFifth call as a JsonParsers.ValueReader held in one shared,
 * stateless instance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class FifthReadAdapter implements JsonParsers.ValueReader {

    public static final FifthReadAdapter INSTANCE = new FifthReadAdapter();

    public static JsonParsers.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Hands back readFifth's result unchanged, without wrapping or checking it.
        return JsonParsers.readFifth(reader);
    }
}
