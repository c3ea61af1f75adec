/*
 * Backs MediaStore URIs with real files so that tests can insert, read and delete media.
 * Registered under MediaStore.AUTHORITY by install, it maps each row Uri it hands out to the file
 * it created; query, openFile and delete all look up that map. Row ids count up from 1 in insert
 * order, and failInsert makes every insert return null.
 */
package app.screen.recorder;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Test stand-in for the system MediaStore provider: an insert makes the file under the external
 * storage folder (RELATIVE_PATH/DISPLAY_NAME); query gives its _data, openFile opens it.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * setupContentProvider creates the provider and registers it for the authority, so content
     * resolver calls made by the code under test reach it.
     */
    public static TestMediaStore install() {
        return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Public so that tests can read the file behind a row and check whether a row was deleted;
     * LinkedHashMap keeps insert order.
     */
    public final Map<Uri, File> files = new LinkedHashMap<>();
    public boolean failInsert;
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (failInsert) {
            return null;
        }
        // Both RELATIVE_PATH and DISPLAY_NAME must be in values; a missing one gives a null child
        // name, and the File constructor throws NullPointerException.
        File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        try {
            dir.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        // The id is appended to the Uri that was passed in; for example, the first insert into
        // EXTERNAL_CONTENT_URI returns that Uri with /1 appended.
        Uri row = ContentUris.withAppendedId(uri, nextId++);
        files.put(row, file);
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // An unknown Uri gives an empty cursor with the requested columns rather than null; in a
        // known row, every column other than _data holds the id parsed from the Uri.
        MatrixCursor cursor = new MatrixCursor(projection);
        File file = files.get(uri);
        if (file != null) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? file.getAbsolutePath() : ContentUris.parseId(uri);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = files.get(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns mode strings such as "r", "w" or "rw" into the open flags.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File file = files.remove(uri);
        // The map entry is removed even when the file delete fails; 1 is returned only when the
        // row existed and its file was deleted.
        return file != null && file.delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
