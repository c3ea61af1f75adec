/*
 * Wraps the static JsonParsers.readSeventh call as a JsonParsers.ValueReader held in one shared,
 * stateless instance.
 */
package app.json.adapters;

import android.util.JsonReader;

public final class SeventhReadAdapter implements JsonParsers.ValueReader {

    public static final SeventhReadAdapter INSTANCE = new SeventhReadAdapter();

    public static JsonParsers.ValueReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Object read(JsonReader reader) {
        // Hands back readSeventh's result unchanged, without wrapping or checking it.
        return JsonParsers.readSeventh(reader);
    }
}
