/*
 * Turns the next value of a JSON stream into plain Java objects. readFirst through readSeventh all
 * call readValue, which turns the checked IOException into IllegalStateException. read walks
 * objects and arrays depth first and consumes exactly one value per call. The reader must be
 * positioned before a value, not before a name or an end token.
 */
package app.json.adapters;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The readers behind the seven ReadAdapters. Nothing in the tree says what each one reads, so every
 * one reads the next whole JSON value: object as Map, array as List, string, number (Long when
 * whole, else Double), boolean or null.
 */
public final class JsonParsers {

    /**
     * Has the same signature as the static readers below, so they can be supplied where this type
     * is expected.
     */
    public interface ValueReader {
        Object read(JsonReader reader);
    }

    static Object readFirst(JsonReader reader) {
        return readValue(reader);
    }

    static Object readSecond(JsonReader reader) {
        return readValue(reader);
    }

    static Object readThird(JsonReader reader) {
        return readValue(reader);
    }

    static Object readFourth(JsonReader reader) {
        return readValue(reader);
    }

    static Object readFifth(JsonReader reader) {
        return readValue(reader);
    }

    static Object readSixth(JsonReader reader) {
        return readValue(reader);
    }

    static Object readSeventh(JsonReader reader) {
        return readValue(reader);
    }

    private static Object readValue(JsonReader reader) {
        try {
            return read(reader);
        } catch (IOException e) {
            // Rethrown unchecked so the readers fit ValueReader, whose read declares no exception.
            throw new IllegalStateException(e);
        }
    }

    private static Object read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                // LinkedHashMap keeps members in document order; a repeated name keeps its first
                // position but takes the last value.
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), read(reader));
                }
                reader.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(read(reader));
                }
                reader.endArray();
                return list;
            case STRING:
                return reader.nextString();
            case NUMBER:
                // The number is read as text first. "42" becomes Long 42, while "4.5", "1e3" and
                // whole numbers beyond the long range fail parseLong and become Double.
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                // Reached for NAME, END_OBJECT, END_ARRAY or END_DOCUMENT, that is, whenever no
                // value starts here.
                throw new IllegalStateException("No JSON value at " + reader.peek());
        }
    }
}
