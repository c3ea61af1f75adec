/*
 * Hands one JsonReader holding seven top-level values to seven read adapters in turn. Each adapter
 * must consume exactly one whole value and leave the reader at the next. Nested objects come back
 * as maps and arrays as lists.
 */
package app.json.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The seven readers each take the next whole JSON value from one shared reader.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {

    @Test
    public void eachReaderReadsOneWholeValue() throws Exception {
        JsonReader reader = new JsonReader(new StringReader(
                "{\"a\":[1,2.5,\"x\"],\"b\":{\"c\":false}} [] \"text\" -7 1e3 true null"));
        // Lenient mode lets the reader accept several top-level values in one stream.
        reader.setLenient(true);
        Map<String, Object> expected = new LinkedHashMap<>();
        // Whole numbers are expected as Long and numbers with a fraction as Double.
        expected.put("a", Arrays.asList(1L, 2.5, "x"));
        expected.put("b", java.util.Collections.singletonMap("c", false));

        assertEquals(expected, FirstReadAdapter.getInstance().read(reader));
        assertEquals(Arrays.asList(), SecondReadAdapter.getInstance().read(reader));
        assertEquals("text", ThirdReadAdapter.getInstance().read(reader));
        assertEquals(-7L, FourthReadAdapter.getInstance().read(reader));
        // 1e3 has an exponent, so it reads as the double 1000.0, while -7 reads as a long.
        assertEquals(1000.0, FifthReadAdapter.getInstance().read(reader));
        assertEquals(true, SixthReadAdapter.getInstance().read(reader));
        // A JSON null reads as a Java null.
        assertNull(SeventhReadAdapter.getInstance().read(reader));
    }
}
