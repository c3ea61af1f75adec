/*
 * Declares what a DRM session exposes: scheme support checks, error and state queries, listener
 * registration, MediaCrypto creation and closing.
 */
package ads.internal.runtime;

import android.annotation.TargetApi;
import android.media.MediaCrypto;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public interface DrmSession {
        boolean isCryptoSchemeSupported(String scheme);

        Exception getError();

        void setListener(DrmEventListener listener);

        void close();

        MediaCrypto createCrypto();

        int getState();

}
