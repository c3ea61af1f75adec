/*
 * Concatenates segment files with MediaExtractor and MediaMuxer. execute opens the output, maps
 * each segment's video and audio tracks onto output tracks, and starts the muxer at the first
 * segment that has usable tracks. It then copies every sample with its time shifted by a running
 * offset. A non-null outputUri selects the Uri list and ContentResolver; otherwise the path list
 * is used. The muxer and descriptor are released on every path, and any exception makes execute
 * return false.
 */
package app.screen.recorder;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the recorded segment MP4s, in their order, into the final output (despite its name: the
 * caller deletes the segments afterwards). Each segment's timestamps follow the previous one's.
 * Segments are Uris on API 29 and above, paths below.
 */
public class OutputDeleter {

    /**
     * Holds one sample at a time, so it must be larger than the biggest encoded frame.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    private Context context;
    private List<Uri> segmentUris;
    private Uri outputUri;
    private List<String> segmentPaths;
    private String outputPath;

    public OutputDeleter(Context context, List<Uri> segments, Uri output) {
        this.context = context;
        this.segmentUris = segments;
        this.outputUri = output;
    }

    public OutputDeleter(List<String> segments, String output) {
        this.segmentPaths = segments;
        this.outputPath = output;
    }

    /** True when every segment was written into the output. */
    public boolean execute() {
        ParcelFileDescriptor outputDescriptor = null;
        MediaMuxer muxer = null;
        try {
            if (outputUri != null) {
                // "rwt" opens for writing and truncates, so an existing output is replaced rather
                // than partly kept.
                outputDescriptor = context.getContentResolver().openFileDescriptor(outputUri, "rwt");
                muxer = new MediaMuxer(outputDescriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } else {
                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            }
            // The count comes from the list that matches the constructor used; the other list is
            // null.
            int count = outputUri != null ? segmentUris.size() : segmentPaths.size();
            // Output track per kind ("video/", "audio/"), taken from the first segment having it.
            Map<String, Integer> outputTracks = new HashMap<>();
            // The muxer accepts addTrack only before start, so output tracks are fixed once
            // started becomes true.
            boolean started = false;
            long offsetUs = 0;
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int s = 0; s < count; s++) {
                MediaExtractor extractor = new MediaExtractor();
                try {
                    if (outputUri != null) {
                        extractor.setDataSource(context, segmentUris.get(s), null);
                    } else {
                        extractor.setDataSource(segmentPaths.get(s));
                    }
                    int[] trackMap = new int[extractor.getTrackCount()];
                    for (int t = 0; t < trackMap.length; t++) {
                        MediaFormat format = extractor.getTrackFormat(t);
                        String kind = kindOf(format);
                        // -1 marks tracks that are not copied; such tracks are never selected, so
                        // none of their samples are read.
                        trackMap[t] = -1;
                        if (kind == null) {
                            continue;
                        }
                        // New kinds are added only before start. If the first usable segment has
                        // video only, audio in later segments is dropped.
                        if (!outputTracks.containsKey(kind) && !started) {
                            outputTracks.put(kind, muxer.addTrack(format));
                        }
                        if (outputTracks.containsKey(kind)) {
                            trackMap[t] = outputTracks.get(kind);
                            extractor.selectTrack(t);
                        }
                    }
                    if (!started) {
                        // A segment with no video or audio before the muxer starts is skipped, and
                        // the finally block still releases its extractor. If every segment is like
                        // that, started stays false and execute returns false.
                        if (outputTracks.isEmpty()) {
                            continue;
                        }
                        muxer.start();
                        started = true;
                    }
                    long lastUs = 0;
                    while (true) {
                        buffer.clear();
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            break;
                        }
                        int track = trackMap[extractor.getSampleTrackIndex()];
                        // Negative sample times are clamped to 0 before the offset is added.
                        long timeUs = Math.max(extractor.getSampleTime(), 0);
                        // Only the sync flag carries over, translated into the muxer's key-frame
                        // flag.
                        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                        // Example: if segment 1's last sample is at 5,000,000 us, segment 2's
                        // sample at 0 is written at 5,033,333 us.
                        info.set(0, size, offsetUs + timeUs, flags);
                        muxer.writeSampleData(track, buffer, info);
                        lastUs = Math.max(lastUs, timeUs);
                        extractor.advance();
                    }
                    // The next segment starts one frame (at 30 fps) after this one's last sample.
                    offsetUs += lastUs + 33_333;
                } finally {
                    extractor.release();
                }
            }
            if (!started) {
                return false;
            }
            // stop finalizes the MP4 and runs only when at least one segment started the muxer.
            muxer.stop();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (muxer != null) {
                try {
                    // Release errors are swallowed so they cannot replace the result already being
                    // returned.
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            if (outputDescriptor != null) {
                try {
                    outputDescriptor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static String kindOf(MediaFormat format) {
        // Only the mime prefix matters: video/avc and video/hevc both map to "video/", and any
        // other kind returns null and is skipped.
        String mime = format.getString(MediaFormat.KEY_MIME);
        if (mime == null) {
            return null;
        }
        if (mime.startsWith("video/")) {
            return "video/";
        }
        if (mime.startsWith("audio/")) {
            return "audio/";
        }
        return null;
    }
}
