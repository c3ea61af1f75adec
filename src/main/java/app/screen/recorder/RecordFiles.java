/*
 * Provides storage targets for captures and fills in metadata for finished ones. Screenshots and
 * videos each have a path variant and a MediaStore variant. The path variant creates a file under
 * a fixed DCIM subfolder of external storage. The MediaStore variant inserts a row with that
 * folder as its relative path and returns the new Uri. The two loadVideoInfo methods return
 * deferred RxJava sources that measure a saved file, update its RecordVideoModel, and add and save
 * it through RecordSession.
 */
package app.screen.recorder;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.prilaren.recordit.bean.RecordVideoModel;

import app.floating.MediaFiles;
import app.floating.TimeUtils;

import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.IOException;

public class RecordFiles {

    /**
     * 获取截图路径
     */
    public static String createScreenshotFile(String fileName){
        // Returns the absolute path, or null when external storage is missing, the folder cannot
        // be made, the file cannot be created or an IOException occurs. An existing file with the
        // same name is reused as it is. Only the last folder level is created with mkdir, so its
        // parent must already exist.
        File externalStorageDir = Environment.getExternalStorageDirectory();
        if(!externalStorageDir.exists()){
            return null;
        }

        try {
            File file = new File(externalStorageDir, "DCIM/Recordit_Screenshot/" + fileName);
            if(file.getParentFile() == null
                    || !file.getParentFile().exists() && !file.getParentFile().mkdir()){
                return null;
            }
            if(!file.exists() && !file.createNewFile()){
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Relies on the RELATIVE_PATH column and returns the content Uri the resolver gives back,
     * which is null if the insert fails.
     */
    public static Uri insertScreenshotUri(Context context, String fileName){
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Recordit_Screenshot/");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * 获取视频文件路径
     */
    public static String createVideoFile(String fileName){
        // Same checks and null results as createScreenshotFile, but in the video folder.
        File externalStorageDir = Environment.getExternalStorageDirectory();
        if(!externalStorageDir.exists()){
            return null;
        }

        try {
            File file = new File(externalStorageDir, "DCIM/Recordit/" + fileName);
            if(file.getParentFile() == null
                    || !file.getParentFile().exists() && !file.getParentFile().mkdir()){
                return null;
            }
            if(!file.exists() && !file.createNewFile()){
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like insertScreenshotUri, but in the video collection with an MP4 MIME type, so the Uri can
     * be opened for writing a video.
     */
    public static Uri insertVideoUri(Context context, String fileName){
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/Recordit/");
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    /**
     * Deferred task: fills in size and, for a video (TYPE_RECORD_VIDEO), a duration in whole seconds, then
     * records and saves the model and reports true. A duration of 0 or less leaves the old value.
     */
    public static ObservableOnSubscribe<Boolean> loadVideoInfoFromUri(Context context, RecordVideoModel model, Uri uri){
        return callback -> {
            long fileSize = MediaFiles.getUriSize(context, uri);
            String formattedSize = MediaFiles.formatFileSize(fileSize);
            model.setVideoSize(formattedSize);
            if(model.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO){
                int durationMills = MediaFiles.getVideoDuration(context, uri);
                if(durationMills > 0){
                    // Integer division drops the remainder: 61999 ms becomes 61 seconds before
                    // formatting.
                    model.setVideoDuration(TimeUtils.formatDuration(durationMills / 1000));
                }
            }
            // addRecord skips a model already in the history, but the history is saved either way.
            RecordSession.addRecord(model);
            RecordSession.saveHistory(context);
            callback.onNext(true);
        };
    }

    /**
     * Same steps as loadVideoInfoFromUri, but reads size and duration from a filesystem path
     * instead of a content Uri.
     */
    public static ObservableOnSubscribe<Boolean> loadVideoInfoFromPath(Context context, RecordVideoModel model, String path){
        return callback -> {
            long fileSize = MediaFiles.getFileSize(path);
            String fileSizeStr = MediaFiles.formatFileSize(fileSize);
            model.setVideoSize(fileSizeStr);
            if(model.getModelType() == RecordVideoModel.TYPE_RECORD_VIDEO){
                int duration = MediaFiles.getVideoDurationByPath(path);
                if(duration > 0){
                    model.setVideoDuration(TimeUtils.formatDuration(duration / 1000));
                }
            }
            RecordSession.addRecord(model);
            RecordSession.saveHistory(context);
            callback.onNext(true);
        };
    }
}
