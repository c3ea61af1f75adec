/*
 * Checks MediaFiles: a history file under an external directory reads back exactly as written,
 * non-ASCII text included, and a missing file reads as null. Byte counts format as B, KB or MB.
 */
package app.floating;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MediaFilesTest {

    /** The history file reads back as written; a missing one reads as null. */
    @Test
    public void historyFileRoundTrips() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(MediaFiles.readExternalFile(context, "/Recordit", "Record_history.json"));
        String json = "[{\"id\":\"20260101_120000\",\"videoName\":\"录屏\"}]";
        MediaFiles.writeExternalFile(context, "/Recordit", "Record_history.json", json);
        assertEquals(json, MediaFiles.readExternalFile(context, "/Recordit", "Record_history.json"));
    }

    @Test
    public void formatsFileSizes() {
        assertEquals("512B", MediaFiles.formatFileSize(512));
        assertEquals("1.5KB", MediaFiles.formatFileSize(1536));
        // 12897485 / 1024 / 1024 ≈ 12.30, printed with one decimal as 12.3MB. 1536 / 1024 = 1.5KB,
        // and 512 stays in bytes.
        assertEquals("12.3MB", MediaFiles.formatFileSize(12897485));
    }
}
