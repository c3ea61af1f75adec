package app.floating;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/** File and MediaStore helpers of the recorder, the history and the screens. */
public class MediaFiles {

    private static final String TAG = "MediaFiles";

    /** The file path (DATA column) of a MediaStore Uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getPathFromUri", e);
        }
        return null;
    }

    public static Uri getImageUri(Context context, String path) {
        return findUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    public static Uri getVideoUri(Context context, String path) {
        return findUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    private static Uri findUri(Context context, Uri collection, String path) {
        try (Cursor cursor = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "findUri", e);
        }
        return null;
    }

    public static boolean saveBitmapToUri(Context context, Bitmap bitmap, Uri uri) {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e(TAG, "saveBitmapToUri", e);
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e(TAG, "saveBitmap", e);
            return false;
        }
    }

    public static long getUriSize(Context context, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            return pfd != null ? pfd.getStatSize() : 0;
        } catch (Exception e) {
            Log.e(TAG, "getUriSize", e);
            return 0;
        }
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** Size as "512B", "12.3KB", "12.3MB" or "1.2GB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.1fGB", size / 1024f / 1024f / 1024f);
    }

    /** Duration of a video in ms, 0 if it can't be read. */
    public static int getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return parseDuration(retriever);
        } catch (Exception e) {
            Log.e(TAG, "getVideoDuration", e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    public static int getVideoDurationByPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return parseDuration(retriever);
        } catch (Exception e) {
            Log.e(TAG, "getVideoDurationByPath", e);
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static int parseDuration(MediaMetadataRetriever retriever) {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? 0 : Integer.parseInt(duration);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /** Text of the file name in dir below the app's external files folder, or null. */
    public static String readExternalFile(Context context, String dir, String name) {
        File file = new File(context.getExternalFilesDir(null) + dir, name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new java.io.FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            Log.e(TAG, "readExternalFile", e);
            return null;
        }
    }

    public static void writeExternalFile(Context context, String dir, String name, String content) {
        File folder = new File(context.getExternalFilesDir(null) + dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "writeExternalFile", e);
        }
    }

    public static void deleteUris(Context context, List<Uri> uris) {
        for (Uri uri : uris) {
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                Log.e(TAG, "deleteUris", e);
            }
        }
    }

    public static void deleteFiles(List<String> paths) {
        for (String path : paths) {
            new File(path).delete();
        }
    }

    /** Text of an asset, or null. */
    public static String readText(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readAll(in);
        } catch (IOException e) {
            Log.e(TAG, "readText", e);
            return null;
        }
    }

    /** A decoded asset image, or null. */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "loadAssetBitmap", e);
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
