package app.floating;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Raw resource Reader
 */
public class RawResourceReader {
    
    /**
     * Read text content from raw resource
     *
     * @param context Context object
     * @param resId Raw resource ID
     * @return Text content
     */
    public static String readRawResource(Context context, int resId) {
        StringBuilder content = new StringBuilder();
        
        // This uses the platform default charset. Line terminators are normalized to '\n', and a
        // trailing newline is always added, even after the last line. The streams are closed when
        // the read ends or fails.
        try (InputStream inputStream = context.getResources().openRawResource(resId);
             InputStreamReader reader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line);
                content.append('\n');
            }
            
        } catch (IOException e) {
            // Both failures are rethrown unchecked with the resource id, so callers need no
            // checked exception handling.
            throw new RuntimeException("Could not open resource: " + resId, e);
            
        } catch (Resources.NotFoundException e) {
            throw new RuntimeException("Resource not found: " + resId, e);
        }
        
        return content.toString();
    }
}
