/*
 * Lists field kinds, each with a default value: zero or false for numbers and booleans, empty for
 * strings and byte strings, null for ENUM and MESSAGE.
 */
package ads.internal.runtime;

public enum FieldType {
    INT(Integer.valueOf(0)),
    LONG(Long.valueOf(0)),
    FLOAT(Float.valueOf(0.0f)),
    DOUBLE(Double.valueOf(0.0d)),
    BOOLEAN(Boolean.valueOf(false)),
    STRING(""),
    BYTE_STRING(ByteSequence.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object defaultValue;

    FieldType(Object obj) {
        this.defaultValue = obj;
    }
}
