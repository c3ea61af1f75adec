package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in for the system screen-capture service, which Robolectric lacks: consent given
 * (RESULT_OK with a result Intent) yields a MediaProjection whose virtual displays are Robolectric's
 * own (see ShadowMediaProjection). Registered in robolectric.properties.
 */
@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        // A refused consent or missing data gives null and no projection.
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        Context context = RuntimeEnvironment.getApplication();
        // Every call makes a new token that starts out valid.
        return new MediaProjection(context, new Projection(), context.getSystemService(DisplayManager.class));
    }

    /** The granted projection token: valid until stopped, video only. */
    static class Projection extends IMediaProjection.Default {
        /**
         * volatile, because stop may be called on another thread than the one calling isValid.
         */
        private volatile boolean valid = true;

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public int applyVirtualDisplayFlags(int flags) {
            // The requested flags pass through unchanged.
            return flags;
        }

        @Override
        public void stop() {
            // Once stopped, the token stays invalid; nothing sets it back.
            valid = false;
        }
    }
}
