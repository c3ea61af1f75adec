package ads.internal.runtime;

import android.annotation.TargetApi;
import android.media.MediaCrypto;

@TargetApi(16)
public interface DrmSession {
        boolean isCryptoSchemeSupported(String scheme);

        Exception getError();

        void setListener(DrmEventListener listener);

        void close();

        MediaCrypto createCrypto();

        int getState();

}
