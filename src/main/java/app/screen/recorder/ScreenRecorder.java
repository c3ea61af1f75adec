/*
 * Records the screen by routing a virtual display through a renderer into a MediaRecorder input
 * surface. start prepares the recorder, builds the renderer, waits for its input surface, creates
 * the display and begins recording. pause and resume drive recorder and renderer together. Elapsed
 * time is the finished spans in totalMillis plus the running span since segmentStartMillis. stop
 * freezes the clock, then a background release tears everything down and reports the result.
 */
package app.screen.recorder;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.WindowManager;

import org.greenrobot.eventbus.EventBus;

import app.event.RecordActionEvent;
import app.floating.ThreadUtils;
import app.render.RecordRenderer;

/**
 * Record mode 1: one MediaRecorder fed through RecordRenderer, so the output keeps the chosen
 * orientation (orientationMode, a Configuration.ORIENTATION_ value) when the screen turns.
 */
public class ScreenRecorder extends RecorderBase {

    /**
     * Compared with the orientation given to onOrientationChanged; a match means frames are drawn
     * unrotated.
     */
    public int orientationMode;
    public MediaRecorder mediaRecorder;
    public RecordRenderer renderer;
    public VirtualDisplay virtualDisplay;
    public ParcelFileDescriptor outputDescriptor;
    /**
     * True only between start or resume and pause or stop; it gates the clock and makes repeated
     * pause or resume calls do nothing.
     */
    public boolean recording = false;
    public long segmentStartMillis = 0L;
    public long totalMillis = 0L;

    public ScreenRecorder(MediaProjection mediaProjection, Context context, boolean audioEnabled, int width, int height, int bitRate, int dpi, int frameRate, Uri uri, int orientationMode) {
        super(mediaProjection, context, audioEnabled, width, height, bitRate, dpi, frameRate, uri);
        this.orientationMode = orientationMode;
    }

    public ScreenRecorder(MediaProjection mediaProjection, Context context, boolean audioEnabled, int width, int height, int bitRate, int dpi, int frameRate, String path, int orientationMode) {
        super(mediaProjection, context, audioEnabled, width, height, bitRate, dpi, frameRate, path);
        this.orientationMode = orientationMode;
    }

    /** The screen's orientation differs from the output's: frames go in turned by a quarter. */
    @Override
    public void onOrientationChanged(int orientation) {
        if (virtualDisplay == null || renderer == null) {
            return;
        }
        if (orientation == orientationMode) {
            // A matching orientation keeps the configured size, for example 720x1280. Otherwise
            // the display becomes 1280x720 and feeds the rotated surface, so the output stays
            // 720x1280.
            virtualDisplay.resize(width, height, dpi);
            virtualDisplay.setSurface(renderer.getInputSurface());
            renderer.setRotation(0);
        } else {
            virtualDisplay.resize(height, width, dpi);
            virtualDisplay.setSurface(renderer.getRotatedInputSurface());
            // ROTATION_270 maps to 270 degrees; every other rotation, including 0 and 180, maps to
            // 90.
            int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            renderer.setRotation(rotation == Surface.ROTATION_270 ? 270 : 90);
        }
    }

    @Override
    public long getElapsedSeconds() {
        return getElapsedMillis() / 1000L;
    }

    @Override
    public long getElapsedMillis() {
        long elapsed = totalMillis;
        // Example: 10,000 ms already counted plus 2,500 ms in the current span gives 12,500 ms,
        // which getElapsedSeconds reports as 12.
        if (recording) elapsed += System.currentTimeMillis() - segmentStartMillis;
        return elapsed;
    }

    @Override
    public void pause() {
        if (!recording) {
            return;
        }
        renderer.pause();
        mediaRecorder.pause();
        recording = false;
        // The span is folded in while recording is false, so getElapsedMillis stays constant
        // during the pause.
        totalMillis += System.currentTimeMillis() - segmentStartMillis;
    }

