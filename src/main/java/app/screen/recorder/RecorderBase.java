/*
 * Holds the settings that every screen recorder subclass shares (projection, context, audio flag,
 * video size, bit rate, dpi and frame rate) and declares the lifecycle calls a subclass must
 * implement. The two constructors differ only in the output target: one fills outputUri and leaves
 * outputPath null, and the other does the reverse.
 */
package app.screen.recorder;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.net.Uri;

public abstract class RecorderBase {
    public boolean audioEnabled;
    public int bitRate;
    public int dpi;
    public int frameRate;
    public Context context;
    public int width;
    public int height;
    public Uri outputUri;
    public String outputPath;
    public MediaProjection projection;

    public abstract void onOrientationChanged(int orientation);

    /**
     * Whole seconds; ScreenRecorder2 derives this from the same count as getElapsedMillis and
     * truncates it.
     */
    public abstract long getElapsedSeconds();

    public abstract long getElapsedMillis();

    public abstract void pause();

    /**
     * Begins the recording and returns whether the start was accepted; ScreenRecorder2 always
     * returns true.
     */
    public abstract boolean start();

    /**
     * Continues the recording after pause().
     */
    public abstract void resume();

    public abstract void stop();

    public boolean isAudioEnabled() {
        return this.audioEnabled;
    }

    /**
     * Uri target; ScreenRecorder2 reads outputUri only on API 29 and above.
     */
    public RecorderBase(MediaProjection mediaProjection, Context context, boolean audioEnabled, int width, int height, int bitRate, int dpi, int frameRate, Uri uri) {
        this.projection = mediaProjection;
        this.context = context;
        this.audioEnabled = audioEnabled;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.dpi = dpi;
        this.frameRate = frameRate;
        this.outputUri = uri;
    }

    /**
     * Path target; ScreenRecorder2 reads outputPath only below API 29.
     */
    public RecorderBase(MediaProjection mediaProjection, Context context, boolean audioEnabled, int width, int height, int bitRate, int dpi, int frameRate, String path) {
        this.projection = mediaProjection;
        this.context = context;
        this.audioEnabled = audioEnabled;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.dpi = dpi;
        this.frameRate = frameRate;
        this.outputPath = path;
    }
}
