package ads.internal.runtime;

import ads.internal.services.ServiceLocator;
import ads.internal.services.overlay.OverlayLauncher;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

public final class OverlayOpener implements OverlayAction {
    public final PendingResult future;

    public OverlayOpener(PendingResult future) {
        this.future = future;
    }

    @Override
    public final void showOverlay(boolean flag, Context context) {
        try {
            ServiceLocator.overlays();
            OverlayLauncher.launch(context, (AdOverlayInfoParcel) future.get(), true);
        } catch (InterruptedException e) {
            // The wait was cut short; the thread keeps its interrupt status.
            Thread.currentThread().interrupt();
        } catch (Exception ignored) {
            // Other failures to open the overlay are ignored.
        }
    }
}
