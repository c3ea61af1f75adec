/*
 * Checks that OutputDeleter joins several recorded segments into one output file. Each segment is
 * registered with Robolectric's ShadowMediaExtractor as a single AVC track whose sample bytes are
 * known text, so the merged output can be compared byte for byte with their concatenation. A
 * second case registers a track with an empty MediaFormat and no samples and expects execute to
 * return false.
 */
package app.screen.recorder;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OutputDeleterTest {

    /**
     * Registers a fake 16 by 16 AVC track for a path in the cache folder and returns that path;
     * the helper writes no file itself, because the extractor shadow serves the samples from its
     * own registry keyed by data source.
     */
    private String segment(String name, String samples) {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 16, 16);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, samples.getBytes());
        return path;
    }

    /** The segments' samples go into the output in recording order. */
    @Test
    public void mergesSegmentsInOrder() throws Exception {
        String first = segment("a_temp.mp4", "first-");
        String second = segment("b_temp.mp4", "second-");
        String third = segment("c_temp.mp4", "third");
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4");

        assertTrue(new OutputDeleter(Arrays.asList(first, second, third), output.getPath()).execute());
        // Segments "first-", "second-" and "third" give "first-second-third" only if their order
        // is kept, so a reordered merge fails this comparison.
        assertArrayEquals("first-second-third".getBytes(), Files.readAllBytes(output.toPath()));
    }

    /** Without any track to copy, nothing is merged and the result is false. */
    @Test
    public void failsWithoutTracks() {
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.mp4");
        String empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.mp4").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(empty), new MediaFormat(), new byte[0]);
        // A single path is passed, so the false result can only come from that track and not from
        // the order of segments.
        assertFalse(new OutputDeleter(Arrays.asList(empty), output.getPath()).execute());
    }
}