    /** Begins the recording; false when it could not start. */
    @Override
    public boolean start() {
        try {
            // The order matters: the renderer needs the encoder surface to draw into, and the
            // display needs the renderer's input surface.
            mediaRecorder = prepareRecorder();
            renderer = new RecordRenderer(context, width, height);
            renderer.setEncoderSurface(mediaRecorder.getSurface());
            // The renderer makes its input surfaces on its own thread.
            for (int i = 0; renderer.getInputSurface() == null && i < 300; i++) {
                // Polls every 10 ms, up to 300 times (about 3 seconds), before giving up.
                Thread.sleep(10);
            }
            if (renderer.getInputSurface() == null) {
                throw new IllegalStateException("renderer not ready");
            }
            // AUTO_MIRROR shows the default display's content on this virtual display.
            virtualDisplay = projection.createVirtualDisplay("ScreenRecorder-display", width, height, dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, renderer.getInputSurface(), null, null);
            mediaRecorder.start();
            // Landscape stays landscape and anything else counts as portrait, so the surface and
            // rotation are set before recording is marked as running.
            onOrientationChanged(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
            recording = true;
            segmentStartMillis = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Frees whatever was created before the failure; release skips fields that are still
            // null.
            release();
            return false;
        }
    }

    /** Continues after pause(). */
    @Override
    public void resume() {
        // A null mediaRecorder means start failed or release already ran, so there is nothing to
        // resume.
        if (recording || mediaRecorder == null) {
            return;
        }
        mediaRecorder.resume();
        renderer.resume();
        recording = true;
        segmentStartMillis = System.currentTimeMillis();
    }

    /** Finishes off the main thread, then posts RecordActionEvent 4 (saved) or 5 (failed). */
    @Override
    public void stop() {
        if (recording) {
            totalMillis += System.currentTimeMillis() - segmentStartMillis;
            recording = false;
        }
        // release runs off the calling thread. On Q and later, a recorder that did not stop
        // cleanly also gets its outputUri entry deleted.
        ThreadUtils.executeInBackground(() -> {
            boolean saved = release();
            if (!saved && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputUri != null) {
                context.getContentResolver().delete(outputUri, null, null);
            }
            // Posting from the main thread means subscribers in EventBus's default thread mode
            // receive the event there.
            ThreadUtils.postToMainThread(() -> EventBus.getDefault().post(new RecordActionEvent(saved ? 4 : 5)));
        });
    }

    public final MediaRecorder prepareRecorder() throws Exception {
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder needs its sources before the output format and its encoders after it,
        // which is why the audio setup is split into two blocks.
        if (audioEnabled) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (audioEnabled) {
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoEncodingBitRate(bitRate);
        recorder.setVideoSize(width, height);
        recorder.setVideoFrameRate(frameRate);
        // On Q and later the output goes to outputUri through a descriptor kept in
        // outputDescriptor and closed by release; below Q it goes to outputPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            outputDescriptor = context.getContentResolver().openFileDescriptor(outputUri, "rw");
            recorder.setOutputFile(outputDescriptor.getFileDescriptor());
        } else {
            recorder.setOutputFile(outputPath);
        }
        recorder.prepare();
        return recorder;
    }

    /** Frees display, recorder and renderer; true when the recorder stopped cleanly. */
    public boolean release() {
        boolean stopped = false;
        if (renderer != null) {
            // The renderer stops drawing before the display and encoder are torn down.
            renderer.pause();
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaRecorder != null) {
            try {
                // stop throws when no valid data was recorded; that leaves stopped false, and
                // stop() then reports failure.
                mediaRecorder.stop();
                stopped = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (renderer != null) {
            RecordRenderer oldRenderer = renderer;
            // GL objects are freed on the render thread, where the context is current.
            oldRenderer.handler.post(oldRenderer::releaseResources);
            // The field is cleared at once; the posted cleanup keeps its own reference to the old
            // renderer.
            renderer = null;
        }
        if (outputDescriptor != null) {
            try {
                outputDescriptor.close();
            } catch (Exception ignored) {
            }
            outputDescriptor = null;
        }
        return stopped;
    }
}
