// Stand-in for the ad SDK's com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel (the SDK
// can't be had); only its type is used.
package com.google.android.gms.ads.internal.overlay;

public class AdOverlayInfoParcel {
}
