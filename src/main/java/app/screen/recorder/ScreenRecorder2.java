/*
 * Records the projected screen into MPEG-4 segments. Each start or resume creates a new temporary
 * target (a content Uri on API 29 and above, or a file path below it), prepares a MediaRecorder
 * and mirrors the projection into its surface through a VirtualDisplay. Each pause or stop
 * releases the recorder and appends the segment to outputUris or outputPaths. finishRecording
 * passes those segments and the final target to OutputDeleter, then deletes the leftover segments
 * and posts a RecordActionEvent with 4 when that succeeds, or 5 otherwise. Elapsed time is
 * totalMillis for the closed segments plus the open segment, counted from segmentStartMillis.
 */
package app.screen.recorder;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.event.RecordActionEvent;
import app.floating.MediaFiles;
import app.floating.ThreadUtils;
import app.floating.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ScreenRecorder2 extends RecorderBase {
    /**
     * File path of the current segment below API 29; each startRecording replaces it.
     */
    public String tempPath;
    /**
     * Content Uri of the current segment on API 29 and above; each startRecording replaces it, and
     * it is null if the insert failed.
     */
    public Uri currentUri;
    public VirtualDisplay virtualDisplay;
    public MediaRecorder mediaRecorder;
    /**
     * Segments closed by pause or stop, in recording order; only one of the two lists is filled,
     * chosen by API level.
     */
    public ArrayList<String> outputPaths = new ArrayList<>();
    public ArrayList<Uri> outputUris = new ArrayList<>();
    /**
     * True while a segment is open. It is set after a successful start and cleared by
     * releaseRecorder, and stop uses it to avoid adding a segment that pause already added.
     */
    public boolean recording = false;
    /**
     * Wall-clock start of the open segment, or 0 when no segment is open.
     */
    public long segmentStartMillis = 0L;
    /**
     * Milliseconds of all closed segments; only pause adds to it.
     */
    public long totalMillis = 0L;

    public ScreenRecorder2(MediaProjection mediaProjection, Context context, boolean audioEnabled, int width, int height, int bitRate, int dpi, int frameRate, Uri uri) {
        super(mediaProjection, context, audioEnabled, width, height, bitRate, dpi, frameRate, uri);
        // On API 29 and above this writes into outputUri while the recorder is being constructed;
        // below that it does nothing.
        touchOutputFile();
    }

    public ScreenRecorder2(MediaProjection mediaProjection, Context context, boolean audioEnabled, int width, int height, int bitRate, int dpi, int frameRate, String path) {
        super(mediaProjection, context, audioEnabled, width, height, bitRate, dpi, frameRate, path);
        touchOutputFile();
    }

    /**
     * Orientation changes are ignored, and the display keeps the size given at construction.
     */
    @Override
    public void onOrientationChanged(int orientation) {
    }

    @Override
    public long getElapsedSeconds() {
        // Example: 5000 ms stored plus a segment open for 2500 ms gives 7500 ms, which integer
        // division turns into 7 seconds.
        long elapsed = this.totalMillis;
        if (this.recording) elapsed += System.currentTimeMillis() - this.segmentStartMillis;
        return elapsed / 1000L;
    }

    @Override
    public long getElapsedMillis() {
        long elapsed = this.totalMillis;
        if (this.recording) elapsed += System.currentTimeMillis() - this.segmentStartMillis;
        return elapsed;
    }

    @Override
    public void pause() {
        try {
            // Stopping and releasing run off the calling thread, and the bookkeeping below does
            // not wait for them.
            ThreadUtils.executeInBackground(this::releaseRecorder);
            // Guarded so a second pause while paused leaves the total and the segment list
            // unchanged. Example: 5000 stored plus a segment from 10000 to 13000 gives 8000.
            if (this.segmentStartMillis != 0L) {
                this.totalMillis += System.currentTimeMillis() - this.segmentStartMillis;
                this.segmentStartMillis = 0L;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    this.outputUris.add(this.currentUri);
                } else {
                    this.outputPaths.add(this.tempPath);
                }
            }
        } catch (Exception e) {
            // Any failure ends the session: finishOrDiscard finalizes the segments already
            // collected, or deletes the output and reports failure when there are none.
            e.printStackTrace();
            finishOrDiscard();
        }
    }

    @Override
    public void resume() {
        ThreadUtils.executeInBackground(() -> {
            try {
                if (startRecording(TimeUtils.recordFileName() + "_temp.mp4")) {
                    // The start time is set first, so a read in between never counts from 0.
                    this.segmentStartMillis = System.currentTimeMillis();
                    this.recording = true;
                    return;
                }
                // Reached only when startRecording returned false; this removes the entry made for
                // this attempt's segment.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    this.context.getContentResolver().delete(this.currentUri, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when no segment started; segments closed by earlier pauses are still
            // finalized by finishOrDiscard.
            ThreadUtils.postToMainThread(this::finishOrDiscard);
        });
    }

    @Override
    public boolean start() {
        // Always returns true; the result of starting only shows later as a RecordActionEvent.
        ThreadUtils.executeInBackground(() -> {
            try {
                if (startRecording(TimeUtils.recordFileName() + "_temp.mp4")) {
                    // The start time is set first, so a read in between never counts from 0.
                    this.segmentStartMillis = System.currentTimeMillis();
                    this.recording = true;
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (this.currentUri != null) {
                        this.context.getContentResolver().delete(this.currentUri, null, null);
                    }
                    // The final output entry is deleted as well; start only begins a recording
                    // (resume continues it), so no earlier segment is kept yet.
                    if (this.outputUri != null) {
                        this.context.getContentResolver().delete(this.outputUri, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ThreadUtils.postToMainThread(this::finishOrDiscard);
        });
        return true;
    }

    @Override
    public void stop() {
        ThreadUtils.executeInBackground(() -> {
            // Only an open segment is released and added here; after a pause, the segment is
            // already in its list and the recorder is already released.
            if (this.recording) {
                try {
                    releaseRecorder();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        this.outputUris.add(this.currentUri);
                    } else {
                        this.outputPaths.add(this.tempPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs even when no segment was open, so a stop after a pause still finalizes the
            // collected segments.
            ThreadUtils.postToMainThread(this::finishRecording);
        });
    }

    /**
     * Fields must be populated first: currentUri on API 29 and above, tempPath below it. The
     * setter order (sources, then format, then encoders) is the order MediaRecorder requires. With
     * audio, the sampling rate is 44100.
     */
    public final MediaRecorder prepareRecorder() throws IOException {
        MediaRecorder mediaRecorder = new MediaRecorder();
        if (this.audioEnabled) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioSamplingRate(44100);
            mediaRecorder.setVideoEncodingBitRate(this.bitRate);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
        } else {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncodingBitRate(this.bitRate);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        }
        mediaRecorder.setVideoSize(this.width, this.height);
        mediaRecorder.setVideoFrameRate(this.frameRate);
        // On API 29 and above the recorder writes to a descriptor opened on currentUri; below
        // that, it writes to tempPath directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Write a placeholder block so the segment entry exists before it is opened as a descriptor
            try (OutputStream out = this.context.getContentResolver().openOutputStream(this.currentUri, "rw")) {
                if (out != null) {
                    byte[] bytes = new byte[1024];
                    out.write(bytes);
                }
            }
            try (ParcelFileDescriptor descriptor = this.context.getContentResolver().openFileDescriptor(this.currentUri, "rw")) {
                // If the descriptor or its file descriptor is null, no output is set and prepare
                // is skipped. The unprepared recorder then makes createDisplay or start throw
                // inside startRecording, which returns false.
                if (descriptor != null) {
                    if (descriptor.getFileDescriptor() != null) {
                        mediaRecorder.setOutputFile(descriptor.getFileDescriptor());
                        mediaRecorder.prepare();
                    }
                }
            }
        } else {
            mediaRecorder.setOutputFile(this.tempPath);
            mediaRecorder.prepare();
        }
        return mediaRecorder;
    }

    /**
     * Needs a prepared mediaRecorder, because MediaRecorder provides its input surface only after
     * prepare. The display mirrors the projection at the recorder's width, height and dpi.
     */
    public final VirtualDisplay createDisplay() {
        return this.projection.createVirtualDisplay("mediaProjection", this.width, this.height, this.dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, this.mediaRecorder.getSurface(), null, null);
    }

    /**
     * Errors are printed and swallowed, so the constructors never fail because of this write.
     */
    public void touchOutputFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Write a placeholder block so the final output entry exists
            try (OutputStream out = this.context.getContentResolver().openOutputStream(this.outputUri, "rw")) {
                if (out != null) {
                    byte[] bytes = new byte[1024];
                    out.write(bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used on failure paths. With no segment collected, it deletes outputUri on API 29 and above
     * and posts RecordActionEvent(5); otherwise it hands off to finishRecording.
     */
    public void finishOrDiscard() {
        if (this.outputUris.size() == 0 && this.outputPaths.size() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.outputUri != null) {
                this.context.getContentResolver().delete(this.outputUri, null, null);
            }
            EventBus.getDefault().post(new RecordActionEvent(5));
        } else {
            finishRecording();
        }
    }

    /**
     * Returns false when the segment target cannot be created, or when preparing, mirroring or
     * starting throws. On true the recorder is running, and the caller sets the timing fields.
     */
    public boolean startRecording(String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.currentUri = RecordFiles.insertVideoUri(this.context, fileName);
            if (this.currentUri == null) {
                return false;
            }
        } else {
            this.tempPath = RecordFiles.createVideoFile(fileName);
            if (this.tempPath == null || "".equals(this.tempPath)) {
                return false;
            }
        }
        try {
            this.mediaRecorder = prepareRecorder();
            this.virtualDisplay = createDisplay();
            if (this.mediaRecorder != null) this.mediaRecorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the recorder and display this attempt created.
            releaseRecorder();
            RecordSession.reset();
            return false;
        }
    }

    /**
     * Clears recording first, so even if releasing throws, stop and the elapsed-time methods treat
     * the segment as closed. Exceptions are printed rather than thrown, so callers need no handler
     * of their own.
     */
    public void releaseRecorder() {
        this.recording = false;
        try {
            if (this.virtualDisplay != null) {
                this.virtualDisplay.release();
                this.virtualDisplay = null;
            }
            if (this.mediaRecorder != null) {
                try {
                    this.mediaRecorder.stop();
                } finally {
                    // Released even when stop throws, e.g. for a segment with no frames.
                    this.mediaRecorder.release();
                    this.mediaRecorder = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same empty check as finishOrDiscard. Otherwise the final step runs on the io
     * scheduler, and its Boolean result becomes RecordActionEvent(4) for true or 5 for false on
     * the main thread.
     */
    public void finishRecording() {
        if (this.outputUris.size() == 0 && this.outputPaths.size() == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.outputUri != null) {
                this.context.getContentResolver().delete(this.outputUri, null, null);
            }
            EventBus.getDefault().post(new RecordActionEvent(5));
            return;
        }
        Observable.<Boolean>create(emitter -> {
            try {
                OutputDeleter outputDeleter = null;
                // The Uri form needs API 29 and above with Uri segments, and the path form needs a
                // lower API with path segments. Any other combination leaves outputDeleter null,
                // which counts as failure.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && this.outputUris.size() > 0) {
                    outputDeleter = new OutputDeleter(this.context, this.outputUris, this.outputUri);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        if (this.outputPaths.size() > 0) {
                            outputDeleter = new OutputDeleter(this.outputPaths, this.outputPath);
                        }
                    }
                }
                // A false from execute ends the step with false, and no segment is deleted.
                if (outputDeleter == null || !outputDeleter.execute()) {
                    emitter.onNext(false);
                    return;
                }
                try {
                    // The final target may be one of the segments, so it is dropped from the list
                    // first and the deletes below keep it. Example: with outputUris [a, b] and
                    // outputUri's path equal to b's, only a is deleted.
                    int i=0;
                    if (this.outputUris.size() > 0) {
                        for (i = 0; i < this.outputUris.size(); i++) {
                            if (this.outputUri.getPath() != null && this.outputUri.getPath().equals(this.outputUris.get(i).getPath())) {
                                this.outputUris.remove(i);
                                break;
                            }
                        }
                        MediaFiles.deleteUris(this.context, this.outputUris);
                    }
                    if (this.outputPaths.size() > 0) {
                        // Removes the first entry equal to outputPath, if there is one, before the
                        // rest are deleted.
                        this.outputPaths.remove(this.outputPath);
                        MediaFiles.deleteFiles(this.outputPaths);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onNext(false);
                return;
            }
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean merged) {
                if (merged) {
                    EventBus.getDefault().post(new RecordActionEvent(4));
                } else {
                    EventBus.getDefault().post(new RecordActionEvent(5));
                }
            }

            // An error in the stream is reported the same way as a false result.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                EventBus.getDefault().post(new RecordActionEvent(5));
            }
        });
    }
}
